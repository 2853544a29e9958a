/*
 * Wraps a list of ModelCommonList entries with a separate list_count. The two are set
 * independently, so list_count may differ from commonlist.size(), and commonlist stays null until
 * it is set.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评价主体
 */

public class ModelCommon implements Serializable{

    private int list_count;
    private List<ModelCommonList> commonlist;

    public int getList_count() {
        return list_count;
    }

    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

    public List<ModelCommonList> getCommonlist() {
        return commonlist;
    }

    public void setCommonlist(List<ModelCommonList> commonlist) {
        this.commonlist = commonlist;
    }


}
