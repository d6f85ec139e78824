/*
 * Holds the game's images, fonts and sounds as public fields that the screens read directly. Every
 * texture and all three fonts are created as field initializers the moment an AssetsManager is
 * built, so it has to be constructed where libGDX can create graphics, as MyGdxGame.create does.
 * The constructor then starts a separate thread that loads the sounds and music, so those fields
 * stay null until that thread has assigned them and callers must allow for that. dispose releases
 * the resources by calling dispose on each field it names, including the audio ones, so it expects
 * the loader thread to have finished first.
 */
package com.gmail.ramosmarbella.squizme;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class AssetsManager {
	// volatile, since the loader thread below sets them and the game's thread reads them
	public volatile Music background, clock, clapping, quiz_background;
	/**
	 * Sound effects are loaded by the same thread as the music and are null until it reaches them.
	 */
	public volatile Sound chalk, knock, stamp_sound, bell, correct, error_sound, boo, beep;
	/**
	 * The texture fields are filled in declaration order while the object is constructed, before
	 * the constructor body runs.
	 */
	public Texture intro_image= new Texture("intro_image.png");
	public Texture video_rewards_es= new Texture("video_rewards_es.png");
	public Texture shop_cart_es= new Texture("shop_cart_es.png");
	public Texture cross_rewards= new Texture("cross_rewards.png");
	public Texture video_reward_heart= new Texture("video_reward_heart.png");
	public Texture video_reward_time= new Texture("video_reward_time.png");
	/**
	 * Most pictures with text come in pairs ending in _en and _es, and the screens pick one by
	 * MyGdxGame.locale, which create limits to "en" or "es".
	 */
	public Texture video_rewards_en= new Texture("video_rewards_en.png");
	public Texture shop_cart_en= new Texture("shop_cart_en.png");
	public Texture close_layer= new Texture("close_layer.png");
	public Texture layer_background= new Texture("layer_background.png");
	public Texture home= new Texture("home.png");
	public Texture stamp= new Texture("stamp.png");
	public Texture green_bars= new Texture("green_bars.png");
	public Texture arrow= new Texture("arrow.png");
	public Texture game_pause_es= new Texture("game_pause_es.png");
	public Texture game_pause_en= new Texture("game_pause_en.png");
	public Texture answer_dust= new Texture("answer_dust.png");
	public Texture red_cross= new Texture("red_cross.png");
	public Texture privacy_en= new Texture("privacy_en.png");
	public Texture privacy_es= new Texture("privacy_es.png");
	public Texture shopping_en= new Texture("shopping_en.png");
	public Texture shopping_es= new Texture("shopping_es.png");
	public Texture language_en= new Texture("language_en.png");
	public Texture language_es= new Texture("language_es.png");
	public Texture settings_text_en= new Texture("settings_text_en.png");
	public Texture settings_text_es= new Texture("settings_text_es.png");
	public Texture exit_girl= new Texture("exit_girl.png");
	public Texture exit_text_en= new Texture("exit_text_en.png");
	public Texture exit_text_es= new Texture("exit_text_es.png");
	public Texture yes_text_en= new Texture("yes_text_en.png");
	public Texture yes_text_es= new Texture("yes_text_es.png");
	public Texture no_text= new Texture("no_text.png");
	/**
	 * This field's name differs from its file name, as do heart, ask_rate_panel and
	 * ask_rate_panel_es; search by the file name when swapping images.
	 */
	public Texture chalk_piece= new Texture("chalk.png");
	public Texture metronome= new Texture("metronome.png");
	public Texture heart= new Texture("red_heart.png");
	public Texture sound_en= new Texture("sound_en.png");
	public Texture sound_es= new Texture("sound_es.png");
	public Texture celebration= new Texture("celebration.png");
	public Texture bar= new Texture("bar.png");
	public Texture laurel= new Texture("laurel.png");
	public Texture dust_top_score=new Texture("dust_top_score.png");
	public Texture dust_user_name= new Texture("dust_user_name.png");
	public Texture play_again=new Texture("play_again.png");
	public Texture answer_button_shape= new Texture("answer_button_shape.png");
	public Texture question_dust= new Texture("question_dust.png");
	public Texture black= new Texture("black.png");
	public Texture intro_text=new Texture("intro_text.png");
	public Texture arrow_back=new Texture("arrow_back.png");
	public Texture error=new Texture("error.png");
	public Texture chalkboard= new Texture("chalkboard.png");
	public Texture logo=new Texture("logo.png");
	public Texture play_text_en=new Texture("play_text_en.png");
	public Texture play_text_es=new Texture("play_text_es.png");
	public Texture scores_en=new Texture("scores_en.png");
	public Texture scores_es=new Texture("scores_es.png");
	public Texture rate_en= new Texture("rate_en.png");
	public Texture rate_es= new Texture("rate_es.png");
	public Texture share_en= new Texture("share_en.png");
	public Texture share_es= new Texture("share_es.png");
	public Texture settings_en= new Texture("settings_en.png");
	public Texture settings_es= new Texture("settings_es.png");
	public Texture sound_mark_on= new Texture("sound_mark_on.png");
	public Texture sound_mark_off= new Texture("sound_mark_off.png");
	public Texture sound_settings_en= new Texture("sound_settings_en.png");
	public Texture sound_settings_es= new Texture("sound_settings_es.png");
	public Texture ask_rate_panel= new Texture("ask4rate.png");
	public Texture ask_rate_panel_es= new Texture("ask4rate_es.png");
	public Texture next_help=new Texture("next_help.png");
	public Texture pause_help=new Texture("pause_help.png");
	public Texture wrong_help=new Texture("wrong_help.png");
	public Texture video_reward_helpers_en=new Texture("video_reward_helpers_en.png");
	public Texture video_reward_helpers_es=new Texture("video_reward_helpers_es.png");


	/**
	 * All three fonts load the same font.fnt, but as separate BitmapFont objects, so each can hold
	 * its own scale and colour without affecting the others.
	 */
	public BitmapFont font=new BitmapFont(Gdx.files.internal("font.fnt"));
	public BitmapFont font2=new BitmapFont(Gdx.files.internal("font.fnt"));
	public BitmapFont font3=new BitmapFont(Gdx.files.internal("font.fnt"));

	/**
	 * The texture fields are already set before this body runs; only the audio is deferred to the
	 * thread.
	 */
	public AssetsManager(){

		// audio is loaded in the background so the textures are available right away
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Each assignment makes one sound or track available as soon as it loads, so early
				// ones can be used before the thread has finished.
				stamp_sound= Gdx.audio.newSound(Gdx.files.internal("stamp_sound.ogg"));
				knock= Gdx.audio.newSound(Gdx.files.internal("knock.ogg"));
				chalk= Gdx.audio.newSound(Gdx.files.internal("chalk.ogg"));
				background= Gdx.audio.newMusic(Gdx.files.internal("background.ogg"));
				// Looping is set once here, so each play of background, clapping, clock and
				// quiz_background repeats until stopped.
				background.setLooping(true);
				bell= Gdx.audio.newSound(Gdx.files.internal("bell.ogg"));
				clapping= Gdx.audio.newMusic(Gdx.files.internal("clapping.ogg"));
				clapping.setLooping(true);
				correct= Gdx.audio.newSound(Gdx.files.internal("correct.ogg"));
				error_sound= Gdx.audio.newSound(Gdx.files.internal("error.ogg"));
				clock= Gdx.audio.newMusic(Gdx.files.internal("clock.ogg"));
				clock.setLooping(true);
				beep= Gdx.audio.newSound(Gdx.files.internal("beep.ogg"));
				quiz_background= Gdx.audio.newMusic(Gdx.files.internal("quiz_background.ogg"));
				quiz_background.setLooping(true);
				// boo is the last field assigned, so once it is non-null every other audio field
				// has been set as well.
				boo=Gdx.audio.newSound(Gdx.files.internal("boo.ogg"));
			}
		}).start();

	}

	/**
	 * Calls dispose on the sound and music fields directly, so calling this before the loader
	 * thread has assigned them would hit a null reference.
	 */
	public void dispose(){
		stamp_sound.dispose();
		stamp.dispose();
		green_bars.dispose();
		arrow.dispose();
		chalk.dispose();
		background.dispose();
		clock.dispose();
		quiz_background.dispose();
		beep.dispose();
		bell.dispose();
		clapping.dispose();
		answer_dust.dispose();
		correct.dispose();
		error_sound.dispose();
		game_pause_es.dispose();
		game_pause_en.dispose();
		knock.dispose();
		red_cross.dispose();
		privacy_en.dispose();
		privacy_es.dispose();
		video_rewards_es.dispose();
		yes_text_es.dispose();
		shop_cart_es.dispose();
		shopping_es.dispose();
		play_text_es.dispose();
		scores_es.dispose();
		rate_es.dispose();
		share_es.dispose();
		settings_en.dispose();
		settings_es.dispose();
		shop_cart_en.dispose();
		video_rewards_en.dispose();
		language_en.dispose();
		shopping_en.dispose();
		language_es.dispose();
		video_reward_time.dispose();
		close_layer.dispose();
		home.dispose();
		settings_text_es.dispose();
		intro_image.dispose();
		layer_background.dispose();
		video_reward_heart.dispose();
		cross_rewards.dispose();
		settings_text_en.dispose();
		exit_girl.dispose();
		exit_text_en.dispose();
		exit_text_es.dispose();
		yes_text_en.dispose();
		no_text.dispose();
		chalkboard.dispose();
		logo.dispose();
		arrow_back.dispose();
		intro_text.dispose();
		black.dispose();
		question_dust.dispose();
		answer_button_shape.dispose();
		play_again.dispose();
		dust_top_score.dispose();
		dust_user_name.dispose();
		laurel.dispose();
		bar.dispose();
		celebration.dispose();
		sound_en.dispose();
		sound_es.dispose();
		heart.dispose();
		metronome.dispose();
		chalk_piece.dispose();
		error.dispose();
		play_text_en.dispose();
		scores_en.dispose();
		rate_en.dispose();
		share_en.dispose();
		// The three fonts are disposed one by one because each is its own BitmapFont.
		font.dispose();
		font2.dispose();
		font3.dispose();
		boo.dispose();
		sound_mark_on.dispose();
		sound_mark_off.dispose();
		sound_settings_es.dispose();
		sound_settings_en.dispose();
		ask_rate_panel.dispose();
		ask_rate_panel_es.dispose();
		wrong_help.dispose();
		pause_help.dispose();
		next_help.dispose();
		video_reward_helpers_en.dispose();
		video_reward_helpers_es.dispose();
	}
}
