package com.lorberel.nigouwohui.bean;

/**
 * One home banner ad: pic is a path relative to the image host, jump says where a tap leads.
 */
public class ModelAD {
    private String pic;
    private String title;
    private ModelADJump jump;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public ModelADJump getJump() {
        return jump;
    }
}
