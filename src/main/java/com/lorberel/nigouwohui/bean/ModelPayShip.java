package com.lorberel.nigouwohui.bean;

/**
 * One payment or delivery mode.
 */
public class ModelPayShip {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
