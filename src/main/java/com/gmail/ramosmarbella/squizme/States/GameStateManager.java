package com.gmail.ramosmarbella.squizme.States;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * Stack of screens. Only the top one is updated and drawn.
 */
public class GameStateManager {

	private Stack<State> states;

	public GameStateManager() {
		states = new Stack<State>();
	}

	public void push(State state) {
		states.push(state);
	}

	public void pop() {
		states.pop();
	}

	// Replaces the top screen.
	public void set(State state) {
		states.pop();
		states.push(state);
	}

	public void update(float dt) {
		states.peek().update(dt);
	}

	public void render(SpriteBatch batch) {
		states.peek().render(batch);
	}
}
