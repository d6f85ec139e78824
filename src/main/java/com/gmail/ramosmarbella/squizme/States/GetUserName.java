/*
 * Collects a player name after a game so the score can be submitted, and saves the score as the
 * local best if it beats the stored one. The constructor starts a 1-second tween that sets
 * `ready`, and `ready` gates the back key and the error-sound cooldown. `update` polls touches and
 * keys, then advances the animation and the tweens. Text typed into the name box arrives through
 * `input` or `canceled`. The localized prompt in `user_name` stands for "no name yet", and the
 * arrow button only moves on to the score screen once `user_name` differs from it.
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
import com.gmail.ramosmarbella.squizme.Graphics.Animation;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.WebServer.SendData;

/**
 * Acts as its own `TextInputListener`, so the system text dialog opened from `handleinput` reports
 * back through `input` and `canceled`, which rewrite `user_name` for the next `render`.
 */
public class GetUserName extends State implements Input.TextInputListener {

    private static final String user_name_en = "Enter your name";
    private static final String user_name_es = "Introduce tu nombre";

    private Button arrow_button, name;
    private Animation bar;
    private String user_name;
    private GlyphLayout glyphLayout;
    /**
     * Stays false until a 1-second pause tween fires. It is set back to false after each back
     * press or rejected submit, which turns it into a one-second cooldown.
     */
    private boolean ready;
    private TweenManager manager;

