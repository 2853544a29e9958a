/*
 * Holds one entry's text, time, author fields, an int Score and a list of image strings, each
 * exposed through a direct getter and setter with no checks.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.List;

public class ModelCommonList implements Serializable {

    private String commontime;
    private String commoncontent;
    private String HeadImage;
    private String nickName;
    private String name;
    private int Score;
    /**
     * Stored by reference as passed to setImagelist, so later changes to the caller's list show
     * through getImagelist. It is null until set, and serializing the entry needs the list
     * instance to be serializable.
     */
    private List<String> imagelist;

    public String getCommontime() {
        return commontime;
    }

    public void setCommontime(String commontime) {
        this.commontime = commontime;
    }

    public String getCommoncontent() {
        return commoncontent;
    }

    public void setCommoncontent(String commoncontent) {
        this.commoncontent = commoncontent;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public List<String> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<String> imagelist) {
        this.imagelist = imagelist;
    }

}
