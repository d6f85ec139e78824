/*
 * Runs the main menu screen: it builds localized buttons, starts background audio, and turns taps
 * into moves to other states through the GameStateManager. A 1-second timeline driven by the
 * private TweenManager sets ready, and every tap branch checks it, so input is ignored until
 * update has called manager.update for that long. Two overlay panels, the rate request and the
 * helpers offer, are tracked by ask_rate and show_helpers_panel. While either is set, only its own
 * buttons respond, and render draws it on top. Four buttons wiggle through Position objects before
 * acting, and the play label swings by a per-frame offset.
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
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Position;
import com.gmail.ramosmarbella.squizme.Tweens.PositionAccessor;

public class Menu extends State {

    private Button play, rate, scores, share, settings, ask_rate_button, close_panel, helpers_reward_button, close_helpers_panel;
    /**
     * Drawing positions for the four side buttons; tweens move these, while each Button keeps its
     * construction rectangle for hit tests.
     */
    private Position rate_position, scores_position, share_position, settings_position;
    /**
     * Reused for every touch, so converting screen to world coordinates allocates nothing per
     * frame.
     */
    private Vector2 touch;
    private Vector3 temp;
    private TweenManager manager;
    /**
     * ready gates all input; right is the current swing direction of the play label; ask_rate and
     * show_helpers_panel say which overlay, if any, is up.
     */
    private boolean ready, right, ask_rate, show_helpers_panel;
    private int play_offset;

    Menu(GameStateManager gsm, AssetsManager am, Interface ii) {
        super(gsm, am, ii);
        cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
        manager = new TweenManager();
        // Registration is global to the tween engine and lets Tween.to animate a Position's x
        // through PositionAccessor.POS_X, which the button wiggles below rely on.
        Tween.registerAccessor(Position.class, new PositionAccessor());
        touch = new Vector2();
        temp = new Vector3();
        rate_position = new Position(30, 500, 0);
        scores_position = new Position(240, 470, 0);
        share_position = new Position(27, 260, 0);
        settings_position = new Position(280, 240, 0);
        if (MyGdxGame.locale.equals("es")){
            // Centred on x=240: a 200-pixel-wide texture gives 240 - 100 = 140. Buttons are
            // created only for the es and en locales.
            play = new Button(am.play_text_es, 240 - (am.play_text_es.getWidth() >> 1), 75);
            rate = new Button(am.rate_es, rate_position.getX(), rate_position.getY());
            scores = new Button(am.scores_es, scores_position.getX(), scores_position.getY());
            share = new Button(am.share_es, share_position.getX(), share_position.getY());
            settings = new Button(am.settings_es, settings_position.getX(), settings_position.getY());
            ask_rate_button = new Button(am.ask_rate_panel_es, 240 - (am.ask_rate_panel.getWidth() >> 1), 400 - (am.ask_rate_panel.getHeight() >> 1));
            // Both close buttons share texture and position, so one tap spot closes whichever
            // panel is showing.
            close_panel = new Button(assetsManager.close_layer, 410, 635);
            helpers_reward_button = new Button(am.video_reward_helpers_es, 240 - (am.video_reward_helpers_es.getWidth() >> 1), 400 - (am.video_reward_helpers_es.getHeight() >> 1));
            close_helpers_panel = new Button(assetsManager.close_layer, 410, 635);
        }
        else if (MyGdxGame.locale.equals("en")){
            play = new Button(am.play_text_en, 240 - (am.play_text_en.getWidth() >> 1), 75);
            rate = new Button(am.rate_en, rate_position.getX(), rate_position.getY());
            scores = new Button(am.scores_en, scores_position.getX(), scores_position.getY());
            share = new Button(am.share_en, share_position.getX(), share_position.getY());
            settings = new Button(am.settings_en, settings_position.getX(), settings_position.getY());
            ask_rate_button = new Button(am.ask_rate_panel, 240 - (am.ask_rate_panel.getWidth() >> 1), 400 - (am.ask_rate_panel.getHeight() >> 1));
            close_panel = new Button(assetsManager.close_layer, 410, 635);
            helpers_reward_button = new Button(am.video_reward_helpers_en, 240 - (am.video_reward_helpers_en.getWidth() >> 1), 400 - (am.video_reward_helpers_en.getHeight() >> 1));
            close_helpers_panel = new Button(assetsManager.close_layer, 410, 635);
        }
        if (MyGdxGame.music_boolean) {
            am.background.play();
            am.bell.play(0.5f);
        }
        // Input stays disabled until this pause completes, so taps in the first second are
        // ignored.
        Timeline.createSequence().pushPause(1f).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                ready = true;
            }
        }).start(manager);
        Preferences preferences = Gdx.app.getPreferences("prefs");
        // When IAP_buy_all returns true the rate panel is never shown, since ask_rate keeps its
        // default false.
        if (!ii.IAP_buy_all())
            ask_rate = preferences.getBoolean("ask_rate", false);
    }

    @Override
    public void handleinput() {
        // isKeyPressed stays true while the key is held, so ready is cleared and re-armed after 1
        // second; without this, Exit would be pushed once per frame.
        if (ready && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))) {
            ready = false;
            Timeline.createSequence().pushPause(1f).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    ready = true;
                }
            }).start(manager);
            // push keeps this menu under Exit in the state stack, unlike the gsm.set calls below.
            gsm.push(new Exit(gsm, assetsManager, myInterface));
        }

        if (Gdx.input.justTouched()) {
            // Screen y grows downward; unproject maps the touch into the camera's world space so
            // it matches the button rectangles.
            touch.set(Gdx.input.getX(), Gdx.input.getY());
            temp.set(touch.x, touch.y, 0);
            cam.unproject(temp);
            touch.set(temp.x, temp.y);
            // The else-if chain acts on at most one button per tap; the four main buttons need
            // ready and neither panel showing.
            if (press_on_button(touch, play) && ready && !ask_rate && !show_helpers_panel){
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                if (MyGdxGame.show_helpers)  // helpers already active: go straight to the game
                    gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
                else {
                    Preferences preferences = Gdx.app.getPreferences("prefs");
                    // The panel is offered only when the stored flag is set; otherwise play starts
                    // at once.
                    if (preferences.getBoolean("show_helpers_panel", false))
                        show_helpers_panel = true;
                    else
                        gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
                }
            }
            else if (press_on_button(touch, scores) && ready && !ask_rate && !show_helpers_panel){
                ready = false;
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                // Both targets are computed now from the resting x, so the label moves to x+10
                // then x-10. repeat(2, 0) plays that pair three times, about 0.6 seconds, before
                // the completion callback switches state.
                Timeline.createSequence().push(Tween.to(scores_position, PositionAccessor.POS_X, 0.1f).target(scores_position.getX()+10))
                        .push(Tween.to(scores_position, PositionAccessor.POS_X, 0.1f).target(scores_position.getX()-10))
                        .repeat(2, 0).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        gsm.set(new Interstitial(gsm, assetsManager, myInterface, "SCORES"));
                    }
                }).start(manager);
            }
            else if (press_on_button(touch, rate) && ready && !ask_rate && !show_helpers_panel){
                ready = false;
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                Timeline.createSequence().push(Tween.to(rate_position, PositionAccessor.POS_X, 0.1f).target(rate_position.getX()+10))
                        .push(Tween.to(rate_position, PositionAccessor.POS_X, 0.1f).target(rate_position.getX()-10))
                        .repeat(2, 0).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        // The wiggle ends at x-10, so adding 10 returns the label to its rest
                        // spot: rate from x=30 passes 40 and 20, then goes back to 30. ready is
                        // re-armed because this screen stays active.
                        myInterface.goToStore();
                        rate_position.setX(rate_position.getX()+10);
                        ready = true;
                    }
                }).start(manager);
            }
            else if (press_on_button(touch, settings) && ready && !ask_rate && !show_helpers_panel){
                ready = false;
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                Timeline.createSequence().push(Tween.to(settings_position, PositionAccessor.POS_X, 0.1f).target(settings_position.getX()+10))
                        .push(Tween.to(settings_position, PositionAccessor.POS_X, 0.1f).target(settings_position.getX()-10))
                        .repeat(2, 0).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        gsm.set(new Interstitial(gsm, assetsManager, myInterface, "SETTINGS"));
                    }
                }).start(manager);
            }
            else if (press_on_button(touch, share) && ready && !ask_rate && !show_helpers_panel){
                ready = false;
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                Timeline.createSequence().push(Tween.to(share_position, PositionAccessor.POS_X, 0.1f).target(share_position.getX()+10))
                        .push(Tween.to(share_position, PositionAccessor.POS_X, 0.1f).target(share_position.getX()-10))
                        .repeat(2, 0).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        // Same restoring step as rate: share ends at 17 and returns to 27.
                        myInterface.shareGame();
                        share_position.setX(share_position.getX()+10);
                        ready = true;
                    }
                }).start(manager);
            }
            else if (press_on_button(touch, close_panel) && ready && ask_rate && !show_helpers_panel){
                // Dismisses the rate panel for this visit only; nothing is saved, so the stored
                // ask_rate flag still applies next time.
                ask_rate = false;
            }
            else if (press_on_button(touch, ask_rate_button) && ready && ask_rate && !show_helpers_panel) {
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                // The store opens right away; the saved flags and the panel change wait 0.5
                // seconds.
                myInterface.goToStore();
                Timeline.createSequence().pushPause(0.5f).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        Preferences preferences = Gdx.app.getPreferences("prefs");
                        preferences.putBoolean("rate_done", true);
                        preferences.putBoolean("ask_rate", false);
                        preferences.flush();
                        ask_rate = false;
                        // The extra life is granted only when lives is exactly 2.
                        if (MyGdxGame.lives == 2)
                            MyGdxGame.lives = 3;
                    }
                }).start(manager);
            } else if (press_on_button(touch, close_helpers_panel) && ready && !ask_rate && show_helpers_panel){
                // Declining the helpers still starts the game, after a 0.3-second pause.
                show_helpers_panel = false;
                Timeline.createSequence().pushPause(0.3f).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
                    }
                }).start(manager);
            } else if (press_on_button(touch, helpers_reward_button) && ready && !ask_rate && show_helpers_panel){
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                // The reward outcome is not read here; this state only asks for the video and then
                // starts the game, like the close button does.
                myInterface.show_video_reward("helpers");
                show_helpers_panel = false;
                Timeline.createSequence().pushPause(0.3f).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        gsm.set(new Interstitial(gsm, assetsManager, myInterface, "PLAY"));
                    }
                }).start(manager);
            }
        }
    }

    @Override
    public void update(float dt) {
        // Input runs first, so any timeline it starts is advanced in the same frame; all tween
        // callbacks fire from manager.update.
        handleinput();
        manager.update(dt);
        // swing the play button back and forth between -20 and 20
        if (right)
            play_offset++;
        else
            play_offset--;

        // The offset changes by one per frame, not per dt, and flips only after passing a bound.
        // Starting at 0 it falls to -21, right turns true, and it climbs to 21, so the swing spans
        // -21 to 21.
        if (play_offset > 20)
            right = false;
        else if (play_offset < -20)
            right = true;
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        // Drawn back to front, so the panels drawn last sit above the buttons.
        sb.draw(assetsManager.chalkboard, 0, 0);
        sb.draw(assetsManager.logo, 240 - (assetsManager.logo.getWidth() >> 1), 800-112-1);
        // Only the drawing is offset; press_on_button still tests play at its constructed
        // rectangle.
        sb.draw(play.getTexture(), play.getPosition().x + play_offset, play.getPosition().y);
        // The side buttons are drawn at their tweened Position rather than at the Button position.
        sb.draw(scores.getTexture(), scores_position.getX(), scores_position.getY());
        sb.draw(rate.getTexture(), rate_position.getX(), rate_position.getY());
        sb.draw(settings.getTexture(), settings_position.getX(), settings_position.getY());
        sb.draw(share.getTexture(), share_position.getX(), share_position.getY());
        if (ask_rate) {
            sb.draw(ask_rate_button.getTexture(), ask_rate_button.getPosition().x, ask_rate_button.getPosition().y);
            sb.draw(close_panel.getTexture(), close_panel.getPosition().x, close_panel.getPosition().y);
        } else if (show_helpers_panel) {
            // The helpers panel reuses close_panel's texture and coordinates, which are the same
            // as close_helpers_panel's.
            sb.draw(helpers_reward_button.getTexture(), helpers_reward_button.getPosition().x, helpers_reward_button.getPosition().y);
            sb.draw(close_panel.getTexture(), close_panel.getPosition().x, close_panel.getPosition().y);
        }
        sb.end();
    }

    private boolean press_on_button(Vector2 touch, Button button){
        // The strict comparisons exclude the edges: a button at x=140 with a 200-pixel texture
        // accepts only 140 < x < 340. Width and height come from the texture, not the rectangle.
        return touch.x > button.getRectangle().x && touch.x < button.getRectangle().x + button.getTexture().getWidth()
                && touch.y > button.getRectangle().y && touch.y < button.getRectangle().y + button.getTexture().getHeight();

    }
}
