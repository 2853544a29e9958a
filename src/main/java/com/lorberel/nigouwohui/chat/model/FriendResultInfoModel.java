/*
 * One page of friends: the FriendModel list plus a separately stored count.
 */
package com.lorberel.nigouwohui.chat.model;

import java.util.ArrayList;

public class FriendResultInfoModel {

    private ArrayList<FriendModel> List;
    /**
     * Set independently of the list, so it need not equal the list's size.
     */
    private int list_count;


    public ArrayList<FriendModel> getList() {
        return List;
    }

    public void setList(ArrayList<FriendModel> list) {
        List = list;
    }

    public int getList_Count() {
        return list_count;
    }

    public void setList_Count(int list_Count) {
        this.list_count = list_Count;
    }

}
