/*
 * Pairs a texture with a mutable position and a hit rectangle whose size is fixed from the texture
 * when the button is built.
 */
package com.gmail.ramosmarbella.squizme.Graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Button {

	Texture texture;
	Vector2 position;
	Rectangle rectangle;

	public Button(Texture texture, int x, int y) {
		this.texture = texture;
		position = new Vector2(x, y);
		rectangle = new Rectangle(position.x, position.y, texture.getWidth(), texture.getHeight());
	}

	public Rectangle getRectangle() {
		// The position is copied in here because setPosition only moves the vector and leaves the
		// rectangle stale.
		rectangle.setPosition(position.x, position.y);
		return rectangle;
	}

	public Texture getTexture() {
		return texture;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

}
