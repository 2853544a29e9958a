/*
 * Plain holder of one flag, false by default, read and set through its accessors.
 */
package com.lorberel.nigouwohui.chat.model;

public class BaseRecyClerModel {
    private boolean isRooterView = false;

    public boolean isRooterView() {
        return isRooterView;
    }

    public void setRooterView(boolean rooterView) {
        isRooterView = rooterView;
    }
}
