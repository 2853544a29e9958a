/*
 * Holds three doubles, each with a plain getter and setter. Nothing checks that MinAmount is not
 * above MaxAmount.
 */
package com.lorberel.nigouwohui.bean;

public class ModelBankCarDetails {
    private double MaxAmount;
    private double MinAmount;
    private double PoundageRate;
    

    public double getMaxAmount() {
        return MaxAmount;
    }

    public double getMinAmount() {
        return MinAmount;
    }

    public double getPoundageRate() {
        return PoundageRate;
    }

    public void setMaxAmount(double maxAmount) {
        MaxAmount = maxAmount;
    }

    public void setMinAmount(double minAmount) {
        MinAmount = minAmount;
    }

    public void setPoundageRate(double poundageRate) {
        PoundageRate = poundageRate;
    }
}
