package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Scale;
import java.util.Random;

public class Play extends State{
	private int score = 0;
	private int [] heights;
	
	private boolean
	show_number, 
	pause_game,
	wrong_answer,
	valid_score,
	game_over,
	stop_countdown,
	
	//Text color of each answer
	answer1_red,
	answer1_green,
	
	answer2_red,
	answer2_green,
	
	answer3_red,
	answer3_green;
	
	private int 
	time,
	size,
	temp_score,
	lives,
	
	//Height of each answer
	answer1_height,
	answer2_height,
	answer3_height;

	
	private String [] actual_question;
	private Sprite [] hearts_sprite;

	private Scale hearts_scale;
	private Scale big_time_number_scale;
	private Random random;
	private GlyphLayout glyphLayout1;
	private GlyphLayout glyphLayout2;
	private Preferences questionsPrefs;
	private String [][] questions;
	private String [][] scores;
	
	private Button answer1;
	private Button answer2;
	private Button answer3;
	
	private int rand_num;
	
	/*TIMELINE*/
	private TweenManager manager;
	private TweenManager manager2;
	
	private void reset_colors () {
		answer1_red = false;
		answer1_green = false;
		
		answer2_red = false;
		answer2_green = false;
		
		answer3_red = false;
		answer3_green = false;
	}
	
