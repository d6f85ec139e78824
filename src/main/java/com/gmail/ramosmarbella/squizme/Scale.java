/*
 * Holds two independent mutable float factors, one horizontal and one vertical. Nothing links or
 * clamps them, so any value, zero or negative included, is kept as given.
 */
package com.gmail.ramosmarbella.squizme;

/**
 * A horizontal and vertical scale, animated through ScaleAccessor.
 */
public class Scale {

	private float scale_x, scale_y;

	public Scale(float scale_x, float scale_y) {
		this.scale_x = scale_x;
		this.scale_y = scale_y;
	}

	public float getScale_x() {
		return scale_x;
	}

	public void setScale_x(float scale_x) {
		this.scale_x = scale_x;
	}

	public float getScale_y() {
		return scale_y;
	}

	public void setScale_y(float scale_y) {
		this.scale_y = scale_y;
	}
}