    GetUserName(GameStateManager gsm, AssetsManager assetsManager, Interface myInterface){
        super(gsm, assetsManager, myInterface);
        myInterface.firebaseEvent("GET_USER_NAME");
        cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
        // A locale other than "en" gets the Spanish prompt. That prompt is also the sentinel
        // compared against when the arrow is pressed.
        if(MyGdxGame.locale.equals("en"))
            user_name = user_name_en;
        else
            user_name = user_name_es;
        if(MyGdxGame.music_boolean)
            assetsManager.clapping.play();
        manager = new TweenManager();
        // The pause only elapses as `update` feeds `dt` into `manager`, so input stays locked for
        // one second of updated time after the screen appears.
        Timeline.createSequence().pushPause(1).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                ready = true;
            }
        }).start(manager);
        arrow_button = new Button(assetsManager.arrow, 240 - assetsManager.arrow.getWidth()/2, 100);
        name = new Button(assetsManager.dust_user_name, 240 - assetsManager.dust_user_name.getWidth()/2, 230);
        glyphLayout = new GlyphLayout();
        bar = new Animation(assetsManager.bar, 2, 1);
        assetsManager.font.setColor(Color.WHITE);
        // Keeps the higher of the stored and current score. For example, a stored 12 and a score
        // of 15 writes 15; a score of 12 leaves it unchanged. `flush` persists the change.
        Preferences prefs = Gdx.app.getPreferences("prefs");
        int best_score = prefs.getInteger("best_score", 0);
        if(MyGdxGame.score > best_score){
            prefs.putInteger("best_score", MyGdxGame.score);
            prefs.flush();
        }
    }

    @Override
    public void handleinput() {
        if(ready) {
            // `isKeyPressed` is true on every frame the key is held, so clearing `ready` and
            // re-arming it after one second stops a held key from pushing a new `PauseGame` every
            // frame.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                ready = false;
                Timeline.createSequence().pushPause(1).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        ready = true;
                    }
                }).start(manager);
                gsm.push(new PauseGame(gsm, assetsManager, myInterface));
            }
        }
        if(Gdx.input.justTouched()){
            Vector2 touch_position = new Vector2(Gdx.input.getX(), Gdx.input.getY());
            Vector3 p = new Vector3(touch_position.x, touch_position.y, 0);
            // Converts the touch from screen pixels, which have their origin at the top left, into
            // the camera's world coordinates, so it can be compared with button rectangles placed
            // in world units.
            cam.unproject(p);
            touch_position.set(p.x, p.y);
            if(press_on_button(touch_position, name)){
                if(MyGdxGame.locale.equals("en"))
                    Gdx.input.getTextInput(this,
                            user_name_en, "","");
                else
                    Gdx.input.getTextInput(this,
                            user_name_es, "","");
            }
            else if(press_on_button(touch_position, arrow_button)){
                if(MyGdxGame.locale.equals("es")) {
                    // If `user_name` still equals the prompt, no name was accepted, so the branch
                    // plays the error sound instead of submitting. Typed text can never match the
                    // prompt, because `input` cuts it to 10 characters and both prompts are
                    // longer.
                    if (!user_name.equals(user_name_es)) {
                        new SendData(user_name, MyGdxGame.score);
                        myInterface.firebaseEvent(user_name + " " + MyGdxGame.score);
                        assetsManager.clapping.stop();
                        gsm.set(new Interstitial(gsm, assetsManager, myInterface, "SCORES"));
                    } else {
                        // `ready` throttles the error sound to at most one play per second of
                        // repeated taps.
                        if (ready) {
                            ready = false;
                            Timeline.createSequence().pushPause(1).setCallback(new TweenCallback() {
                                @Override
                                public void onEvent(int i, BaseTween<?> baseTween) {
                                    ready = true;
                                }
                            }).start(manager);
                            if(MyGdxGame.fx_boolean)
                                assetsManager.error_sound.play();
                        }
                    }
                }
                else {
                    if (!user_name.equals(user_name_en)) {
                        new SendData(user_name, MyGdxGame.score);
                        myInterface.firebaseEvent(user_name + " " + MyGdxGame.score);
                        assetsManager.clapping.stop();
                        gsm.set(new Interstitial(gsm, assetsManager, myInterface, "SCORES"));
                    } else {
                        if (ready) {
                            ready = false;
                            Timeline.createSequence().pushPause(1).setCallback(new TweenCallback() {
                                @Override
                                public void onEvent(int i, BaseTween<?> baseTween) {
                                    ready = true;
                                }
                            }).start(manager);
                            if(MyGdxGame.fx_boolean)
                                assetsManager.error_sound.play();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void update(float dt) {
        // Input is handled before the tweens advance, so a `ready` callback due this frame only
        // takes effect on the next frame's input.
        handleinput();
        bar.update(dt);
        manager.update(dt);
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(assetsManager.chalkboard, 0, 0);
        sb.draw(assetsManager.celebration, 0, 800 - assetsManager.celebration.getHeight());
        draw_score(sb);
        draw_user_name(sb);
        sb.draw(arrow_button.getTexture(), arrow_button.getPosition().x, arrow_button.getPosition().y);
        sb.end();
    }

    private void draw_user_name(SpriteBatch sb){
        // The font is shared with `draw_score` at a different scale, so each method sets its own
        // scale before it measures and draws.
        assetsManager.font.getData().setScale(0.3f);
        glyphLayout.setText(assetsManager.font, user_name);
        sb.draw(name.getTexture(), name.getPosition().x, name.getPosition().y);
        assetsManager.font.draw(sb, user_name, 240 - glyphLayout.width/2, 290);
        // The animated bar sits just right of the centred text. A text 100 units wide starts at
        // x=190, and the bar is drawn at x=290.
        sb.draw(bar.getFrame(), 240 + glyphLayout.width/2, 260);
    }
    private void draw_score(SpriteBatch sb){
        assetsManager.font.getData().setScale(0.7f);
        glyphLayout.setText(assetsManager.font, "" + MyGdxGame.score);
        assetsManager.font.draw(sb, "" + MyGdxGame.score, 240 - glyphLayout.width/2, 600);
    }
    private boolean press_on_button(Vector2 touch_position, Button button) {
        // The bounds are strict, so a touch exactly on an edge misses. The width and height come
        // from the texture, with the rectangle giving only the corner.
        if (touch_position.x > button.getRectangle().x && touch_position.x < button.getRectangle().x + button.getTexture().getWidth()) {
            if (touch_position.y > button.getRectangle().y && touch_position.y < button.getRectangle().y + button.getTexture().getHeight() ) {
                return true;
            }
        }
        return false;
    }
    // User input
    @Override
    public void input(String s) {
        user_name = s;
        // Each run of characters other than ASCII letters and digits becomes one space. For
        // example, "  Ana--María!! " becomes " Ana Mar a ", and trimming then gives "Ana Mar a".
        user_name = user_name.replaceAll("[^a-zA-Z0-9]+", " ");
        user_name = user_name.trim();
        // Input that is empty after cleaning falls back to the localized prompt, so the arrow
        // button treats it as no name.
        if(user_name.length() == 0){
            if(MyGdxGame.locale.equals("en"))
                user_name = user_name_en;
            else
                user_name = user_name_es;
        }
        else if(user_name.length() > 10){
            // Keeps the first 10 characters. For example, "abcdefghijkl" becomes "abcdefghij".
            user_name = user_name.substring(0, 10);
        }
    }
    @Override
    public void canceled() {
        // Cancelling always restores the prompt, even if a valid name was entered earlier, so the
        // player has to enter a name again before submitting.
        if(MyGdxGame.locale.equals("en"))
            user_name = user_name_en;
        else
            user_name = user_name_es;
    }
}
