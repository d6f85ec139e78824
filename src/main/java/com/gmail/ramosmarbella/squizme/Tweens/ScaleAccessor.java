/*
 * Lets the tween engine animate a Scale's horizontal and vertical factors together under one tween
 * type, reading both into the value array and writing both back as floats.
 */
package com.gmail.ramosmarbella.squizme.Tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.gmail.ramosmarbella.squizme.Scale;

public class ScaleAccessor implements TweenAccessor<Scale> {

        public static final int SCALE = 1;

        @Override
        public int getValues(Scale target, int tweenType, float[] returnValues) {
                // Only SCALE is handled: it fills slot 0 with x and slot 1 with y and returns 2;
                // any other type returns -1.
                switch (tweenType) {
                        case SCALE:
                                returnValues[0] = target.getScale_x();
                                returnValues[1] = target.getScale_y();
                                return 2;

                        default:
                                return -1;
                }
        }

        @Override
        public void setValues(Scale target, int tweenType, float[] newValues) {
                switch (tweenType) {
                        case SCALE:
                                target.setScale_x(newValues[0]);
                                target.setScale_y(newValues[1]);
                                break;

                        default:
                                break;
                }
        }
}
