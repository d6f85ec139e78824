/*
 * Base for each screen: it holds the state manager, the assets, the platform interface and an
 * unconfigured orthographic camera, which subclasses set up and use to handle input, update and
 * render.
 */
package com.gmail.ramosmarbella.squizme.States;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Interface;

public abstract class State {

	protected GameStateManager gsm;
	protected AssetsManager assetsManager;
	protected Interface myInterface;

	protected OrthographicCamera cam;

	public State(GameStateManager gsm, AssetsManager assetsManager, Interface myInterface){
		cam = new OrthographicCamera();
		this.gsm = gsm;
		this.assetsManager = assetsManager;
		this.myInterface = myInterface;
	}

	public abstract void handleinput();
	public abstract void update(float delta);
	public abstract void render(SpriteBatch batch);


}
