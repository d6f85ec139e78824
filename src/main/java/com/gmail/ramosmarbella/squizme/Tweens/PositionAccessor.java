/*
 * Lets the tween engine animate a Position's x, y and rotation. getValues reports the current
 * values for a tween type and returns how many it wrote, and setValues writes interpolated values
 * back in the same slot order. Each type constant picks which fields move, so both switches must
 * stay in step.
 */
package com.gmail.ramosmarbella.squizme.Tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.gmail.ramosmarbella.squizme.Position;

public class PositionAccessor implements TweenAccessor<Position> {

        /**
         * Tween type ids that pick a fixed field set and order: x and y; rotation; x, y and
         * rotation; x alone; y alone.
         */
        public static final int POS_XY = 1;
        public static final int ROTATION = 2;
        public static final int POS_ROT = 3;
        public static final int POS_X = 4;
        public static final int POS_Y = 5;

        @Override
        public int getValues(Position target, int tweenType, float[] returnValues) {
                // The return value is the number of array slots filled, which the engine takes as
                // the tween's component count; an unknown type returns -1 and writes nothing.
                switch (tweenType) {
                        case POS_XY:
                                returnValues[0] = target.getX();
                                returnValues[1] = target.getY();
                                return 2;

                        case POS_X:
                                returnValues[0] = target.getX();
                                return 1;

                        case POS_Y:
                                returnValues[0] = target.getY();
                                return 1;

                        case ROTATION:
                                returnValues[0] = target.getRotation();
                                return 1;

                        case POS_ROT:
                                returnValues[0] = target.getX();
                                returnValues[1] = target.getY();
                                returnValues[2] = target.getRotation();
                                return 3;

                        default:
                                return -1;
                }
        }

        @Override
        public void setValues(Position target, int tweenType, float[] newValues) {
                // Positions are cast to int, so fractions truncate toward zero, e.g. 12.9 becomes
                // 12 and -0.5 becomes 0, while rotation keeps its float value; an unknown type
                // changes nothing.
                switch (tweenType) {
                        case POS_XY:
                                target.setX((int) newValues[0]);
                                target.setY((int) newValues[1]);
                                break;

                        case POS_X:
                                target.setX((int) newValues[0]);
                                break;

                        case POS_Y:
                                target.setY((int) newValues[0]);
                                break;

                        case ROTATION:
                                target.setRotation(newValues[0]);
                                break;

                        case POS_ROT:
                                target.setX((int) newValues[0]);
                                target.setY((int) newValues[1]);
                                target.setRotation(newValues[2]);
                                break;

                        default:
                                break;
                }
        }
}
