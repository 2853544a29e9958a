/*
 * Groups a count, a totalRate and a list of ModelShoppCar items into one serializable object. The
 * fields are set independently, so nothing keeps Count equal to the list size.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车
 */
public class ModelCarInfo implements Serializable{

    private int Count;
    private int totalRate;
    private List<ModelShoppCar> items;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(int totalRate) {
        this.totalRate = totalRate;
    }

    public List<ModelShoppCar> getItems() {
        return items;
    }

    public void setItems(List<ModelShoppCar> items) {
        this.items = items;
    }

}
