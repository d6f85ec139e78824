/*
 * Shows a pause confirmation over the chalkboard. Yes leaves the game for the menu through an
 * Interstitial, while no or the back key pops this state to reveal the one beneath. Input is
 * accepted only after a 1-second timeline, advanced in update, sets ready.
 */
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
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;

public class PauseGame extends State {

    private Button yes, no;
    private Vector2 touch;
    private Vector3 temp;
    private boolean ready;
    private TweenManager manager;

    PauseGame(GameStateManager gsm, AssetsManager am, Interface ii) {
        super(gsm, am, ii);
        cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
        touch = new Vector2();
        temp = new Vector3();
        manager = new TweenManager();
        // yes is assigned only for the es and en locales, and both use the same position.
        if (MyGdxGame.locale.equals("es"))
            yes = new Button(am.yes_text_es, 90, 170);
        else if (MyGdxGame.locale.equals("en"))
            yes = new Button(am.yes_text_en, 90, 170);
        no = new Button(am.no_text, 300, 150);
        Timeline.createSequence().pushPause(1.0f).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                ready = true;
            }
        }).start(manager);
    }

    @Override
    public void handleinput() {
        if (ready && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))) {
            // Unlike yes, back and no return with pop rather than replacing the top of the stack.
            gsm.pop();
        }

        if (Gdx.input.justTouched()) {
            touch.set(Gdx.input.getX(), Gdx.input.getY());
            temp.set(touch.x, touch.y, 0);
            cam.unproject(temp);
            touch.set(temp.x, temp.y);
            if (ready && press_on_button(touch, yes)) {
                // The quiz, clock and clapping sounds are stopped here before the switch to the
                // menu.
                assetsManager.quiz_background.stop();
                assetsManager.clock.stop();
                assetsManager.clapping.stop();
                gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
            }
            // This is checked separately rather than with else, so one tap is tested against both
            // buttons.
            if (ready && press_on_button(touch, no)) {
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                gsm.pop();
            }
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(assetsManager.chalkboard, 0, 0);
        // The Spanish image is centred on x=250 and the English one on x=240; both sit at y=370.
        if (MyGdxGame.locale.equals("es"))
            sb.draw(assetsManager.game_pause_es, 250-(assetsManager.game_pause_es.getWidth() >> 1), 800-430);
        else
            sb.draw(assetsManager.game_pause_en, 240-(assetsManager.game_pause_en.getWidth() >> 1), 800-430);
        sb.draw(yes.getTexture(), yes.getPosition().x, yes.getPosition().y);
        sb.draw(no.getTexture(), no.getPosition().x, no.getPosition().y);
        sb.end();
    }

    @Override
    public void update(float dt) {
        handleinput();
        manager.update(dt);
    }

    private boolean press_on_button(Vector2 touch, Button button) {
        // Same strict-edge test as the menu: the edges of the texture-sized box do not count.
        return touch.x > button.getRectangle().x && touch.x < button.getRectangle().x + button.getTexture().getWidth()
                && touch.y > button.getRectangle().y && touch.y < button.getRectangle().y + button.getTexture().getHeight();
    }
}
