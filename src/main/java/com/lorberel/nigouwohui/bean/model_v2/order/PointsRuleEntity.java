/*
 * Holds one rule record as flat fields, each with a getter and setter that pass the value through
 * unchanged, so nothing is derived, checked or bounded here. Start and end times, the money
 * fields, p_Proportion, p_TheIntegral and p_Indefinitely are Strings and need parsing before any
 * date or arithmetic work, while the Min/Max fields, rule id, sort key and type are ints and the
 * two flags are booleans. Unset Strings read null, ints 0 and flags false.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

import java.io.Serializable;

public class PointsRuleEntity implements Serializable {
    private String p_DisplayName;

    private String p_DisplayTitle;

    /**
     * p_StartTime and p_EndTime are independent Strings that nothing here compares, so an end
     * earlier than the start is stored as given.
     */
    private String p_EndTime;

    private String p_Indefinitely;

    private int p_MaxNumber;

    /**
     * p_MinPoints and p_MaxPoints, like p_MinNumber and p_MaxNumber, are unrelated in code:
     * storing min 100 with max 10 is accepted.
     */
    private int p_MaxPoints;

    private int p_MinNumber;

    private int p_MinPoints;

    private String p_ModifiedOn;

    /**
     * Kept as text, so a caller doing arithmetic must parse it, e.g. with Double.parseDouble, and
     * handle null and NumberFormatException.
     */
    private String p_Proportion;

    private int p_RuleID;

    private String p_RuleName;

    /**
     * Only stored; the class does not implement Comparable, so ordering rules by p_Sort needs a
     * comparator supplied by the caller.
     */
    private int p_Sort;

    private String p_StartTime;

    private String p_TheDiscountMoney;

    private String p_TheIntegral;

    private String p_TheMoney;

    private String p_Tip;

    private int p_Type;

    private String p_TypeName;

    private boolean p_IsCanSelect;

    /**
     * Both flags default to false and are independent; p_MastUse true with p_IsCanSelect false is
     * a combination this class accepts.
     */
    private boolean p_MastUse;

    public String getP_DisplayName() {
        return p_DisplayName;
    }

    public String getP_DisplayTitle() {
        return p_DisplayTitle;
    }

    public String getP_EndTime() {
        return p_EndTime;
    }

    public String getP_Indefinitely() {
        return p_Indefinitely;
    }

    public int getP_MaxNumber() {
        return p_MaxNumber;
    }

    public int getP_MaxPoints() {
        return p_MaxPoints;
    }

    public int getP_MinNumber() {
        return p_MinNumber;
    }

    public int getP_MinPoints() {
        return p_MinPoints;
    }

    public String getP_ModifiedOn() {
        return p_ModifiedOn;
    }

    public String getP_Proportion() {
        return p_Proportion;
    }

    public int getP_RuleID() {
        return p_RuleID;
    }

    public String getP_RuleName() {
        return p_RuleName;
    }

    public int getP_Sort() {
        return p_Sort;
    }

    public String getP_StartTime() {
        return p_StartTime;
    }

    public String getP_TheDiscountMoney() {
        return p_TheDiscountMoney;
    }

    public String getP_TheIntegral() {
        return p_TheIntegral;
    }

    public String getP_TheMoney() {
        return p_TheMoney;
    }

    public String getP_Tip() {
        return p_Tip;
    }

    public int getP_Type() {
        return p_Type;
    }

    public String getP_TypeName() {
        return p_TypeName;
    }

    public boolean isP_IsCanSelect() {
        return p_IsCanSelect;
    }

    public boolean isP_MastUse() {
        return p_MastUse;
    }

    public void setP_DisplayName(String p_DisplayName) {
        this.p_DisplayName = p_DisplayName;
    }

    public void setP_DisplayTitle(String p_DisplayTitle) {
        this.p_DisplayTitle = p_DisplayTitle;
    }

    public void setP_EndTime(String p_EndTime) {
        this.p_EndTime = p_EndTime;
    }

    /**
     * p_Indefinitely is a String, not a boolean, so any test on it compares text rather than
     * reading a flag.
     */
    public void setP_Indefinitely(String p_Indefinitely) {
        this.p_Indefinitely = p_Indefinitely;
    }

    public void setP_IsCanSelect(boolean p_IsCanSelect) {
        this.p_IsCanSelect = p_IsCanSelect;
    }

    public void setP_MastUse(boolean p_MastUse) {
        this.p_MastUse = p_MastUse;
    }

    public void setP_MaxNumber(int p_MaxNumber) {
        this.p_MaxNumber = p_MaxNumber;
    }

    public void setP_MaxPoints(int p_MaxPoints) {
        this.p_MaxPoints = p_MaxPoints;
    }

    public void setP_MinNumber(int p_MinNumber) {
        this.p_MinNumber = p_MinNumber;
    }

    public void setP_MinPoints(int p_MinPoints) {
        this.p_MinPoints = p_MinPoints;
    }

    public void setP_ModifiedOn(String p_ModifiedOn) {
        this.p_ModifiedOn = p_ModifiedOn;
    }

    public void setP_Proportion(String p_Proportion) {
        this.p_Proportion = p_Proportion;
    }

    public void setP_RuleID(int p_RuleID) {
        this.p_RuleID = p_RuleID;
    }

    public void setP_RuleName(String p_RuleName) {
        this.p_RuleName = p_RuleName;
    }

    public void setP_Sort(int p_Sort) {
        this.p_Sort = p_Sort;
    }

    public void setP_StartTime(String p_StartTime) {
        this.p_StartTime = p_StartTime;
    }

    public void setP_TheDiscountMoney(String p_TheDiscountMoney) {
        this.p_TheDiscountMoney = p_TheDiscountMoney;
    }

    public void setP_TheIntegral(String p_TheIntegral) {
        this.p_TheIntegral = p_TheIntegral;
    }

    public void setP_TheMoney(String p_TheMoney) {
        this.p_TheMoney = p_TheMoney;
    }

    public void setP_Tip(String p_Tip) {
        this.p_Tip = p_Tip;
    }

    public void setP_Type(int p_Type) {
        this.p_Type = p_Type;
    }

    public void setP_TypeName(String p_TypeName) {
        this.p_TypeName = p_TypeName;
    }
}
