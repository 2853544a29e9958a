/*
 * Holds three figures, total, monthTotal and turnover, as strings with plain accessors; unlike its
 * neighbouring models it is not Serializable, and callers must parse the values before doing
 * arithmetic.
 */
package com.lorberel.nigouwohui.bean;

public class ModelUserTotal {

    private String total;

    private String monthTotal;

    private String turnover;

    public String getMonthTotal() {
        return monthTotal;
    }

    public String getTotal() {
        return total;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setMonthTotal(String monthTotal) {
        this.monthTotal = monthTotal;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }
}
