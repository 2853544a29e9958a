/*
 * Plain holder of a SKU string, a Count and two rule ids, BeansRuleID and PointsRuleID, each
 * stored and returned unchanged; the ints start at 0 and SKU at null, and unlike OM_OrderSure it
 * does not implement Serializable.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

public class OM_ProductList {

    private int BeansRuleID;
    private int Count;
    private int PointsRuleID;
    private String SKU;

    public int getBeansRuleID() {
        return BeansRuleID;
    }

    public int getCount() {
        return Count;
    }

    public int getPointsRuleID() {
        return PointsRuleID;
    }

    public String getSKU() {
        return SKU;
    }

    public void setBeansRuleID(int BeansRuleID) {
        this.BeansRuleID = BeansRuleID;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public void setPointsRuleID(int PointsRuleID) {
        this.PointsRuleID = PointsRuleID;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }
}
