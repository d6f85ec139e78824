/*
 * Runs the settings screen: it draws four option buttons on a chalkboard and, on a touch, wiggles
 * the chosen button with tweens and then opens the sound overlay, shows the privacy policy, opens
 * the purchase overlay or switches the locale. The ready flag gates input. It is set one second
 * after construction, cleared when an option is pressed, and set again by a two-second pause
 * timeline. The show_IAP and show_sound_settings flags decide what render draws and which buttons
 * handleinput tests. update must call handleinput and then advance the TweenManager, because that
 * manager drives every delay and animation here.
 */
package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Position;
import com.gmail.ramosmarbella.squizme.Tweens.PositionAccessor;

public class Settings extends State {

	/**
	 * ready gates the back key and most touches; the two show flags block the four main buttons
	 * and enable the overlay buttons.
	 */
	private boolean ready,show_IAP,show_sound_settings;

	/**
	 * touch and temp are reused on every touch to turn screen coordinates into camera world
	 * coordinates, rather than being allocated each time.
	 */
	private Vector2 touch;
	private Vector3 temp;
	/**
	 * Owns every timeline in this screen; its callbacks fire only inside update, when
	 * manager.update(delta) advances time.
	 */
	private TweenManager manager;

	private Button arrow_back_button;

	/**
	 * render draws the four option buttons at these tweened positions, while press_on_button tests
	 * each Button's own rectangle.
	 */
	private Position sound_position;
	private Position language_position;
	private Position shopping_position;
	private Position privacy_position;

	private Button sound_button;
	private Button language_button;
	private Button shopping_button;
	private Button privacy_button;

	private Preferences preferences;

	private Button close_layer_button;

	private Button shop_cart_button;

	private Sprite sound_text;

	private Button fx_sound_bttn;
	private Button music_sound_bttn;


