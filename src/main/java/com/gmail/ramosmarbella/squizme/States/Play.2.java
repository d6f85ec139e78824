package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.ramosmarbella.squizme.Graphics.Animation;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Position;
import com.gmail.ramosmarbella.squizme.Scale;

/**
 * Quiz screen for one question at a time. actual_question[1..3] hold the three answer texts and
 * [4] holds the correct one; a tap is judged by string equality against [4].
 */
public class Play extends State {

	private int score = 0;

	private String[] actual_question;
	private int time;

	private int number_to_show;
	private Position number_to_show_pos;
	private Scale number_to_show_scale;

	private GlyphLayout glyphLayout1;
	private int pos_x_metronome;

	private boolean stop_countdown;
	private int temp_pause;

	private boolean game_over;
	private boolean play_boo = true;

	private boolean pause_game;
	private boolean wrong_answer;
	private boolean correct_answer;

	private boolean show_number;
	private boolean show_pause_bt = true;
	private boolean show_wrong_bt = true;
	private boolean show_next_bt = true;

	private Sprite[] hearts_sprite;
	private Position[] hearts_pos;
	private Scale hearts_scale;
	private int lives;
	private boolean[] show_heart;

	private boolean answer1_green;
	private boolean answer1_red;
	private boolean answer2_green;
	private boolean answer2_red;
	private boolean answer3_green;
	private boolean answer3_red;
	private boolean first_time_1 = true;
	private boolean first_time_2 = true;

	private Animation metronome;
	private Button answer1;
	private Button answer2;
	private Button answer3;

	private Button pause_button;
	private Button wrong_button;
	private Button next_button;

	private boolean ready;
	private TweenManager manager;

	private TweenManager manager2;
	private TweenManager manager3;
	private Vector2 touch;
	private Vector3 temp;

