package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Graphics.Animation;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;

/**
 * Exit confirmation screen. "No" or back pops to the state underneath, and "yes" closes the app.
 */
public class Exit extends State {

	// Indicator if the game is ready to handle the user input.
	private boolean ready;
	// Touch coordinates in the screen.
	private Vector2 touch;
	// Touch coordinates in the world.
	private Vector3 temp;
	// Buttons on the scene.
	private Button yes, no;

	private Animation girl;

	// Manager to the tweens objects.
	private TweenManager manager;

	Exit(GameStateManager gsm, AssetsManager assetsManager, Interface myInterface) {
		super(gsm, assetsManager, myInterface);
		cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
		// Define the coordinates.
		touch = new Vector2();
		temp = new Vector3();
		// Configure the tweens.
		manager = new TweenManager();
		// Only "es" and "en" assign the yes button.
		if (MyGdxGame.locale.equals("es")) {
			yes = new Button(assetsManager.yes_text_es, 100, 190);
		} else if (MyGdxGame.locale.equals("en")) {
			yes = new Button(assetsManager.yes_text_en, 100, 190);
		}

		no = new Button(assetsManager.no_text, 300, 170);
		// Two frames over 1 second, so each shows for 0.5 s, looping.
		girl = new Animation(assetsManager.exit_girl, 2, 1);

		// Input stays disabled for the first second, so the touch or key that opened this screen
		// does not answer it.
		Timeline.createSequence().pushPause(1).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				ready = true;
			}
		}).start(manager);
	}

	@Override
	public void handleinput() {
		if (ready) {
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
				// Pops back to the state that pushed this screen.
				gsm.pop();
			}
		}

		if (Gdx.input.justTouched()) {
			// Coordinates of the current touch.
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			// Unproject the coordinates to the world.
			temp.set(touch.x, touch.y, 0);
			cam.unproject(temp);
			touch.set(temp.x, temp.y);

			// The yes and no checks are independent ifs. Both are gated on ready, unlike the touch
			// capture above.
			if (ready && press_on_button(touch, yes)) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				// Assets are released before the app is asked to exit.
				assetsManager.dispose();
				Gdx.app.exit();
			}

			if (ready && press_on_button(touch, no)) {
				if (MyGdxGame.fx_boolean) {
					assetsManager.knock.play();
				}
				gsm.pop();
			}
		}
	}

	@Override
	public void update(float delta) {
		handleinput();
		manager.update(delta);
		// The animation runs whether or not input is ready.
		girl.update(delta);
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(assetsManager.chalkboard, 0, 0);
		if (MyGdxGame.locale.equals("es")) {
			sb.draw(assetsManager.exit_text_es, 240 - assetsManager.exit_text_es.getWidth() / 2, 350);
		} else {
			sb.draw(assetsManager.exit_text_en, 240 - assetsManager.exit_text_en.getWidth() / 2, 350);
		}
		sb.draw(yes.getTexture(), yes.getPosition().x, yes.getPosition().y);
		sb.draw(no.getTexture(), no.getPosition().x, no.getPosition().y);
		sb.draw(girl.getFrame(), 111, 580);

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
		return (p.x > button.getRectangle().x && p.x < button.getRectangle().x + button.getTexture().getWidth()
				&& p.y > button.getRectangle().y && p.y < button.getRectangle().y + button.getTexture().getHeight());
	}

}
