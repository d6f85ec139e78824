/*
 * Shows the end-of-game summary: the stored best score, this game's score, correct answers,
 * percentage and times, and saves a new best in the "prefs" preferences. The constructor works out
 * the figures once and starts a one-second tween that enables the back key and, on a new record,
 * shows the stamp. Each update runs handleinput before advancing the tween manager, so delayed
 * callbacks fire there. The flags show_IAP and show_VIDEO decide whether touches go to the home
 * and play-again buttons or to an overlay's close, shop and reward buttons, and render draws the
 * matching overlay on top.
 */
package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;

public class EndScreen extends State {

	// Indicator if the game is ready to handle the user input.
	private boolean ready;
	// Indicator if need to show the stamp.
	private boolean show_stamp;
	// Indicator if need to show the in-app-purchase layer.
	private boolean show_IAP;
	// Indicator if need to show the video rewards layer.
	private boolean show_VIDEO;
	// Touch coordinates in the screen.
	private Vector2 touch;
	// Touch coordinates in the world.
	private Vector3 temp;

	// Buttons on the scene.
	private Button home, play_again;
	/**
	 * These overlay buttons are only tested and drawn while show_IAP or show_VIDEO is set.
	 */
	private Button close_layer_button, shop_cart_button;
	private Button time_rewards_button, hearts_rewards_button;

	// Control the text rendering.
	private GlyphLayout glyphLayout;
	// Actual percentage of the game.
	private int percentage;
	// Best score of the device.
	private int best_score;
	// Average time per answer.
	private int time_per_answer;
	// Manager to the tweens objects.
	private TweenManager manager;

	/**
	 * Each construction writes preferences, may start the music and may show an interstitial, so a
	 * new instance should only be made when the game actually ends.
	 */
	EndScreen(GameStateManager gsm, AssetsManager assetsManager, Interface myInterface) {
		super(gsm, assetsManager, myInterface);
		cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);

		// Define the coordinates.
		touch = new Vector2();
		temp = new Vector3();

		home = new Button(assetsManager.home, 280, 110);
		play_again = new Button(assetsManager.play_again, 100, 110);

		// Integer arithmetic truncates the result: a score of 3860 gives 386000 / 7720 = 50, and a
		// score of 100 gives 1.
		percentage = (MyGdxGame.score * 100) / 7720;

		glyphLayout = new GlyphLayout();

		Preferences prefs = Gdx.app.getPreferences("prefs");

		// Update the best score.
		best_score = prefs.getInteger("best_score", 0);
		// The best_score field keeps the value read before this update. The stamp callback
		// compares the score against it, and the RECORD line shows the previous best rather than
		// the new one.
		if (MyGdxGame.score > best_score) {
			prefs.putInteger("best_score", MyGdxGame.score);
		}
		// This is set on every visit to this screen and flushed together with the best score.
		prefs.putBoolean("show_helpers_panel", true);
		prefs.flush();

		// Ask for a rating unless it was already done.
		if (!prefs.getBoolean("rate_done", false)) {
			// ask_rate is raised on each end screen until some other code stores rate_done as
			// true.
			prefs.putBoolean("ask_rate", true);
			prefs.flush();
		}

		// Set the fonts scale.
		assetsManager.font.getData().setScale(0.6f);
		assetsManager.font.setColor(Color.WHITE);
		assetsManager.font2.getData().setScale(0.3f);
		assetsManager.font2.setColor(Color.WHITE);
		assetsManager.font3.getData().setScale(0.5f);
		assetsManager.font3.setColor(Color.WHITE);

		try {
			// With no correct answers the integer division throws, the catch swallows it, and
			// time_per_answer stays 0. For example, a total of 90 with 30 correct answers gives 3.
			time_per_answer = MyGdxGame.total_time / MyGdxGame.correct_answers;
		} catch (Exception e) {
		}

