/*
 * Carries the totals and item list of a shopping cart as plain fields with getters and setters,
 * and does no arithmetic of its own. Some amounts are stored as double and others as String, so
 * callers must parse the string fields before any calculation. It implements Serializable, so each
 * field's type must also support Java serialization for an instance to be written.
 */
package com.lorberel.nigouwohui.bean.model_v2.shopcar;

import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;

import java.io.Serializable;
import java.util.List;

/**
 *   获取 购物车信息
 *
 */
public class SPM_ShopCar implements Serializable {

    /**
     * The setter stores the caller's list itself, so later changes to that list show through here;
     * null until set.
     */
    private List<ItemsEntity> items;
    /**
     * Kept as text, like p_PreferentialAmount, so a caller has to parse it before doing
     * arithmetic.
     */
    private String p_ConsumptionIntegral;
    private String p_PreferentialAmount;
    /**
     * Stored separately from totalAdjustedPrice, and nothing in this class keeps the two in step.
     */
    private double p_TotalAdjustedPrice;

    /**
     * Defaults to 0 when never set.
     */
    private int quantity;

    private double totalAdjustedPrice;

    private double totalCostPrice;
    /**
     * totalPoints, totalRate and totalWeight are strings, not numbers.
     */
    private String totalPoints;

    /**
     * Read through isHasPointsRule, following the bean naming rule for boolean getters; defaults
     * to false.
     */
    private boolean hasPointsRule;

    private String totalRate;
    private double totalSellPrice;

    private String totalWeight;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public String getP_ConsumptionIntegral() {
        return p_ConsumptionIntegral;
    }

    public String getP_PreferentialAmount() {
        return p_PreferentialAmount;
    }

    public double getP_TotalAdjustedPrice() {
        return p_TotalAdjustedPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalAdjustedPrice() {
        return totalAdjustedPrice;
    }

    public double getTotalCostPrice() {
        return totalCostPrice;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public double getTotalSellPrice() {
        return totalSellPrice;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public boolean isHasPointsRule() {
        return hasPointsRule;
    }

    public void setHasPointsRule(boolean hasPointsRule) {
        this.hasPointsRule = hasPointsRule;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public void setP_ConsumptionIntegral(String p_ConsumptionIntegral) {
        this.p_ConsumptionIntegral = p_ConsumptionIntegral;
    }

    public void setP_PreferentialAmount(String p_PreferentialAmount) {
        this.p_PreferentialAmount = p_PreferentialAmount;
    }

    public void setP_TotalAdjustedPrice(double p_TotalAdjustedPrice) {
        this.p_TotalAdjustedPrice = p_TotalAdjustedPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotalAdjustedPrice(double totalAdjustedPrice) {
        this.totalAdjustedPrice = totalAdjustedPrice;
    }

    public void setTotalCostPrice(double totalCostPrice) {
        this.totalCostPrice = totalCostPrice;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public void setTotalSellPrice(double totalSellPrice) {
        this.totalSellPrice = totalSellPrice;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }
}
