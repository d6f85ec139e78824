/*
 * Runs one quiz game: each round takes a question not asked before from the locale's file,
 * shuffles its three answers over three fixed heights and counts down from MyGdxGame.reset_time
 * seconds. update polls input and advances three tween managers, and render draws from the shared
 * flags that taps and tween callbacks set (answerN_red and answerN_green, show_number,
 * wrong_answer, correct_answer, game_over). A correct tap adds the seconds left to the score
 * through a flying number animation that then loads the next question. A wrong tap or a time-out
 * costs a heart; losing the last heart, or running out of questions, leads to a NAME or END
 * Interstitial depending on the tenth downloaded score. Asked questions are recorded in the
 * questionsPrefs preferences so later games skip them until every one has been asked, and three
 * one-use helpers can freeze the clock, strike a wrong answer or skip the question.
 */
package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Graphics.Animation;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Position;
import com.gmail.ramosmarbella.squizme.Scale;
import com.gmail.ramosmarbella.squizme.Tweens.PositionAccessor;
import com.gmail.ramosmarbella.squizme.Tweens.ScaleAccessor;
import com.gmail.ramosmarbella.squizme.Tweens.SpriteAccessor;
import com.gmail.ramosmarbella.squizme.WebServer.GetData;

import java.util.Arrays;
import java.util.Random;

@SuppressWarnings("all")
public class Play extends State {

    /**
     * Font scales applied to assetsManager.font before the question text and before the answers
     * are drawn.
     */
    private static final float question_size = 0.28f;
    private static final float answer_size = 0.29f;

    /**
     * True while the countdown is halted after an answer, a skip or the end of the game;
     * draw_score_time then shows the time small instead of the pulsing 3, 2, 1.
     */
    private boolean stop_countdown;
    /**
     * Number of rows at the front of questions still open to picking; get_next_question shrinks it
     * as rows are used or found already asked.
     */
    private int size;
    /**
     * Which of the four heart slots are drawn; slot i is cleared two seconds after the heart in
     * that slot was lost to a wrong tap.
     */
    private boolean[] show_heart;
    /**
     * Sum of the seconds left at each correct answer.
     */
    private int score = 0;
    private int temp_score;
    private boolean pause_game;
    /**
     * Counts the back or escape presses that handleinput accepted while ready; it is never reset,
     * so it counts over the whole game.
     */
    private int back_presses;

    /**
     * Each row holds the question, three answers and the correct answer text; an answer is right
     * when its string equals column 4.
     */
    private String[][] questions;
    private String[] actual_question;
    /**
     * manager holds the countdown, the two-second waits, the number flight and the game-over
     * delay, and is cleared with killAll whenever an answer, a skip or a time-out ends the round;
     * manager2 and manager3 hold the heart, pulse and input-delay tweens, which must outlive that.
     */
    private TweenManager manager;
    private Vector2 touch;
    private Vector3 temp;
    /**
     * Seconds left in the current countdown, from MyGdxGame.reset_time down to 0.
     */
    private int time;
    /**
     * Text baselines for the three answer slots; each round gives every answer a different one,
     * and its button sits 65 below it.
     */
    private int[] heights = {185, 265, 345};
    private int rand_num;
    private int number_to_show;
    /**
     * Gates the back key; false for one second after creation and for one second after each
     * accepted back press.
     */
    private boolean ready;

    /**
     * Set when that answer is shown as the right one; it draws green unless it is also red.
     */
    private boolean answer1_green;
    private boolean answer2_green;
    private boolean answer3_green;

    /**
     * Set by a wrong tap or by the strike helper; a red answer ignores further taps and draws red.
     */
    private boolean answer1_red;
    private boolean answer2_red;
    private boolean answer3_red;

    private int answer1_height;
    private int answer2_height;
    private int answer3_height;

    /**
     * correct_answer blocks answer taps while the number animation runs; wrong_answer blocks them
     * for the two seconds after a wrong tap or a time-out.
     */
    private boolean correct_answer;
    private boolean wrong_answer;
    private boolean game_over;
    private boolean valid_score;
    /**
     * One-shot guards: play_boo for the game-over sound, and the show_*_bt flags for the helpers,
     * each of which stays hidden for the rest of the game once used.
     */
    private boolean play_boo = true;
    private boolean show_pause_bt = true;
    private boolean show_wrong_bt = true;
    private boolean show_next_bt = true;

