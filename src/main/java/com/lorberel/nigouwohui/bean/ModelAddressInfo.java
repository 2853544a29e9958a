package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

/**
 * An address row (addresslist, SaveAddress) or a node of the region tree (Address), which only
 * fills id, name and childlist.
 */
public class ModelAddressInfo extends AddressModel {
    private ArrayList<ModelAddressInfo> childlist;

    public ArrayList<ModelAddressInfo> getChildlist() {
        return childlist;
    }
}