	@Override
	public void handleinput() {

		// isKeyPressed stays true on every frame the key is held, so ready blocks repeats until
		// the one-second timer on manager3 sets it back.
		if (ready && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))) {

			ready = false;
			Timeline pause_timer = Timeline.createSequence().pushPause(1.0f).setCallback(new TweenCallback() {

				@Override
				public void onEvent(int iType, BaseTween<?> source) {
					ready = true;
				}

			});

			// This runs on manager3, which the manager.killAll() calls never touch, so ready is
			// always restored.
			pause_timer.start(manager3);

			// temp_pause counts back presses: presses 0, 1 and 2 open the pause screen, and the
			// fourth leaves for the menu.
			if (temp_pause < 3) {
				gsm.push(new PauseGame(gsm, assetsManager, myInterface));
			} else {
				assetsManager.quiz_background.stop();
				assetsManager.clock.stop();
				gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
			}

			temp_pause++;

		}

		if (Gdx.input.justTouched() && !game_over) {

			// Screen touches have a top-left origin; unproject turns them into camera world
			// coordinates before the hit tests.
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			temp.set(touch.x, touch.y, 0);
			cam.unproject(temp);
			touch.set(temp.x, temp.y);

			// Answer taps are ignored while a wrong-answer delay or the correct-answer animation
			// is running.
			if (press_on_button(touch, answer1) && !wrong_answer && !correct_answer) {

				if (actual_question[1].equals(actual_question[4])) {
					// Correct answer

					if (MyGdxGame.fx_boolean) {
						assetsManager.correct.play();
					}
					correct_answer = true;
					answer1_green = true;
					MyGdxGame.correct_answers++;
					// Adds the seconds used on this question, e.g. reset_time 20 and time 14 add
					// 6.
					MyGdxGame.total_time += MyGdxGame.reset_time - time;
					glyphLayout1.setText(assetsManager.font, "+" + time);
					// Play correct animation

					number_to_show_pos.set(250 - (int) glyphLayout1.width / 2, 230);
					show_number = true;
					number_to_show = time;
					// Stops the countdown before move_number starts its timeline on the same
					// manager; in the other order the new animation would be killed too.
					manager.killAll();
					stop_countdown = true;
					move_number();

				} else {

					// Wrong answer
					if (!answer1_red) {
						// Runs before the decrement, so with 4 lives it moves heart index 3, the
						// one being lost.
						move_heart(lives - 1);
						lives--;
						if (MyGdxGame.fx_boolean) {
							assetsManager.error_sound.play();
						}

						if (lives == 0) {
							assetsManager.clock.stop();
							assetsManager.quiz_background.stop();
							game_over = true;
							show_number = false;
							manager.killAll();
							stop_countdown = true;
							answer1_red = true;
							// Game Over

							game_over_secuence();
						} else {
							wrong_answer = true;
							show_number = false;
							answer1_red = true;
							Timeline wrong = Timeline.createSequence().pushPause(2.0f).setCallback(new TweenCallback() {

								@Override
								public void onEvent(int type, BaseTween<?> source) {
									wrong_answer = false;
									// By now lives equals the index of the lost heart, which stays
									// drawn for the two-second delay.
									show_heart[lives] = false;
								}
							});
							wrong.start(manager);
						}

					}

				}
			} else if (press_on_button(touch, answer2) && !wrong_answer && !correct_answer) {

				if (actual_question[2].equals(actual_question[4])) {
					// Correct answer

					if (MyGdxGame.fx_boolean) {
						assetsManager.correct.play();
					}
					correct_answer = true;
					answer2_green = true;
					MyGdxGame.correct_answers++;
					MyGdxGame.total_time += MyGdxGame.reset_time - time;
					glyphLayout1.setText(assetsManager.font, "+" + time);
					// Play correct animation

					number_to_show_pos.set(250 - (int) glyphLayout1.width / 2, 230);
					show_number = true;
					number_to_show = time;
					manager.killAll();
					stop_countdown = true;
					move_number();

				} else {
					// Wrong answer
					if (!answer2_red) {
						move_heart(lives - 1);
						lives--;
						if (MyGdxGame.fx_boolean) {
							assetsManager.error_sound.play();
						}
						if (lives == 0) {
							assetsManager.clock.stop();
							assetsManager.quiz_background.stop();
							game_over = true;
							show_number = false;
							manager.killAll();
							stop_countdown = true;
							answer2_red = true;
							// Game Over
							game_over_secuence();

						} else {
							show_number = false;
							wrong_answer = true;
							answer2_red = true;
							Timeline wrong = Timeline.createSequence().pushPause(2.0f).setCallback(new TweenCallback() {

								@Override
								public void onEvent(int type, BaseTween<?> source) {

									wrong_answer = false;
									show_heart[lives] = false;

								}
							});
							wrong.start(manager);

						}
					}

				}

			} else if (press_on_button(touch, answer3) && !wrong_answer && !correct_answer) {
				if (actual_question[3].equals(actual_question[4])) {
					// Correct answer

					if (MyGdxGame.fx_boolean) {
						assetsManager.correct.play();
					}
					answer3_green = true;
					correct_answer = true;
					MyGdxGame.correct_answers++;
					MyGdxGame.total_time += MyGdxGame.reset_time - time;
					glyphLayout1.setText(assetsManager.font, "+" + time);
					// Play correct animation

					number_to_show_pos.set(250 - (int) glyphLayout1.width / 2, 230);
					show_number = true;
					number_to_show = time;
					manager.killAll();
					stop_countdown = true;
					move_number();

				} else {
					// Wrong answer
					if (!answer3_red) {
						move_heart(lives - 1);
						lives--;
						if (MyGdxGame.fx_boolean) {
							assetsManager.error_sound.play();
						}
						if (lives == 0) {
							assetsManager.clock.stop();
							assetsManager.quiz_background.stop();
							game_over = true;
							show_number = false;
							manager.killAll();
							stop_countdown = true;
							answer3_red = true;
							// Game Over
							game_over_secuence();

						} else {
							wrong_answer = true;
							show_number = false;
							answer3_red = true;
							Timeline wrong = Timeline.createSequence().pushPause(2.0f).setCallback(new TweenCallback() {

								@Override
								public void onEvent(int type, BaseTween<?> source) {

									wrong_answer = false;
									show_heart[lives] = false;

								}
							});
							wrong.start(manager);

						}
					}

				}
			} else if (press_on_button(touch, pause_button) && MyGdxGame.show_helpers && show_pause_bt) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				pause_game();
			} else if (press_on_button(touch, wrong_button) && MyGdxGame.show_helpers && show_wrong_bt) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				remove_wrong_question();
			} else if (press_on_button(touch, next_button) && MyGdxGame.show_helpers && show_next_bt) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				skip_question();
			}
		}
	}

	@Override
	public void update(float dt) {
		handleinput();

		manager.update(dt);
		manager2.update(dt);
		manager3.update(dt);

		// Sprites copy hearts_pos on every frame, so anything that changes those positions also
		// moves the drawn hearts.
		update_hearts_positions();

		if (!game_over && !pause_game) {
			metronome.update(dt);
		}

		// play_boo makes the game-over sound play only once.
		if (game_over && play_boo) {
			play_boo = false;
			if (MyGdxGame.fx_boolean) {
				assetsManager.boo.play();
			}
		}
		// When all three helpers are used up, the banner is shown again once, unless IAP_buy_all
		// returns true.
		if (!show_next_bt && !show_pause_bt && !show_wrong_bt && first_time_1 && !myInterface.IAP_buy_all()) {
			first_time_1 = false;
			myInterface.hideBanner(false);

		}

	}

	@Override
	public void render(SpriteBatch batch) {

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.draw(assetsManager.chalkboard, 0, 0);
		batch.draw(assetsManager.question_dust, -50, 450);
		batch.draw(answer1.getTexture(), answer1.getPosition().x, answer1.getPosition().y);
		batch.draw(answer2.getTexture(), answer2.getPosition().x, answer2.getPosition().y);
		batch.draw(answer3.getTexture(), answer3.getPosition().x, answer3.getPosition().y);
		batch.draw(assetsManager.answer_dust, -50, 70);
		draw_score_time(batch);
		draw_question(batch);
		draw_answers(batch);
		draw_hearts(batch);
		batch.draw(metronome.getFrame(), pos_x_metronome, 705);
		if (MyGdxGame.show_helpers) {
			draw_help_buttons(batch);
			// The banner is hidden once, the first time the helpers are drawn.
			if (first_time_2) {
				first_time_2 = false;
				myInterface.hideBanner(true);
			}

		}

		if (show_number) {
			// font3 is shared, so its scale and color are set again on every frame from the
			// tweened values.
			assetsManager.font3.getData().setScale(number_to_show_scale.getScale_x(), number_to_show_scale.getScale_y());
			assetsManager.font3.setColor(Color.GREEN);
			assetsManager.font3.draw(batch, "+" + number_to_show, number_to_show_pos.getX(), number_to_show_pos.getY());

		}

		batch.end();
	}

	private void skip_question() {
		// Skipping, like pausing, needs at least two answers not yet marked red.
		if (get_left_questions() > 1) {
			show_next_bt = false;
			stop_countdown = true;
			manager.killAll();

			get_next_question();
			startTimeline();
		}
	}

	/**
	 * Counts answers not marked red, from 0 to 3.
	 */
	private int get_left_questions() {

		int lefts = 0;
		if (!answer1_red) {
			lefts++;
		}
		if (!answer2_red) {
			lefts++;
		}
		if (!answer3_red) {
			lefts++;
		}
		return lefts;
	}

	private void pause_game() {
		if (get_left_questions() > 1) {
			show_pause_bt = false;
			pause_game = true;
			assetsManager.clock.pause();
		}
	}

	/**
	 * Marks the first wrong answer that is not yet red. The correct one is never marked, and the
	 * button stays available if none qualifies.
	 */
	private void remove_wrong_question() {

		if (!actual_question[1].equals(actual_question[4]) && !answer1_red) {
			answer1_red = true;
			show_wrong_bt = false;
		} else if (!actual_question[2].equals(actual_question[4]) && !answer2_red) {
			answer2_red = true;
			show_wrong_bt = false;
		} else if (!actual_question[3].equals(actual_question[4]) && !answer3_red) {
			answer3_red = true;
			show_wrong_bt = false;
		}

	}

	private void draw_help_buttons(SpriteBatch batch) {

		if (show_pause_bt) {
			batch.draw(pause_button.getTexture(), pause_button.getPosition().x, pause_button.getPosition().y);
		}
		if (show_wrong_bt) {
			batch.draw(wrong_button.getTexture(), wrong_button.getPosition().x, wrong_button.getPosition().y);
		}
		if (show_next_bt) {
			batch.draw(next_button.getTexture(), next_button.getPosition().x, next_button.getPosition().y);
		}

	}

	private void update_hearts_positions() {
		for (int i = 0; i <= 3; i++) {
			hearts_sprite[i].setPosition(hearts_pos[i].getX(), hearts_pos[i].getY());
		}
	}

	private void draw_hearts(SpriteBatch batch) {

		for (int i = 1; i <= 4; i++) {
			if (show_heart[i - 1]) {
				// Only the heart at index lives, the one most recently lost, takes the animated
				// hearts_scale.
				if (i == lives + 1) {
					hearts_sprite[i - 1].setScale(hearts_scale.getScale_x(), hearts_scale.getScale_y());
				}
				hearts_sprite[i - 1].draw(batch);
			}
		}

	}

	// The number goes up

	private void move_number() {
		// Two stages of one second each: the number rises to (80, 650) while growing to 2x, then
		// moves to (100, 730) while shrinking to 0.1x. The callback fires after both.
		Timeline move = Timeline.createSequence().beginParallel()
				.push(Tween.to(number_to_show_pos, 1, 1).ease(TweenEquations.easeInOutSine).target(80, 650))
				.push(Tween.to(number_to_show_scale, 1, 1).target(2.0f, 2.0f)).end().beginParallel()
				.push(Tween.to(number_to_show_pos, 1, 1).ease(TweenEquations.easeInOutSine).target(100, 730))
				.push(Tween.to(number_to_show_scale, 1, 1).target(0.1f, 0.1f))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {

						// The score gains the seconds that were left, the same "+time" value
						// shown.
						score += time;
						correct_answer = false;

						reset_colors();
						startTimeline();

						get_next_question();

						show_number = false;
					}
				});
		move.start(manager);

	}

}
