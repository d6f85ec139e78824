/*
 * Shows the opening splash, where an intro animation and text sit behind a full-screen black
 * sprite whose transparency is tweened. The overlay goes clear over 1 second, holds for 3, and
 * turns opaque again over 1 second. The callback then swaps in an `Interstitial` aimed at the
 * menu, which is about 5 seconds after start as `update` advances the tweens.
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
import com.gmail.ramosmarbella.squizme.Graphics.Animation;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Tweens.SpriteAccessor;

public class Intro extends State{

    private TweenManager manager;
    /**
     * A `Sprite` copy of the black texture is used because its alpha can be tweened, unlike the
     * plain texture drawn as the background.
     */
    private Sprite black;
    private Animation animation;

    public Intro(GameStateManager gsm, AssetsManager assetsManager, Interface myInterface){
        super(gsm, assetsManager, myInterface);
        cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
        animation = new Animation(assetsManager.intro_image, 4, 0.3f);
        black = new Sprite(assetsManager.black);
        // The tween engine needs an accessor registered for `Sprite` before `Tween.to` can animate
        // `SpriteAccessor.ALPHA` on `black`.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        manager = new TweenManager();
        // Fade the black overlay out, hold, then fade it back in before moving on
        Timeline.createSequence().push(Tween.to(black, SpriteAccessor.ALPHA, 1).target(0))
                .pushPause(3)
                .push(Tween.to(black, SpriteAccessor.ALPHA, 1).target(1)).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
            }
        }).start(manager);
    }


    @Override
    public void handleinput() {
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
        }
    }

    @Override
    public void update(float dt) {
        animation.update(dt);
        manager.update(dt);
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(assetsManager.black,0,0);
        // After `setToOrtho`, `cam.position.y` is half the view height, so the text and the
        // animation are drawn with their bottom edges at the vertical centre.
        sb.draw(assetsManager.intro_text, 240 - assetsManager.intro_text.getWidth()/2, cam.position.y);
        sb.draw(animation.getFrame(), 145, cam.position.y);
        // The overlay is drawn last, so its alpha decides how much of the text and animation shows
        // through.
        black.draw(sb);
        sb.end();
    }
}
