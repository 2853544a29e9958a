/*
 * Holds a balance, several limits, a points value and a proportion as floats, plus an int
 * CountMaxLimit, each read and written directly with no validation or derived values.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

/**
 * 钱换积分
 */

public class ModelMoneyTurnIntegral implements Serializable{

    private float Balance;
    /**
     * AvailableMaxLimit is separate from MaxLimit and is not computed here from Balance or
     * MaxLimit, so whoever fills this object must supply consistent values for all of them.
     */
    private float AvailableMaxLimit;
    private float MinLimit;
    private float MaxLimit;
    private int CountMaxLimit;
    /**
     * Points and Proportion are stored independently, and this class performs no conversion
     * between them.
     */
    private float Points;
    private float Proportion;

    public float getBalance() {
        return Balance;
    }

    public void setBalance(float Balance) {
        this.Balance = Balance;
    }

    public float getAvailableMaxLimit() {
        return AvailableMaxLimit;
    }

    public void setAvailableMaxLimit(float AvailableMaxLimit) {
        this.AvailableMaxLimit = AvailableMaxLimit;
    }

    public float getMinLimit() {
        return MinLimit;
    }

    public void setMinLimit(float MinLimit) {
        this.MinLimit = MinLimit;
    }

    public float getMaxLimit() {
        return MaxLimit;
    }

    public void setMaxLimit(float MaxLimit) {
        this.MaxLimit = MaxLimit;
    }

    public int getCountMaxLimit() {
        return CountMaxLimit;
    }

    public void setCountMaxLimit(int CountMaxLimit) {
        this.CountMaxLimit = CountMaxLimit;
    }

    public float getPoints() {
        return Points;
    }

    public void setPoints(float Points) {
        this.Points = Points;
    }

    public float getProportion() {
        return Proportion;
    }

    public void setProportion(float Proportion) {
        this.Proportion = Proportion;
    }
}
