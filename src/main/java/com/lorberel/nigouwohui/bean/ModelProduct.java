package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

/**
 * One product of an order's productlist (Serializable, as ModelOrderInfo holds it).
 */
public class ModelProduct implements Serializable {
    private int id;
    private String name;
    private String pic;
    private String sku;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSku() {
        return sku;
    }
}