    /**
     * These make each of the two hideBanner calls in update and render happen once per game.
     */
    private boolean first_time_helpers_used = true;
    private boolean first_time_helpers_drawn = true;
    private boolean show_number;

    private Animation metronome;

    /**
     * Tweened by move_number to fly the green "+seconds" label.
     */
    private Position number_to_show_pos;
    private Scale number_to_show_scale;

    private Random random;

    private GlyphLayout glyphLayout1;
    private GlyphLayout glyphLayout2;

    private Button answer1;
    private Button answer2;
    private Button answer3;
    private Button pause_button;
    private Button wrong_button;
    private Button next_button;

    private int pos_x_metronome;
    private Sprite[] hearts_sprite;
    /**
     * Tween targets for the hearts, copied into the sprites every frame; hearts_scale is shared by
     * all four but applied only to the heart being lost.
     */
    private Position[] hearts_pos;
    private Scale hearts_scale;
    /**
     * Tweened by big_time_number for the pulsing last seconds; it rests at 0.4.
     */
    private Scale big_time_number_scale;
    private TweenManager manager2;
    private TweenManager manager3;

    /**
     * Raw tables sized to MyGdxGame.total_questions; create_questions fills the one for the
     * locale.
     */
    private String[][] english = new String[MyGdxGame.total_questions][5];
    private String[][] spanish = new String[MyGdxGame.total_questions][5];

    /**
     * Hearts left; it starts at MyGdxGame.lives, which must be 2, 3 or 4 for show_heart to be
     * built.
     */
    private int lives;

    /**
     * Downloaded high-score rows, of which column 1 of row 9 is parsed as an integer; null when
     * the download throws.
     */
    private String[][] scores;
    private Preferences questionsPrefs;