		// The manager is only advanced in update, so every timeline started on it, including the
		// delayed state changes below, depends on update being called.
		manager = new TweenManager();
		// Configure the tweens.
		Timeline.createSequence().pushPause(1).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Touches are already handled before this point; only the back and escape keys
				// wait for ready.
				ready = true;
				// The comparison is strict, so equalling the previous best shows no stamp.
				if (MyGdxGame.score > best_score) {
					show_stamp = true;
					if (MyGdxGame.fx_boolean) {
						assetsManager.stamp_sound.play();
					}
				}
			}
		}).start(manager);

		if (MyGdxGame.music_boolean) {
			assetsManager.background.play();
		}

		// The shop button is created only for the "es" and "en" locales.
		close_layer_button = new Button(assetsManager.close_layer, 410, 635);
		if (MyGdxGame.locale.equals("es")) {
			shop_cart_button = new Button(assetsManager.shop_cart_es, 13, 190);
		} else if (MyGdxGame.locale.equals("en")) {
			shop_cart_button = new Button(assetsManager.shop_cart_en, 15, 190);
		}
		time_rewards_button = new Button(assetsManager.video_reward_time, 260, 190);
		hearts_rewards_button = new Button(assetsManager.video_reward_heart, 92, 370);

		// Show one interstitial.
		if (!myInterface.IAP_buy_all()) {
			// Skipped when IAP_buy_all returns true.
			myInterface.showInterstitial();
		}

	}

	@Override
	public void handleinput() {
		if (ready) {
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
				// Clearing ready stops later key polling on this screen from firing again while
				// the key is still held.
				ready = false;
				assetsManager.background.stop();
				gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
			}
		}

		// Screen coordinates put y at the top. Unprojecting through the camera, which was set up
		// y-up, turns the touch into the world units used for the button positions.
		if (Gdx.input.justTouched()) {
			// Coordinates of the current touch.
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			// Unproject the coordinates to the world.
			temp.set(touch.x, touch.y, 0);
			cam.unproject(temp);
			touch.set(temp.x, temp.y);

			// menu
			if (!show_IAP && !show_VIDEO && press_on_button(touch, home)) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
			} else if ((show_IAP || show_VIDEO) && press_on_button(touch, close_layer_button)) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				// Closing either overlay starts a new game ("PLAY") rather than going back to the
				// menu.
				gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
			}
			// play_again
			else if (!show_IAP && !show_VIDEO && press_on_button(touch, play_again)) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				if (!myInterface.IAP_buy_all()) {
					// IAP_frequency is static, so it carries over between end screens. Starting
					// from 0, presses go VIDEO (to 1), VIDEO (to 2), then IAP (-1, then
					// incremented to 0), so every third press shows the shop. The shop also shows
					// whenever lives is 4 and reset_time is 40, because render crosses out both
					// rewards at those values.
					if ((MyGdxGame.lives == 4 && MyGdxGame.reset_time == 40) || MyGdxGame.IAP_frequency == 2) {
						MyGdxGame.IAP_frequency = -1;
						show_IAP = true;
					} else {
						show_VIDEO = true;
					}
					MyGdxGame.IAP_frequency++;
				} else {
					// Once IAP_buy_all returns true, no overlay is shown and play-again starts a
					// new game directly.
					gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
				}

			} else if (show_IAP && press_on_button(touch, shop_cart_button)) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				myInterface.start_billing_flow("buy_all");

				// The 0.3 s pause lets the billing flow start before the state is replaced. The
				// callback only runs once update advances the manager.
				Timeline.createSequence().pushPause(0.3f).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
					}

				}).start(manager);
			}

			else if (show_VIDEO && press_on_button(touch, time_rewards_button) && MyGdxGame.reset_time < 40) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				myInterface.show_video_reward("time");

				Timeline.createSequence().pushPause(0.3f).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
					}

				}).start(manager);
			} else if (show_VIDEO && press_on_button(touch, hearts_rewards_button)) {
				// The touch is consumed silently when lives is 4, matching the cross drawn over
				// this button.
				if (MyGdxGame.lives < 4) {

					if (MyGdxGame.fx_boolean) {
						assetsManager.knock.play();
					}

					myInterface.show_video_reward("lives");

					Timeline.createSequence().pushPause(0.3f).setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
						}

					}).start(manager);
				}
			}
		}
	}

	@Override
	public void update(float delta) {
		// Input is processed first, so a timeline started by a touch is advanced by this same
		// frame's delta.
		handleinput();
		manager.update(delta);
	}

	@Override
	public void render(SpriteBatch sb) {
		// The camera projection makes the batch draw in the same fixed world units used for
		// touches.
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(assetsManager.chalkboard, 0, 0);
		// Any locale other than "es" gets the English text. Labels are centred on x = 150 or 180
		// and values on 370 or 390, using the width that glyphLayout measures just before each
		// draw.
		if (MyGdxGame.locale.equals("es")) {
			glyphLayout.setText(assetsManager.font, "RECORD");
			// Centring subtracts half the measured width: a 120-unit-wide text drawn around 240
			// starts at x = 180.
			assetsManager.font.draw(sb, "RECORD", 240 - glyphLayout.width / 2.0f, 790);
			glyphLayout.setText(assetsManager.font2, "ESTA PARTIDA");
			assetsManager.font2.draw(sb, "ESTA PARTIDA", 240 - glyphLayout.width / 2.0f, 590);
			glyphLayout.setText(assetsManager.font2, "Correctas:");
			assetsManager.font2.draw(sb, "Correctas:", 150 - glyphLayout.width / 2.0f, 450);
			glyphLayout.setText(assetsManager.font2, "Porcentaje:");
			assetsManager.font2.draw(sb, "Porcentaje:", 150 - glyphLayout.width / 2.0f, 400);
			glyphLayout.setText(assetsManager.font2, "Tiempo total:");
			assetsManager.font2.draw(sb, "Tiempo total:", 150 - glyphLayout.width / 2.0f, 350);
			glyphLayout.setText(assetsManager.font2, "Tiempo medio:");
			assetsManager.font2.draw(sb, "Tiempo medio:", 150 - glyphLayout.width / 2.0f, 300);

			glyphLayout.setText(assetsManager.font, "" + best_score);
			// This is the best score from before this game, as read in the constructor.
			assetsManager.font.draw(sb, "" + best_score, 240 - glyphLayout.width / 2.0f, 720);

			glyphLayout.setText(assetsManager.font3, "" + MyGdxGame.score);
			assetsManager.font3.draw(sb, "" + MyGdxGame.score, 240 - glyphLayout.width / 2.0f, 540);

			glyphLayout.setText(assetsManager.font2, "" + MyGdxGame.correct_answers);
			assetsManager.font2.draw(sb, "" + MyGdxGame.correct_answers, 370 - glyphLayout.width / 2.0f, 450);

			glyphLayout.setText(assetsManager.font2, percentage + " %");
			assetsManager.font2.draw(sb, percentage + " %", 370 - glyphLayout.width / 2.0f, 400);

			glyphLayout.setText(assetsManager.font2, MyGdxGame.total_time + "''");
			assetsManager.font2.draw(sb, MyGdxGame.total_time + "''", 370 - glyphLayout.width / 2.0f, 350);

			glyphLayout.setText(assetsManager.font2, time_per_answer + "''");
			assetsManager.font2.draw(sb, time_per_answer + "''", 370 - glyphLayout.width / 2.0f, 300);
		} else {
			glyphLayout.setText(assetsManager.font, "RECORD");
			assetsManager.font.draw(sb, "RECORD", 240 - glyphLayout.width / 2.0f, 790);
			glyphLayout.setText(assetsManager.font2, "THIS GAME");
			assetsManager.font2.draw(sb, "THIS GAME", 240 - glyphLayout.width / 2.0f, 590);
			glyphLayout.setText(assetsManager.font2, "Correct answers:");
			assetsManager.font2.draw(sb, "Correct answers:", 180 - glyphLayout.width / 2.0f, 450);
			glyphLayout.setText(assetsManager.font2, "Percentage:");
			assetsManager.font2.draw(sb, "Percentage:", 180 - glyphLayout.width / 2.0f, 400);
			glyphLayout.setText(assetsManager.font2, "Total time:");
			assetsManager.font2.draw(sb, "Total time:", 180 - glyphLayout.width / 2.0f, 350);
			glyphLayout.setText(assetsManager.font2, "Average time:");
			assetsManager.font2.draw(sb, "Average time:", 180 - glyphLayout.width / 2.0f, 300);

			glyphLayout.setText(assetsManager.font, "" + best_score);
			assetsManager.font.draw(sb, "" + best_score, 240 - glyphLayout.width / 2.0f, 720);

			glyphLayout.setText(assetsManager.font3, "" + MyGdxGame.score);
			assetsManager.font3.draw(sb, "" + MyGdxGame.score, 240 - glyphLayout.width / 2.0f, 540);

			glyphLayout.setText(assetsManager.font2, "" + MyGdxGame.correct_answers);
			assetsManager.font2.draw(sb, "" + MyGdxGame.correct_answers, 390 - glyphLayout.width / 2.0f, 450);

			glyphLayout.setText(assetsManager.font2, percentage + " %");
			assetsManager.font2.draw(sb, percentage + " %", 390 - glyphLayout.width / 2.0f, 400);

			glyphLayout.setText(assetsManager.font2, MyGdxGame.total_time + "''");
			assetsManager.font2.draw(sb, MyGdxGame.total_time + "''", 390 - glyphLayout.width / 2.0f, 350);

			glyphLayout.setText(assetsManager.font2, time_per_answer + "''");
			assetsManager.font2.draw(sb, time_per_answer + "''", 390 - glyphLayout.width / 2.0f, 300);
		}
		// Draw green bars.
		sb.draw(assetsManager.green_bars, 240 - assetsManager.green_bars.getWidth() / 2, 620);
		// This flag is only set by the one-second callback, so the stamp appears after that delay.
		if (show_stamp) {
			sb.draw(assetsManager.stamp, 240 - assetsManager.stamp.getWidth() / 2, 480);
		}
		// menu
		sb.draw(home.getTexture(), home.getPosition().x, home.getPosition().y);
		// play_again
		sb.draw(play_again.getTexture(), play_again.getPosition().x, play_again.getPosition().y);
		// The overlays are drawn after the buttons so they cover them, with the layer background
		// centred on (240, 400). At most one overlay shows, because play-again sets only one of
		// the two flags.
		if (show_IAP) {
			// Draw background.
			sb.draw(assetsManager.layer_background, 240 - assetsManager.layer_background.getWidth() / 2,
					400 - assetsManager.layer_background.getHeight() / 2);
			// Draw button to close layer.
			sb.draw(close_layer_button.getTexture(), close_layer_button.getPosition().x,
					close_layer_button.getPosition().y);
			// draw in-app purchase.
			sb.draw(shop_cart_button.getTexture(), shop_cart_button.getPosition().x,
					shop_cart_button.getPosition().y);
		}

		else if (show_VIDEO) {
			// Draw background.
			sb.draw(assetsManager.layer_background, 240 - assetsManager.layer_background.getWidth() / 2,
					400 - assetsManager.layer_background.getHeight() / 2);
			// Draw button to close.
			sb.draw(close_layer_button.getTexture(), close_layer_button.getPosition().x,
					close_layer_button.getPosition().y);
			// Draw button for the lives reward.
			sb.draw(hearts_rewards_button.getTexture(), hearts_rewards_button.getPosition().x,
					hearts_rewards_button.getPosition().y);
			// Draw button for the time reward.
			sb.draw(time_rewards_button.getTexture(), time_rewards_button.getPosition().x,
					time_rewards_button.getPosition().y);
			// Draw text to choose rewards.
			if (MyGdxGame.locale.equals("en")) {
				// The reward text is drawn only for "en" and "es".
				sb.draw(assetsManager.video_rewards_en, 93, 185);
			} else if (MyGdxGame.locale.equals("es")) {
				sb.draw(assetsManager.video_rewards_es, 90, 175);
			}

			// The crosses follow the same limits that handleinput checks, lives < 4 and reset_time
			// < 40, so a crossed-out reward ignores touches.
			if (MyGdxGame.lives == 4) {
				sb.draw(assetsManager.cross_rewards, 95, 340);
			}

			if (MyGdxGame.reset_time == 40) {
				sb.draw(assetsManager.cross_rewards, 95, 180);
			}
		}
		sb.end();
	}

	/**
	 * Check if the user is on the parameter button or not.
	 * 
	 * @param p
	 *            Vector represents the coordinates of the touch.
	 * @param button
	 *            The button on the scene.
	 */
	private boolean press_on_button(Vector2 p, Button button) {
		// The bounds are strict, so a touch exactly on an edge misses. For a button at x = 280
		// with a 100-wide texture, x from just above 280 to just below 380 hits. getRectangle
		// refreshes the position first, and the size comes from the texture.
		return (p.x > button.getRectangle().x && p.x < button.getRectangle().x + button.getTexture().getWidth()
				&& p.y > button.getRectangle().y && p.y < button.getRectangle().y + button.getTexture().getHeight());
	}

}
