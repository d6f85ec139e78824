package com.gmail.ramosmarbella.squizme.Graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Slices a horizontal sprite strip into equal-width frames and steps through them over time,
 * looping unless set to play once.
 */
public class Animation {

	// Sprite sheet strip control.
	private Texture texture;
	private TextureRegion region;
	// Frame lists.
	private Array<TextureRegion> frames;
	// Frames count.
	private int frame_count;
	// Actual frame to load.
	private int actual_frame;
	// Max time per frame.
	private float max_frames_time;
	// Actual frame time.
	private float current_frame_time;
	// Indicator if the animation is done.
	private boolean done;
	// Indicator if the animation plays once instead of looping.
	private boolean one_time_only;
	// Random number generator.
	private Random rand;

	public Animation(Texture texture, int frame_count, float frame_time) {
		// Loops from frame 0; neither one-shot mode nor a random start is used.
		this(texture, frame_count, frame_time, false, false);
	}

	/**
	 * Constructor with the option to play the animation only once.
	 * 
	 * @param texture
	 *            The sprite sheet strip.
	 * @param frame_count
	 *            The frame count.
	 * @param frame_time
	 *            The frame time in seconds.
	 * @param one_time_only
	 *            Indicator if the animation plays once instead of looping.
	 * @param random_start
	 *            Indicator if the animation needs a random start.
	 */
	public Animation(Texture texture, int frame_count, float frame_time, boolean one_time_only, boolean random_start) {
		this(texture, frame_count, frame_time, random_start);
		this.one_time_only = one_time_only;
		rand = new Random();
		if (random_start) {
			setActual_frame(rand.nextInt(frame_count));
		}
	}

	/**
	 * Constructor with only one animation.
	 * 
	 * @param texture
	 *            The sprite sheet strip.
	 * @param frame_count
	 *            The frame count.
	 * @param frame_time
	 *            The frame time in seconds.
	 * @param random_start
	 *            Indicator if the animation needs a random start.
	 */
	public Animation(Texture texture, int frame_count, float frame_time, boolean random_start) {
		this.texture = texture;
		region = new TextureRegion(texture);
		frames = new Array<TextureRegion>();
		// Slice into frames.
		int frame_width = texture.getWidth() / frame_count;
		for (int i = 0; i < frame_count; i++) {
			frames.add(new TextureRegion(region, i * frame_width, 0, frame_width, texture.getHeight()));
		}
		this.frame_count = frame_count;
		actual_frame = 0;
		// frame_time covers the whole strip, not one frame. For example, 1 second over 2 frames
		// gives 0.5 s per frame.
		max_frames_time = frame_time / frame_count;
		current_frame_time = 0;
		done = false;
		one_time_only = false;
		rand = new Random();
		if (random_start) {
			setActual_frame(rand.nextInt(frame_count));
		}
	}

	/**
	 * Update the frames time.
	 * 
	 * @param delta
	 *            Is the time elapsed between the last and the current frame.
	 */
	public void update(float delta) {
		current_frame_time = current_frame_time + delta;
		// At most one frame advances per call. Time beyond the threshold is dropped, so a long
		// delta never skips frames.
		if (current_frame_time >= max_frames_time) {
			actual_frame++;
			// Reset.
			current_frame_time = 0;
			// In one-shot mode the index still wraps to 0, but done makes getFrame hold the last
			// frame.
			if (actual_frame >= frame_count) {
				actual_frame = 0;
				if (one_time_only) {
					done = true;
				}
			}
		}
	}

	public TextureRegion getFrame() {
		if (one_time_only && done) {
			return frames.get(frame_count - 1);
		} else {
			return frames.get(actual_frame);
		}
	}

	/**
	 * Reset the animation.
	 */
	public void reset() {
		done = false;
		actual_frame = 0;
	}

	public int getActual_frame() {
		return actual_frame;
	}

	/**
	 * No range check. getFrame needs a value from 0 to frame_count - 1.
	 */
	public void setActual_frame(int actual_frame) {
		this.actual_frame = actual_frame;
	}

	/**
	 * There is no way to turn this off. done stays false until the next wrap.
	 */
	public void setOne_time_only() {
		one_time_only = true;
	}

}
