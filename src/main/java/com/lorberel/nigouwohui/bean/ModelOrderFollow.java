/*
 * Holds one record of three strings (operation, time and createduser), each stored and returned
 * unchanged. time is a raw string, so ordering records by it requires parsing first.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

public class ModelOrderFollow implements Serializable{

    private String operation;
    private String time;
    private String createduser;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateduser() {
        return createduser;
    }

    public void setCreateduser(String createduser) {
        this.createduser = createduser;
    }
}