	Settings(GameStateManager gsm, final AssetsManager assetsManager, final Interface myInterface) {
		super(gsm, assetsManager, myInterface);
		cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
		touch = new Vector2();
		temp = new Vector3();
		//Input is accepted only after a short delay
		manager = new TweenManager();
		// Needed so the Tween.to calls on Position objects below can animate them.
		Tween.registerAccessor(Position.class, new PositionAccessor());
		// Fires after one second of manager time, and that time passes only through update.
		Timeline.createSequence()
				.pushPause(1f)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int eventType, BaseTween<?> tween) {
						ready = true;
					}
				})
				.start(manager);
		// x = 240 - width / 2 puts the texture's centre at x = 240, the same pattern used for the
		// other centred art.
		arrow_back_button = new Button(assetsManager.arrow_back, 240 - assetsManager.arrow_back.getWidth() / 2, 110);
		sound_position = new Position(50, 510, 0);
		language_position = new Position(270, 490, 0);
		shopping_position = new Position(35, 280, 0);
		privacy_position = new Position(260, 250, 0);
		// Any locale other than "es" gets the English option buttons.
		if(MyGdxGame.locale.equals("es")){
			sound_button = new Button(assetsManager.sound_es, sound_position.getX(), sound_position.getY());
			language_button = new Button(assetsManager.language_es, language_position.getX(), language_position.getY());
			shopping_button = new Button(assetsManager.shopping_es, shopping_position.getX(), shopping_position.getY());
			privacy_button = new Button(assetsManager.privacy_es, privacy_position.getX(), privacy_position.getY());
		}else{
			sound_button = new Button(assetsManager.sound_en, sound_position.getX(), sound_position.getY());
			language_button = new Button(assetsManager.language_en, language_position.getX(), language_position.getY());
			shopping_button = new Button(assetsManager.shopping_en, shopping_position.getX(), shopping_position.getY());
			privacy_button = new Button(assetsManager.privacy_en, privacy_position.getX(), privacy_position.getY());
		}

		preferences = Gdx.app.getPreferences("prefs");
		close_layer_button = new Button(assetsManager.close_layer, 410 , 635);

		// Unlike the block above, the English branch here needs the locale to be exactly "en"; any
		// other value leaves shop_cart_button and sound_text unassigned.
		if(MyGdxGame.locale.equals("es")){
			shop_cart_button = new Button(assetsManager.shop_cart_es , 13, 190);
			sound_text = new Sprite(assetsManager.sound_settings_es);
			sound_text.setPosition(240 - assetsManager.sound_settings_es.getWidth() / 2, 275);
		}else if(MyGdxGame.locale.equals("en")){
			shop_cart_button = new Button(assetsManager.shop_cart_en , 15, 190);
			sound_text = new Sprite(assetsManager.sound_settings_en);
			sound_text.setPosition(240 - assetsManager.sound_settings_en.getWidth() / 2, 275);
		}

		// The icon follows the current global flag; both icons use the width of sound_mark_off for
		// x, so they share the same left edge.
		if(MyGdxGame.fx_boolean){
			fx_sound_bttn = new Button(assetsManager.sound_mark_on, 240 - assetsManager.sound_mark_off.getWidth() / 2, 415);
		}else {
			fx_sound_bttn = new Button(assetsManager.sound_mark_off, 240 - assetsManager.sound_mark_off.getWidth() / 2, 415);
		}
		if(MyGdxGame.music_boolean){
			music_sound_bttn = new Button(assetsManager.sound_mark_on, 240 - assetsManager.sound_mark_off.getWidth() / 2, 175);
		}else {
			music_sound_bttn = new Button(assetsManager.sound_mark_off, 240 - assetsManager.sound_mark_off.getWidth() / 2, 175);
		}
	}

	@Override
	public void handleinput() {
		// isKeyPressed reports held state and stays true over several frames, so ready is cleared
		// to stop another Interstitial being set on the next frame.
		if(ready){
			if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)){
				ready = false;
				gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
			}
		}
		// Touches are read even when ready is false, because the close button's branch does not
		// check ready.
		if (Gdx.input.justTouched()) {

			// Screen y grows downward; unprojecting through the camera gives world coordinates
			// that match where render draws the buttons.
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			temp.set(touch.x, touch.y, 0);
			cam.unproject(temp);
			touch.set(temp.x, temp.y);
			// Only the first matching branch runs, and the main buttons respond only while neither
			// overlay is shown.
			if (ready && !show_IAP && !show_sound_settings && press_on_button(touch, arrow_back_button)) {
				gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
				if(MyGdxGame.fx_boolean){
					assetsManager.knock.play();
				}
			}else if (ready && !show_IAP && !show_sound_settings && press_on_button(touch,sound_button)) {
				ready = false;
				if(MyGdxGame.fx_boolean){
					assetsManager.knock.play();
				}
				// Input stays blocked for two seconds, which outlasts the roughly 0.6 s wiggle.
				Timeline.createSequence()
						.pushPause(2f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								ready = true;
							}
						})
						.start(manager);
				// The targets are computed once from x at press time, and repeat(2) plays the pair
				// three times. For x = 50 the path is 60, 40, 60, 40, 60, 40, and the completion
				// callback then adds 10 to return x to 50.
				Timeline.createSequence()
						.push(Tween.to(sound_position, PositionAccessor.POS_X, 0.1f).target(sound_position.getX() + 10))
						.push(Tween.to(sound_position, PositionAccessor.POS_X, 0.1f).target(sound_position.getX() - 10))
						.repeat(2, 0f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								// The overlay opens when the wiggle ends, but its toggle buttons
								// also need ready, so they work only after the two-second pause.
								show_sound_settings = true;
								sound_position.setX(sound_position.getX() + 10);
							}
						})
						.start(manager);
			}else if (ready && !show_IAP && !show_sound_settings && press_on_button(touch,privacy_button)) {
				ready = false;
				if(MyGdxGame.fx_boolean){
					assetsManager.knock.play();
				}
				Timeline.createSequence()
						.pushPause(2f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								ready = true;
							}
						})
						.start(manager);
				// The same three-pass wiggle as the sound button; the completion callback restores
				// x and then asks the platform interface to show the policy.
				Timeline.createSequence()
						.push(Tween.to(privacy_position, PositionAccessor.POS_X, 0.1f).target(privacy_position.getX() + 10))
						.push(Tween.to(privacy_position, PositionAccessor.POS_X, 0.1f).target(privacy_position.getX() - 10))
						.repeat(2, 0f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								privacy_position.setX(privacy_position.getX() + 10);
								myInterface.showPolicy();
							}
						})
						.start(manager);
			}else if (ready && !show_IAP && !show_sound_settings && press_on_button(touch,shopping_button)) {
				ready = false;
				if(MyGdxGame.fx_boolean){
					assetsManager.knock.play();
				}
				Timeline.createSequence()
						.pushPause(2f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								ready = true;
							}
						})
						.start(manager);
				Timeline.createSequence()
						.push(Tween.to(shopping_position, PositionAccessor.POS_X, 0.1f).target(shopping_position.getX() + 10))
						.push(Tween.to(shopping_position, PositionAccessor.POS_X, 0.1f).target(shopping_position.getX() - 10))
						.repeat(2, 0f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								// The purchase overlay opens only when IAP_buy_all returns false;
								// when it returns true, the wiggle ends with nothing shown.
								if(!myInterface.IAP_buy_all()){
									show_IAP = true;
								}
								shopping_position.setX(shopping_position.getX() + 10);
							}
						})
						.start(manager);
			}else if (ready && !show_IAP && !show_sound_settings && press_on_button(touch,language_button)) {
				ready = false;
				if(MyGdxGame.fx_boolean){
					assetsManager.knock.play();
				}
				Timeline.createSequence()
						.pushPause(2f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								ready = true;
							}
						})
						.start(manager);
				Timeline.createSequence()
						.push(Tween.to(language_position, PositionAccessor.POS_X, 0.1f).target(language_position.getX() + 10))
						.push(Tween.to(language_position, PositionAccessor.POS_X, 0.1f).target(language_position.getX() - 10))
						.repeat(2, 0f)
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int eventType, BaseTween<?> tween) {
								// Any locale other than "es" becomes "es", so repeated presses
								// alternate between the two values.
								if(MyGdxGame.locale.equals("es")){
									MyGdxGame.locale = "en";
								}else{
									MyGdxGame.locale = "es";
								}
								//Store the new MyGdxGame.locale
								preferences.putString("locale", MyGdxGame.locale);
								// flush writes the preference to storage so the choice survives a
								// restart.
								preferences.flush();
								// A new Settings is built so its constructor picks the textures
								// for the new locale; it starts with ready false and waits one
								// second again.
								gsm.set(new Settings(gsm, assetsManager, myInterface));
							}
						})
						.start(manager);
			}else if ((show_IAP || show_sound_settings) && press_on_button(touch,close_layer_button)) {
				if(MyGdxGame.fx_boolean){
					assetsManager.knock.play();
				}
				show_IAP = false;
				show_sound_settings = false;
			}else if (ready && show_IAP && press_on_button(touch,shop_cart_button)) {
				if(MyGdxGame.fx_boolean){
					assetsManager.knock.play();
				}
				// Leaves the overlay open, so the purchase can be started again on a later touch.
				myInterface.start_billing_flow("buy_all");
			}else if (ready && show_sound_settings && press_on_button(touch,fx_sound_bttn)) {

				// The global flag is flipped first; the button is then rebuilt with the matching
				// icon at the same spot, and the value is saved under "fx".
				MyGdxGame.fx_boolean = !MyGdxGame.fx_boolean;

				if(MyGdxGame.fx_boolean){
					fx_sound_bttn = new Button(assetsManager.sound_mark_on, 240 - assetsManager.sound_mark_off.getWidth() / 2, 415);

					preferences.putBoolean("fx", true);
				}else{
					fx_sound_bttn = new Button(assetsManager.sound_mark_off, 240 - assetsManager.sound_mark_off.getWidth() / 2, 415);

					preferences.putBoolean("fx", false);
				}
				preferences.flush();
			}else if (ready && show_sound_settings && press_on_button(touch,music_sound_bttn)) {

				// Besides saving "music", this starts or stops the background track at once, so
				// the change is heard before leaving the screen.
				MyGdxGame.music_boolean = !MyGdxGame.music_boolean;

				if(MyGdxGame.music_boolean){
					music_sound_bttn = new Button(assetsManager.sound_mark_on, 240 - assetsManager.sound_mark_off.getWidth() / 2, 175);
					preferences.putBoolean("music", true);
					assetsManager.background.play();
				}else{
					music_sound_bttn = new Button(assetsManager.sound_mark_off, 240 - assetsManager.sound_mark_off.getWidth() / 2, 175);
					preferences.putBoolean("music", false);
					assetsManager.background.stop();
				}
				preferences.flush();
			}

		}

	}

	@Override
	public void render(SpriteBatch batch) {
		// Uses the same camera as the unproject in handleinput, so drawn positions and touch tests
		// agree.
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.draw(assetsManager.chalkboard,0,0);
		if(MyGdxGame.locale.equals("es")){
			batch.draw(assetsManager.settings_text_es, 240 - assetsManager.settings_text_es.getWidth() / 2, 735);
		}else{
			batch.draw(assetsManager.settings_text_en, 240 - assetsManager.settings_text_en.getWidth() / 2, 735);
		}
		// These four buttons are drawn at their tweened positions, so the wiggle shows on screen.
		batch.draw(sound_button.getTexture(), sound_position.getX(), sound_position.getY());
		batch.draw(language_button.getTexture(), language_position.getX(), language_position.getY());
		batch.draw(shopping_button.getTexture(), shopping_position.getX(), shopping_position.getY());
		batch.draw(privacy_button.getTexture(), privacy_position.getX(), privacy_position.getY());
		batch.draw(arrow_back_button.getTexture(), arrow_back_button.getPosition().x, arrow_back_button.getPosition().y);
		// The overlays are drawn after the base buttons so they cover them; layer_background is
		// centred at (240, 400).
		if(show_IAP){
			batch.draw(assetsManager.layer_background, 240 - assetsManager.layer_background.getWidth() / 2, 400 - assetsManager.layer_background.getHeight() / 2);
			batch.draw(shop_cart_button.getTexture(), shop_cart_button.getPosition().x, shop_cart_button.getPosition().y);
			batch.draw(close_layer_button.getTexture(), close_layer_button.getPosition().x, close_layer_button.getPosition().y);
		}
		if(show_sound_settings){
			batch.draw(assetsManager.layer_background, 240 - assetsManager.layer_background.getWidth() / 2, 400 - assetsManager.layer_background.getHeight() / 2);
			batch.draw(close_layer_button.getTexture(), close_layer_button.getPosition().x, close_layer_button.getPosition().y);
			sound_text.draw(batch);
			batch.draw(fx_sound_bttn.getTexture(), fx_sound_bttn.getPosition().x, fx_sound_bttn.getPosition().y);
			batch.draw(music_sound_bttn.getTexture(), music_sound_bttn.getPosition().x, music_sound_bttn.getPosition().y);
		}
		batch.end();
	}

	@Override
	public void update(float delta) {
		// Input is handled first, against the current flags; advancing the manager afterwards may
		// then fire callbacks that change ready or the overlay flags.
		handleinput();
		manager.update(delta);
	}
	/**
	 * The bounds are strict and use the rectangle's origin plus the texture size: for x = 50 and
	 * width 100, touches at x = 50 or 150 miss and x = 51 hits.
	 */
	private boolean press_on_button(Vector2 vector, Button button){
		if(vector.x > button.getRectangle().x
				&& vector.x < button.getRectangle().x + button.getTexture().getWidth()
				&& vector.y > button.getRectangle().y
				&& vector.y < button.getRectangle().y + button.getTexture().getHeight()){
			return true;
		}else{
			return false;
		}
	}

}
