/*
 * Classifies a touch drag as up, down, left or right from the angle between the ACTION_DOWN point
 * and the first ACTION_MOVE point. It also records the duration and speed of the gesture at
 * ACTION_UP. Callers feed every MotionEvent to touch() in order. The direction stays fixed once
 * chosen, until reset() clears it.
 */
package com.solviro.reader.util;

import android.view.MotionEvent;

public class GestureDirection {
    /**
     * Stays at its first classified value for later moves and even later gestures, because only
     * reset() sets it back to NULL.
     */
    private int direction = NULL;
    public static final int NULL = -1;
    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    public int originalPointX = 0;
    public int originalPointY = 0;

    public int degree;
    public int halfDegree;

    public GestureInfo lastInfo;
    public GestureInfo info;

    public double startTime;

    public GestureDirection(){
        this(30);
    }

    /**
     * The degree value is the width of the vertical cones. With the default of 30, the half-width
     * is 15.
     */
    public GestureDirection(int degree){
        this.degree = degree;
        this.halfDegree = degree/2;
    }



    public void touch(MotionEvent event){
        int currentPointX = (int)event.getX();
        int currentPointY = (int)event.getY();

        // Each offset is start minus current, so a positive offsetX means the finger moved left
        // and a positive offsetY means it moved up.
        int offsetX = originalPointX - currentPointX;
        int offsetY = originalPointY - currentPointY;

        info = new GestureInfo();
        info.originalPointX = originalPointX;
        info.originalPointY = originalPointY;
        info.pointX = currentPointX;
        info.pointY = currentPointY;
        info.offsetX = offsetX;
        info.offsetY = offsetY;

        if (event.getAction() == MotionEvent.ACTION_DOWN){
            info.direction = NULL;
            originalPointX = currentPointX;
            originalPointY = currentPointY;

            startTime = System.currentTimeMillis();

        }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            // Moving from (100,100) to (40,100) gives offsets (60,0), an angle of 0 and LEFT.
            // Moving to (100,30) gives offsets (0,70), an angle of 90 and UP. With a half-width of
            // 15, the bands are LEFT for -75..75, UP for 76..104, DOWN for -104..-76 and RIGHT
            // beyond ±105.
            if (direction == NULL){
                int degree;
                if (offsetX == 0 && offsetY==0){
                    degree = 0;
                }else {
                    double cv = Math.atan2(offsetY, offsetX);
                    degree = (int) Math.toDegrees(cv);
                }

                if (degree <= 90 - halfDegree && degree >= -90 + halfDegree){
                    direction = LEFT;
                }else if ((degree <= 180 && degree > 90 + halfDegree) || (degree >= -180 && degree < -90 - halfDegree)){
                    direction = RIGHT;
                }else if (degree > 90 - halfDegree && degree < 90 + halfDegree){
                    direction = UP;
                }else if (degree < -90 + halfDegree && degree > -90 - halfDegree){
                    direction = DOWN;
                }
            }

            info.direction = direction;
        }else if (event.getAction() == MotionEvent.ACTION_UP){
            double time = System.currentTimeMillis() - startTime;
            info.duration = time;
            // Velocity is straight-line distance per millisecond. For example, offsets of (30,40)
            // cover 50 px, and over 100 ms that gives 0.5.
            info.velocity = Math.sqrt(Math.pow(Math.abs(offsetX),2)+Math.pow(Math.abs(offsetY),2))/time;

            lastInfo = info;
        }
    }

    /**
     * The info field is only created by touch(), so touch() must have run before reset() is
     * called.
     */
    public void reset(){
        info.direction = direction = NULL;
    }

    public GestureInfo getInfo(){
        return info;
    }

    public int getDirection(){
        return direction;
    }

    public static class GestureInfo {
        public int offsetX;
        public int offsetY;
        public int originalPointX;
        public int originalPointY;
        public int pointX;
        public int pointY;
        public double length = 0;
        public int direction;
        public double duration;
        public double velocity;

        public int getDirection(){
            return direction;
        }
    }

}
