/*
 * Holds Redirect text, an int Type and a TypeName string. Nothing checks that Type and TypeName
 * agree.
 */
package com.lorberel.nigouwohui.bean;

public class ModelADJump {
    private String Redirect;
    private int Type;
    private String TypeName;

    public String getRedirect() {
        return Redirect;
    }

    public int getType() {
        return Type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setRedirect(String redirect) {
        Redirect = redirect;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
