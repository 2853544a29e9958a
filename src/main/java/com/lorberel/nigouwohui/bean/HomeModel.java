/*
 * Holds two int values and a text label. The image id is read and written through getIamge and
 * setIamge.
 */
package com.lorberel.nigouwohui.bean;

public class HomeModel {
    private int colorId;
    private int imageId;
    private String text;

    /**
     * The image parameter is stored in imageId.
     */
    public HomeModel(int colorId, int image, String text) {
        this.colorId = colorId;
        this.imageId = image;
        this.text = text;
    }

    public int getColorId() {
        return colorId;
    }

    public int getIamge() {
        return imageId;
    }

    public String getText() {
        return text;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setIamge(int image) {
        this.imageId = image;
    }

    public void setText(String text) {
        this.text = text;
    }
}
