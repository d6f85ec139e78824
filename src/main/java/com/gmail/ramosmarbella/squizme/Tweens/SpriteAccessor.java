/*
 * Lets a tween engine animate a Sprite's alpha. The engine reads the current value through
 * getValues, interpolates it, and writes each step back through setValues, keyed by the ALPHA
 * type.
 */
package com.gmail.ramosmarbella.squizme.Tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

        public static final int ALPHA = 5;

        @Override
        public int getValues(Sprite target, int tweenType, float[] returnValues) {
                switch (tweenType) {
                        case ALPHA:
                                returnValues[0] = target.getColor().a;
                                // Only one value is tweened, so only returnValues[0] is filled.
                                return 1;

                        default:
                                // Any type other than ALPHA returns -1 and writes nothing, and
                                // setValues ignores it too.
                                return -1;
                }
        }

        @Override
        public void setValues(Sprite target, int tweenType, float[] newValues) {
                switch (tweenType) {
                        case ALPHA:
                                target.setAlpha(newValues[0]);
                                break;

                        default:
                                break;
                }
        }
}
