/*
 * Holds a single string, Result, set and read through its accessors.
 */
package com.lorberel.nigouwohui.chat.model;

public class YaoqingResultModel{

    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

}
