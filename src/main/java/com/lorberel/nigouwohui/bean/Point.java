package com.lorberel.nigouwohui.bean;

/**
 * A point on the gesture lock, in view pixels.
 */
public class Point {
    public float x;
    public float y;
}