    /**
     * Builds the screen, loads the first question and starts its countdown, and registers the
     * Position, Sprite and Scale accessors that all three managers animate.
     */
    Play(GameStateManager gsm, AssetsManager assetsManager, Interface interf) {
        super(gsm, assetsManager, interf);
        interf.firebaseEvent("GAME_PLAYED");
        cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
        manager = new TweenManager();
        manager2 = new TweenManager();
        manager3 = new TweenManager();
        Tween.registerAccessor(Position.class, new PositionAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(Scale.class, new ScaleAccessor());
        touch = new Vector2();
        temp = new Vector3();
        glyphLayout1 = new GlyphLayout();
        glyphLayout2 = new GlyphLayout();
        // Subtracting an eighth of the metronome texture width centres a quarter of that width on
        // x 240.
        pos_x_metronome = 240 - (assetsManager.metronome.getWidth() / 8);

        hearts_sprite = new Sprite[]{
                new Sprite(assetsManager.heart),
                new Sprite(assetsManager.heart),
                new Sprite(assetsManager.heart),
                new Sprite(assetsManager.heart)
        };

        // These sit 20 lower than the setPosition calls below, and the first update moves the
        // sprites to them.
        hearts_pos = new Position[]{
                new Position(55, 390, 0),
                new Position(155, 390, 0),
                new Position(255, 390, 0),
                new Position(355, 390, 0)
        };

        hearts_sprite[0].setPosition(55, 410);
        hearts_sprite[1].setPosition(155, 410);
        hearts_sprite[2].setPosition(255, 410);
        hearts_sprite[3].setPosition(355, 410);

        hearts_scale = new Scale(1, 1);
        big_time_number_scale = new Scale(0.4f, 0.4f);
        lives = MyGdxGame.lives;

        // Slots beyond lives are never drawn: with 3 lives, slots 0 to 2 show.
        if (lives == 2) {
            show_heart = new boolean[]{true, true, false, false};
        } else if (lives == 3) {
            show_heart = new boolean[]{true, true, true, false};
        } else if (lives == 4) {
            show_heart = new boolean[]{true, true, true, true};
        }

        metronome = new Animation(assetsManager.metronome, 4, 0.8f);

        number_to_show_pos = new Position(0, 0, 0);
        number_to_show_scale = new Scale(0.1f, 0.1f);

        random = new Random();

        answer1 = new Button(assetsManager.answer_button_shape, 40, 300);
        answer2 = new Button(assetsManager.answer_button_shape, 40, 220);
        answer3 = new Button(assetsManager.answer_button_shape, 40, 140);

        pause_button = new Button(assetsManager.pause_help, 40, 5);
        wrong_button = new Button(assetsManager.wrong_help, 240 - (assetsManager.wrong_help.getWidth() / 2), 5);
        next_button = new Button(assetsManager.next_help, 440 - assetsManager.next_help.getWidth(), 5);

        // create_questions must run before size is read and before get_next_question picks a row;
        // startTimeline then starts the first countdown.
        create_questions();
        size = questions.length;
        get_next_question();

        startTimeline();

        // Any failure while fetching leaves scores null; the end-of-game checks then catch the
        // parse error and go to END.
        try {
            scores = new GetData().getScores();
        } catch (Exception e) {
            scores = null;
        }

        if (MyGdxGame.music_boolean) {
            assetsManager.clock.setVolume(0.4f);
            assetsManager.clock.play();
            assetsManager.quiz_background.play();
        }

        // Input is accepted only after a one second delay. Like the pause timer, it runs on
        // manager3, so an answer in the first second, which kills manager, does not cancel it.
        Timeline.createSequence()
                .pushPause(1).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> tween) {
                ready = true;
            }
        }).start(manager3);

        // Resets the per-game totals in MyGdxGame that correct taps add to.
        MyGdxGame.correct_answers = 0;
        MyGdxGame.total_time = 0;

        interf.send_ads_request();
    }

	/**
	 * Reads the back key and at most one tap per frame; a tap is tested against the three answers,
	 * then the three helpers, and only the first branch that matches acts.
	 */
	@Override
	public void handleinput() {

		if (ready && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))) {

			// isKeyPressed stays true on every frame the key is held, so clearing ready for a
			// second stops one long press from pushing several pause screens.
			ready = false;
			Timeline pause_timer = Timeline.createSequence().pushPause(1.0f).setCallback(new TweenCallback() {

				@Override
				public void onEvent(int iType, BaseTween<?> source) {
					ready = true;
				}

			});

			pause_timer.start(manager3);

			// Back presses 0, 1 and 2 open the pause screen, and the fourth leaves for the menu.
			if (back_presses < 3) {
				gsm.push(new PauseGame(gsm, assetsManager, myInterface));
			} else {
				assetsManager.quiz_background.stop();
				assetsManager.clock.stop();
				gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
			}

			back_presses++;

		}

		// Taps are ignored once game_over is set.
		if (Gdx.input.justTouched() && !game_over) {

			// Screen y grows downward; unproject maps the touch into the camera's world
			// coordinates, which the buttons use.
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			temp.set(touch.x, touch.y, 0);
			cam.unproject(temp);
			touch.set(temp.x, temp.y);

			// An answer counts only while neither the wrong-answer wait nor the correct-answer
			// animation is running.
			if (press_on_button(touch, answer1) && !wrong_answer && !correct_answer) {

				if (actual_question[1].equals(actual_question[4])) {
					// Correct answer

					if (MyGdxGame.fx_boolean) {
						assetsManager.correct.play();
					}
					correct_answer = true;
					answer1_green = true;
					MyGdxGame.correct_answers++;
					// Adds the seconds spent: with reset_time 10 and 7 left, 3 is added.
					MyGdxGame.total_time += MyGdxGame.reset_time - time;
					// glyphLayout1 measures the label only to centre it on x 250.
					glyphLayout1.setText(assetsManager.font, "+" + time);
					// Play correct animation

					number_to_show_pos.set(250 - (int) glyphLayout1.width / 2, 230);
					show_number = true;
					number_to_show = time;
					// Kills the countdown so time freezes at the value that move_number's callback
					// later adds to score.
					manager.killAll();
					stop_countdown = true;
					move_number();

				} else {

					// Wrong answer
					if (!answer1_red) {
						// Fades the rightmost shown heart, slot lives - 1, before lives drops:
						// with 3 lives, slot 2 fades and lives becomes 2.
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
							// killAll must come before game_over_secuence, which starts its own
							// delay on this same manager.
							manager.killAll();
							stop_countdown = true;
							answer1_red = true;
							// Game Over

							game_over_secuence();
						} else {
							wrong_answer = true;
							show_number = false;
							answer1_red = true;
							// The countdown keeps running during this wait; after two seconds
							// show_heart[lives] hides the faded heart, because lives was already
							// decremented (with lives now 2, slot 2 is hidden).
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
			} else if (press_on_button(touch, answer2) && !wrong_answer && !correct_answer) {

				// Same rules as the answer1 branch, using column 2 and answer2's flags.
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
				// Same rules as the answer1 branch, using column 3 and answer3's flags.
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
				remove_wrong_answer();
			} else if (press_on_button(touch, next_button) && MyGdxGame.show_helpers && show_next_bt) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				skip_question();
			}
		}
	}

	/**
	 * Input is read before the tweens advance, so a timer started by a tap this frame also
	 * receives this frame's delta.
	 */
	@Override
	public void update(float dt) {
		handleinput();

		manager.update(dt);
		manager2.update(dt);
		manager3.update(dt);

		update_hearts_positions();

		// The metronome stops swinging on game over and while paused.
		if (!game_over && !pause_game) {
			metronome.update(dt);
		}

		if (game_over && play_boo) {
			play_boo = false;
			if (MyGdxGame.fx_boolean) {
				assetsManager.boo.play();
			}
		}
		// Once all three helpers are used, and unless IAP_buy_all is true, hideBanner(false) runs
		// a single time.
		if (!show_next_bt && !show_pause_bt && !show_wrong_bt && first_time_helpers_used && !myInterface.IAP_buy_all()) {
			first_time_helpers_used = false;
			myInterface.hideBanner(false);

		}

	}

	/**
	 * Draws back to front: board, dust, answer buttons, texts, hearts, metronome, helpers, and
	 * last the flying score label so that it sits on top.
	 */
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
			// hideBanner(true) runs on the first frame the helpers are drawn.
			if (first_time_helpers_drawn) {
				first_time_helpers_drawn = false;
				myInterface.hideBanner(true);
			}

		}

		if (show_number) {
			// font3's scale is set every frame from the tweened Scale, so the label follows
			// move_number.
			assetsManager.font3.getData().setScale(number_to_show_scale.getScale_x(), number_to_show_scale.getScale_y());
			assetsManager.font3.setColor(Color.GREEN);
			assetsManager.font3.draw(batch, "+" + number_to_show, number_to_show_pos.getX(), number_to_show_pos.getY());

		}

		batch.end();
	}

	/**
	 * killAll stops the current countdown before startTimeline starts another, so two countdowns
	 * never tick together; the skip is allowed only while at most one answer is red.
	 */
	private void skip_question() {
		if (get_left_answers() > 1) {
			show_next_bt = false;
			stop_countdown = true;
			manager.killAll();

			get_next_question();
			startTimeline();
		}
	}

	/**
	 * Counts the answers not marked red: 3 at the start of a round, 2 after one wrong tap or after
	 * the strike helper.
	 */
	private int get_left_answers() {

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

	/**
	 * Freezes the clock until the next question: while pause_game is set, startTimeline's ticks
	 * skip the decrement and its end skips the time-out, and get_next_question clears the flag.
	 * Paused at 6, the round shows 6 and has no time limit until it is answered.
	 */
	private void pause_game() {
		if (get_left_answers() > 1) {
			show_pause_bt = false;
			pause_game = true;
			// Paused rather than stopped; get_next_question plays it again when it is not playing.
			assetsManager.clock.pause();
		}
	}

	/**
	 * Strikes the first answer, in order 1, 2, 3, that is wrong and not yet red; if both wrong
	 * answers are already red nothing changes and the helper stays available.
	 */
	private void remove_wrong_answer() {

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

	/**
	 * Walks slots 1 to 4 using index i - 1; only slot lives, the one move_heart is fading, takes
	 * the shared hearts_scale. With lives 2, slot 2 grows toward 3x while it fades, and each
	 * sprite keeps the scale it was last given.
	 */
	private void draw_hearts(SpriteBatch batch) {

		for (int i = 1; i <= 4; i++) {
			if (show_heart[i - 1]) {
				if (i == lives + 1) {
					hearts_sprite[i - 1].setScale(hearts_scale.getScale_x(), hearts_scale.getScale_y());
				}
				hearts_sprite[i - 1].draw(batch);
			}
		}

	}

	// The number goes up

	private void move_number() {
		// Two one-second stages: the label grows to 2x while moving to (80, 650), then shrinks to
		// 0.1x while moving to (100, 730). When the whole timeline completes, the frozen time is
		// added to score (7 seconds left adds 7) and the next round starts.
		Timeline move = Timeline.createSequence().beginParallel()
				.push(Tween.to(number_to_show_pos, PositionAccessor.POS_XY, 1).ease(TweenEquations.easeInOutSine).target(80, 650))
				.push(Tween.to(number_to_show_scale, ScaleAccessor.SCALE, 1).target(2.0f, 2.0f)).end().beginParallel()
				.push(Tween.to(number_to_show_pos, PositionAccessor.POS_XY, 1).ease(TweenEquations.easeInOutSine).target(100, 730))
				.push(Tween.to(number_to_show_scale, ScaleAccessor.SCALE, 1).target(0.1f, 0.1f))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {

						// time is still frozen here because handleinput killed the countdown.
						score += time;
						correct_answer = false;

						reset_colors();
						// startTimeline resets time, so score must take its value before this
						// line.
						startTimeline();

						get_next_question();

						show_number = false;
					}
				});
		move.start(manager);

	}

	/**
	 * Clears every red and green mark; called from get_next_question and after a correct answer.
	 */
	private void reset_colors () {
		answer1_red = false;
		answer1_green = false;
		
		answer2_red = false;
		answer2_green = false;
		
		answer3_red = false;
		answer3_green = false;
	}
	
	/**
	 * Grows the shared hearts_scale to 3x and fades heart which to alpha 0 over one second, then
	 * sets the scale back to 1. It runs on manager2, so the manager.killAll that follows a lost
	 * life does not cut it short.
	 */
	private void move_heart (final int which) {
		Timeline.createParallel()	
			.push(Tween.to(hearts_scale, ScaleAccessor.SCALE, 1f)
					.target(3f, 3f))
			
			.push(Tween.to(hearts_sprite[which], SpriteAccessor.ALPHA, 1f)
					.target(0f))
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Play.this.hearts_scale.setScale_x (1f);
					Play.this.hearts_scale.setScale_y (1f);
				}
			})
			.start(manager2);
	}
	
	/**
	 * The one-second pause and tick repeat reset_time - 1 more times, so the tick runs reset_time
	 * times in all: with reset_time 10, time goes 9, 8 and so on down to 0, beeping at 3, 2 and 1
	 * and pulsing at 3 through 0. The completion callback is the time-out.
	 */
	private void startTimeline () {
		time = MyGdxGame.reset_time;
		stop_countdown = false;
		Timeline.createSequence()
			.pushPause(1f)
			.push(Tween.call(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (!pause_game) {
						time --;
						if (time < 4 && time > 0) {
							if (MyGdxGame.fx_boolean) assetsManager.beep.play();
						}
						if (time >= 0 && time <= 3) big_time_number();
					}
				}
			}))
			.repeat(MyGdxGame.reset_time - 1, 0F)
			.setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// A paused round never times out; the sequence ends silently and the round
					// waits for a tap.
					if (!pause_game) {
						move_heart (lives - 1);
						lives--;
						if (MyGdxGame.fx_boolean) assetsManager.error_sound.play();
						
						/*GAME OVER*/
						if (lives == 0) {
							assetsManager.clock.stop();
							assetsManager.quiz_background.stop();
							game_over = true;
							show_number = false;
							manager.killAll();
							stop_countdown = true;
							game_over_secuence();
						}
						/*LIVES LEFT*/
						else {
							// Unlike a wrong tap, a time-out colours the right answer green and,
							// after two seconds, loads the next question with a new countdown.
							wrong_answer = true;
							show_number = false;
							// This callback runs inside a timeline on manager; killAll here also
							// clears other timelines still on it, such as a pending wrong-answer
							// wait.
							manager.killAll();
							stop_countdown = true;
							color_right_answer();
							Timeline.createSequence()
								.pushPause(2f)
								.setCallback(new TweenCallback() {
													
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										wrong_answer = false;
										get_next_question();
										startTimeline();
									}
								}).
							start(manager);
						}
						
					}
				}
			})
			.start(manager);
	}
	
	
	/**
	 * Pulses the countdown digit once per tick from 3 down: big_time_number_scale grows from 0.4
	 * to 1.5 over one second on manager2, then snaps back.
	 */
	private void big_time_number () {
		Timeline.createParallel()
		.push(Tween.to(big_time_number_scale, ScaleAccessor.SCALE, 1f)
				.target(1.5f, 1.5f))
		
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Play.this.big_time_number_scale.setScale_x (0.4f);
				Play.this.big_time_number_scale.setScale_y (0.4f);
			}
		})
		.start(manager2);
	}
	
	/**
	 * Takes a random unasked row out of the first size rows of questions as actual_question, then
	 * shuffles the answer slots.
	 */
	private void get_next_question() {
		pause_game = false;
		
		// Restarts the clock after a pause or a stop, but only when fx_boolean is set.
		if (MyGdxGame.fx_boolean && !assetsManager.clock.isPlaying()) {
			assetsManager.clock.setVolume(0.4f);
			assetsManager.clock.play();
		}
		
		reset_colors();
		
		// size 0 means every loaded question was used in this game, which counts as completing it.
		if (size == 0) {
			assetsManager.clock.stop();
			assetsManager.quiz_background.stop();
			game_over = true;
			show_number = false;
			manager.killAll();
			stop_countdown = true;
			game_completed();
		}
		else {
			rand_num = random.nextInt (size);
			questionsPrefs = Gdx.app.getPreferences("questionsPrefs"); 
			// A question whose text is already a key in questionsPrefs was asked in an earlier
			// game; it is dropped from the open range and another row is drawn. With size 5 and
			// rand_num 2, rows 3 and 4 shift down to 2 and 3, size becomes 4, and the stale copy
			// at index 4 is never picked again.
			while (questionsPrefs.contains(questions[rand_num][0])) {
				if (size <=0) break;
				
				System.arraycopy (questions,rand_num+1,questions,rand_num,size-1-rand_num);
				size--;
				if (size > 0) rand_num = random.nextInt (size);
			}
			
			if (size == 0) {
				assetsManager.clock.stop();
				assetsManager.quiz_background.stop();
				game_over = true;
				show_number = false;
				manager.killAll();
				stop_countdown = true;
				game_completed();
			}
			else {
				
				// Records the question text as asked and flushes at once so the record persists.
				questionsPrefs.putString(questions[rand_num][0],"");
				questionsPrefs.flush();
				
				actual_question = questions [rand_num];
				// Removes the chosen row from the open range the same way, so no question repeats
				// within a game.
				System.arraycopy (questions,rand_num+1,questions,rand_num,size-1-rand_num);
				size--;
			}
		}
			
		// Draws distinct slots by retrying: answer2 retries until it differs from answer1 and
		// answer3 until it differs from both, giving a random order of the three heights.
		answer1_height = heights [random.nextInt (3)];
		
		answer2_height = heights [random.nextInt (3)];
		while (answer2_height == answer1_height) {
			answer2_height = heights [random.nextInt (3)];

		}
		
		answer3_height = heights [random.nextInt (3)];
		while (answer3_height == answer1_height || answer3_height == answer2_height) {
			answer3_height= heights [random.nextInt (3)];
		}
		
		
		// Buttons sit 65 below their text baseline; x is unchanged.
		answer1.setPosition (answer1.getPosition().x, answer1_height - 65);
		answer2.setPosition (answer2.getPosition().x, answer2_height - 65);
		answer3.setPosition (answer3.getPosition().x, answer3_height - 65);
	}
	
	/**
	 * Colours the right answer at once, then after three seconds on manager stores score in
	 * MyGdxGame.score and goes to NAME if it beats the tenth downloaded score, otherwise to END.
	 * Callers kill manager first, so this delay survives.
	 */
	private void game_over_secuence () {
		Timeline.createSequence()
			.pushPause(3f)
			.setCallback(new TweenCallback() {
			
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					MyGdxGame.score = score;
					try {
						// Any failure, such as scores being null or a value that is not a number,
						// counts as no valid score and leads to END.
						temp_score = Integer.parseInt(scores[9][1]);
						valid_score = true;
					}
					catch (Exception e) {
						valid_score = false;
					}
					
					if (valid_score && score > temp_score) gsm.set (new Interstitial(gsm, assetsManager, myInterface, "NAME"));
					else {
						// hideBanner(false) runs before END only when helpers were shown.
						if (MyGdxGame.show_helpers) myInterface.hideBanner(false);
						gsm.set (new Interstitial(gsm, assetsManager, myInterface, "END"));
					}
				}
			})
			.start(manager);
		
		color_right_answer();
	}
	
	/**
	 * Marks only the first answer that matches column 4 green.
	 */
	private void color_right_answer () {
		if (actual_question[1].equals(actual_question[4])) answer1_green = true;
		else {
			if (actual_question[2].equals(actual_question[4])) answer2_green = true;
			else if (actual_question[3].equals(actual_question[4])) answer3_green = true;
		}
	}
	
	/**
	 * Every question has been asked, so the questionsPrefs record is cleared and the next game can
	 * draw from all of them.
	 */
	private void game_completed () {
		Preferences questionsPrefs = Gdx.app.getPreferences("questionsPrefs"); 
		questionsPrefs.clear();
		questionsPrefs.flush();
		
		MyGdxGame.score = score;

		// As on game over, a score table or tenth score that cannot be read leads to the END screen.
		boolean above_tenth;
		try {
			// A score equal to the tenth does not qualify.
			above_tenth = MyGdxGame.score > Integer.parseInt(scores[9][1]);
		} catch (Exception e) {
			above_tenth = false;
		}
		if (above_tenth)  gsm.set (new Interstitial(gsm, assetsManager, myInterface, "NAME"));
		else gsm.set (new Interstitial (gsm, assetsManager, myInterface, "END"));
	}
	
	/**
	 * Red takes precedence over green; each answer is wrapped and centred in a 440-wide box from x
	 * 20, with its baseline 20 below its slot height.
	 */
	private void draw_answers (SpriteBatch sb) {
		assetsManager.font.getData().setScale(answer_size);
		if (answer1_red) assetsManager.font.setColor (Color.RED);
		else {
			if (answer1_green) assetsManager.font.setColor (Color.GREEN);
			else assetsManager.font.setColor (Color.WHITE);
		}
		assetsManager.font.draw(sb, actual_question[1], 20, answer1_height - 20, 440, Align.center, true);
		
		if (answer2_red) assetsManager.font.setColor (Color.RED);
		else {
			if (answer2_green) assetsManager.font.setColor (Color.GREEN);
			else assetsManager.font.setColor (Color.WHITE);
		}
		assetsManager.font.draw(sb, actual_question[2], 20, answer2_height - 20, 440, Align.center, true);
		
		if (answer3_red) assetsManager.font.setColor (Color.RED);
		else {
			if (answer3_green) assetsManager.font.setColor (Color.GREEN);
			else assetsManager.font.setColor (Color.WHITE);
		}
	
		assetsManager.font.draw(sb, actual_question[3], 20, answer3_height - 20, 440, Align.center, true);
	}
	
	private void draw_question (SpriteBatch sb) {
		assetsManager.font.setColor (Color.WHITE);
		assetsManager.font.getData().setScale(question_size);
		// Measures the wrapped question with the same width and alignment so that the draw call
		// can centre the block on y 590.
		glyphLayout1.setText (assetsManager.font, actual_question[0], Color.WHITE, 440, Align.center, true);
		assetsManager.font.draw(sb, actual_question[0], 20, 590 + glyphLayout1.height/2, 440, Align.center, true);
	}
	
	private void draw_score_time (SpriteBatch sb) {
		assetsManager.font.setColor (Color.WHITE);
		assetsManager.font.getData().setScale(0.35f);
		// Labels are drawn only for es and en; any other locale shows the numbers alone.
		if (MyGdxGame.locale.equals("es")) {
			assetsManager.font.draw (sb, "PUNTOS", 10, 790);
			assetsManager.font.draw (sb, "TIEMPO", 305, 790);
		}
		else if (MyGdxGame.locale.equals("en")) {
			assetsManager.font.draw (sb, "SCORE", 35, 790);
			assetsManager.font.draw (sb, "TIME", 320, 790);
		}
	
		assetsManager.font.getData().setScale(0.4f);
		glyphLayout1.setText(assetsManager.font, ""+score);
		// Centres the score on x 105.
		assetsManager.font.draw (sb, ""+score, 105 - glyphLayout1.width/2, 750);
		
		// Red from 3 seconds down, including 0 and a time frozen below 4.
		if (time < 4) assetsManager.font2.setColor (Color.RED);
		else assetsManager.font2.setColor (Color.WHITE);
			
		// While the countdown runs, 3, 2 and 1 use the pulsing scale centred on y 740; otherwise,
		// including 0, values above 3 and a stopped countdown, the time is drawn at a fixed 0.4 at
		// baseline 750.
		if (time <= 3  && time != 0 && stop_countdown == false) {
			if (time == 3 || time == 2 || time == 1) {
				assetsManager.font2.getData().setScale (big_time_number_scale.getScale_x(), big_time_number_scale.getScale_y());
				glyphLayout2.setText (assetsManager.font2, ""+time);
				assetsManager.font2.draw (sb, ""+time, 377 - glyphLayout2.width/2, glyphLayout2.height/2 + 740);
			}
		}
		else {
			assetsManager.font2.getData().setScale(0.4f);
			glyphLayout2.setText (assetsManager.font2, ""+time);
			assetsManager.font2.draw (sb, ""+time, 377 - glyphLayout2.width/2, 750);
		}
	
		
	}
	
	/**
	 * A hit needs the point strictly inside the box that starts at the button's rectangle origin
	 * and extends by its texture's width and height; touches on an edge miss.
	 */
	private boolean press_on_button (Vector2 click, Button b) {
		return (click.x > b.getRectangle().x && 
		click.x < b.getRectangle().x + b.getTexture().getWidth() &&
		click.y > b.getRectangle().y &&
		click.y < b.getRectangle().y + b.getTexture().getHeight());
	}

	/**
	 * Fills the table of the current locale, spanish from questions_es.txt or english from
	 * questions_en.txt (question|answer 1|answer 2|answer 3|correct answer, one a line), and takes
	 * it cut to the rows read. A game never starts with every question asked: get_next_question
	 * would complete it before there is a question or a score table, so the record starts over.
	 */
	private void create_questions () {
		if (MyGdxGame.locale.equals("es")) questions = Arrays.copyOf (spanish, read_questions ("questions_es.txt", spanish));
		else questions = Arrays.copyOf (english, read_questions ("questions_en.txt", english));
		Preferences asked = Gdx.app.getPreferences("questionsPrefs");
		// Returns at the first question not yet recorded; with an empty table the loop does
		// nothing and the record is cleared.
		for (String [] question : questions) {
			if (!asked.contains(question[0])) return;
		}
		asked.clear();
		asked.flush();
	}

	/**
	 * Fills table from row 0 and returns the row count. Lines are split on \n and trimmed, so \r
	 * endings and blank lines drop out, and fields are split on a literal | that is escaped
	 * because split takes a regex. The file must have at most MyGdxGame.total_questions non-blank
	 * lines to fit table.
	 */
	private int read_questions (String file, String [][] table) {
		int rows = 0;
		for (String line : Gdx.files.internal(file).readString("UTF-8").split("\n")) {
			if (line.trim().length() > 0) table [rows++] = line.trim().split("\\|");
		}
		return rows;
	}
}