	private void move_heart (final int which) {
		Timeline.createSequence();
		Timeline.createParallel()	
			.push(Tween.to(hearts_scale, 1, 1f)
					.target(3f, 3f))
			
			.push(Tween.to(hearts_sprite[which], 5, 1f)
					.target(0f))
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// All hearts share this one scale. It goes back to 1 once the grow-and-fade
					// ends, so the next heart starts at normal size.
					Play.this.hearts_scale.setScale_x (1f);
					Play.this.hearts_scale.setScale_y (1f);
				}
			})
			.start(manager2);
	}
	
	/**
	 * Each tick is a 1 s pause followed by one decrement, and the sequence plays reset_time times
	 * (the first run plus reset_time - 1 repeats). With reset_time 10, time goes from 10 down to 0
	 * before the completion callback runs.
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
						// Beep only on 3, 2 and 1. The enlarged number is triggered from 3 down to
						// 0.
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
					if (!pause_game) {
						// The index is taken before the decrement, so the last heart still shown
						// fades out. Lives must be at least 1 here.
						move_heart (lives - 1);
						lives--;
						if (MyGdxGame.fx_boolean) assetsManager.error_sound.play();
						
						/*GAME OVER*/
						if (lives == 0) {
							assetsManager.clock.stop();
							assetsManager.quiz_background.stop();
							game_over = true;
							show_number = false;
							// Kills the countdown on manager before anything new is started on it.
							// The 2 s pause below is started afterwards, so it survives this call.
							manager.killAll();
							stop_countdown = true;
							game_over_secuence();
						}
						/*LIVES LEFT*/
						else {
							wrong_answer = true;
							show_number = false;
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
	
	
	private void big_time_number () {
		Timeline.createSequence();
		Timeline.createParallel()
		.push(Tween.to(big_time_number_scale, 1, 1f)
				.target(1.5f, 1.5f))
		
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Goes back to 0.4, the size draw_score_time uses for the plain number.
				Play.this.big_time_number_scale.setScale_x (0.4f);
				Play.this.big_time_number_scale.setScale_y (0.4f);
			}
		})
		.start(manager2);
	}
	
	private void get_next_question() {
		pause_game = false;
		
		if (MyGdxGame.fx_boolean && !assetsManager.clock.isPlaying()) {
			assetsManager.clock.setVolume(0.4f);
			assetsManager.clock.play();
		}
		
		reset_colors();
		
		// Once the question pool is empty, the game ends as completed instead of lost.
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
			// Questions already asked, keyed by their text, are kept in preferences and dropped
			// from the pool until one not yet asked is found.
			while (questionsPrefs.contains(questions[rand_num][0])) {
				if (size <=0) break;
				
				// Removes entry rand_num by shifting the rest left. With size 5 and rand_num 1,
				// entries 2..4 move to 1..3 (3 items). The stale last slot lies outside size.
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
				
				// Marks the question as asked before it is shown. The mark is saved at once, so it
				// also counts in later sessions.
				questionsPrefs.putString(questions[rand_num][0],"");
				questionsPrefs.flush();
				
				actual_question = questions [rand_num];
				System.arraycopy (questions,rand_num+1,questions,rand_num,size-1-rand_num);
				size--;
			}
		}
			
		// Gives the three answers three different slots, so heights needs at least three distinct
		// values in its first three entries.
		answer1_height = heights [random.nextInt (3)];
		
		answer2_height = heights [random.nextInt (3)];
		while (answer2_height == answer1_height) {
			answer2_height = heights [random.nextInt (3)];

		}
		
		answer3_height = heights [random.nextInt (3)];
		while (answer3_height == answer1_height || answer3_height == answer2_height) {
			answer3_height= heights [random.nextInt (3)];
		}
		
		
		// Buttons sit 65 below the slot height, while the answer text is drawn 20 below it.
		answer1.setPosition (answer1.getPosition().x, answer1_height - 65);
		answer2.setPosition (answer2.getPosition().x, answer2_height - 65);
		answer3.setPosition (answer3.getPosition().x, answer3_height - 65);
	}
	
	private void game_over_secuence () {
		Timeline.createSequence()
			.pushPause(3f)
			.setCallback(new TweenCallback() {
			
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					MyGdxGame.score = score;
					try {
						// Only the tenth score row is compared. If it cannot be parsed, the game
						// goes to the END screen instead of asking for a name.
						temp_score = Integer.parseInt(scores[9][1]);
						valid_score = true;
					}
					catch (Exception e) {
						valid_score = false;
					}
					
					if (valid_score && score > temp_score) gsm.set (new Interstitial(gsm, assetsManager, myInterface, "NAME"));
					else {
						if (MyGdxGame.show_helpers) myInterface.hideBanner(false);
						gsm.set (new Interstitial(gsm, assetsManager, myInterface, "END"));
					}
				}
			})
			.start(manager);
		
		color_right_answer();
	}
	
	private void color_right_answer () {
		// Entries 1 to 3 hold the answer texts and entry 4 the correct one. Only the first match
		// is coloured.
		if (actual_question[1].equals(actual_question[4])) answer1_green = true;
		else {
			if (actual_question[2].equals(actual_question[4])) answer2_green = true;
			else if (actual_question[3].equals(actual_question[4])) answer3_green = true;
		}
	}
	
	private void game_completed () {
		Preferences questionsPrefs = Gdx.app.getPreferences("questionsPrefs"); 
		// Clearing the asked-question record means the next game starts with the full pool.
		questionsPrefs.clear();
		questionsPrefs.flush();
		
		MyGdxGame.score = score;

		if (scores[9][1] != null && MyGdxGame.score > Integer.parseInt(scores[9][1]))  gsm.set (new Interstitial(gsm, assetsManager, myInterface, "NAME"));
		else gsm.set (new Interstitial (gsm, assetsManager, myInterface, "END"));
	}
	
	private void draw_answers (SpriteBatch sb) {
		assetsManager.font.getData().setScale(0.29f);
		// Red takes precedence over green.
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
		assetsManager.font.getData().setScale(0.28f);
		// The wrapped block is measured so its height can be centred on y = 590.
		glyphLayout1.setText (assetsManager.font, actual_question[0], Color.WHITE, 440, Align.center, true);
		assetsManager.font.draw(sb, actual_question[0], 20, 590 + glyphLayout1.height/2, 440, Align.center, true);
	}
	
	private void draw_score_time (SpriteBatch sb) {
		assetsManager.font.setColor (Color.WHITE);
		assetsManager.font.getData().setScale(0.35f);
		// For any locale other than es or en, no labels are drawn.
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
		assetsManager.font.draw (sb, ""+score, 105 - glyphLayout1.width/2, 750);
		
		if (time < 4) assetsManager.font2.setColor (Color.RED);
		else assetsManager.font2.setColor (Color.WHITE);
			
		// The scaled number is drawn only for 3, 2 and 1 while the countdown runs. Every other
		// value is drawn at the fixed size.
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
	 * Bounds come from the texture size, and the edges themselves do not count.
	 */
	private boolean press_on_button (Vector2 click, Button b) {
		return (click.x > b.getRectangle().x && 
		click.x < b.getRectangle().x + b.getTexture().getWidth() &&
		click.y > b.getRectangle().y &&
		click.y < b.getRectangle().y + b.getTexture().getHeight());
	}
}
