package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of the shop tree; its children come nested in childlist and are passed on
 * between screens as a Serializable list.
 */
public class ModelClassify implements Serializable {
    private int id;
    private String title;
    private boolean haschild;
    private ArrayList<ModelClassify> childlist;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHaschild() {
        return haschild;
    }

    public ArrayList<ModelClassify> getChildlist() {
        return childlist;
    }
}
