package com.lorberel.nigouwohui.bean;

/**
 * One help or ad article; content is HTML.
 */
public class ModelHelp {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
