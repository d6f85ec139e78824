/*
 * Holds a mutable integer point and a float rotation. set(x, y) replaces both coordinates in one
 * call and leaves the rotation untouched.
 */
package com.gmail.ramosmarbella.squizme;

/**
 * A point with a rotation, animated through PositionAccessor.
 */
public class Position {

	private int x, y;
	private float rotation;

	public Position(int x, int y, float rotation) {
		this.x = x;
		this.y = y;
		this.rotation = rotation;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
