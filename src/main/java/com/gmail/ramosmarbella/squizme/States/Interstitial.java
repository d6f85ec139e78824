/*
 * A transition screen that shows a chalk piece zig-zagging across the chalkboard, then replaces
 * itself with the screen named by `target` after 1.5 seconds. The switch happens inside a tween
 * callback, so it only fires while `update` keeps advancing `manager`. The sprite's motion is
 * counted in frames, not in elapsed time.
 */
package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Position;
import com.gmail.ramosmarbella.squizme.Tweens.PositionAccessor;

public class Interstitial extends State{

    private Sprite sprite;
    private boolean up;
    private int counter;
    /**
     * Drives only the 1.5-second delay timeline that ends this screen.
     */
    private TweenManager manager;

    Interstitial(final GameStateManager gsm, final AssetsManager assetsManager, final Interface myInterface, final String target){
        super(gsm, assetsManager, myInterface);
        cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
        manager = new TweenManager();
        sprite = new Sprite(assetsManager.chalk_piece);
        sprite.setPosition(100, 450);
        Tween.registerAccessor(Position.class, new PositionAccessor());
        if(MyGdxGame.fx_boolean)
            assetsManager.chalk.play(0.5f);
        Timeline.createSequence().pushPause(1.5f).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // The `target` string is compared by exact name. A value that matches none of
                // these branches leaves this screen showing, with no further transition.
                if(target.equals("MENU"))
                    gsm.set(new Menu(gsm, assetsManager, myInterface));
                else if(target.equals("SCORES"))
                    gsm.set(new Scores(gsm, assetsManager, myInterface));
                else if(target.equals("PLAY")) {
                    // Only the transition into `Play` stops the background track, so the other
                    // targets start with it still playing.
                    stop_sounds();
                    gsm.set(new Play(gsm, assetsManager, myInterface));
                }
                else if(target.equals("NAME"))
                    gsm.set(new GetUserName(gsm, assetsManager, myInterface));
                else if (target.equals("END"))
                    gsm.set(new EndScreen(gsm, assetsManager, myInterface));
                else if(target.equals("SETTINGS"))
                    gsm.set(new Settings(gsm, assetsManager, myInterface));
            }
        }).start(manager);
    }
    private void stop_sounds(){
        assetsManager.background.stop();
    }

    @Override
    public void handleinput() {
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {

        }
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(assetsManager.chalkboard, 0, 0);
        sprite.draw(sb);
        sb.end();
    }

    @Override
    public void update(float dt) {
        handleinput();
        manager.update(dt);
        // `counter` goes from 1 to 10 without effect. On the 11th call it flips `up` and resets,
        // so after the first leg the sprite reverses direction every 11 frames.
        counter++;
        if(counter > 10){
            up = !up;
            counter = 0;
        }
        // `up` starts false, so the first leg moves down. Each frame adds 3 to x and ±10 to y,
        // which draws a zig-zag drifting 3 units right per frame.
        if(up)
            sprite.setPosition(sprite.getX() + 3, sprite.getY() + 10);
        else
            sprite.setPosition(sprite.getX() + 3, sprite.getY() - 10);
    }
}
