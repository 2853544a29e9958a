/*
 * Plain mutable record describing one rule: an integer id, display and type labels, three flags,
 * and a set of amounts, limits, times and sort values that are all kept as strings. Each getter
 * and setter reads or writes only its own field, so no value is derived from another and no range
 * is checked; parsing the string amounts and comparing the start and end times are left to the
 * caller. Java serialization works for the whole object because every field type is a String, int
 * or boolean.
 */
package com.lorberel.nigouwohui.bean.model_v2;

import java.io.Serializable;

/**
 * 类描述：礼券的规则的信息
 */
public class BeansRuleEntity implements Serializable {
    /**
     * The only int field; an unset id reads as 0, so 0 cannot be told apart from a missing id.
     */
    private int b_RuleID;
    private String b_RuleName;
    private String b_DisplayName;
    private String b_DisplayTitle;
    /**
     * Amount-like values are stored as text, so a value such as "10.5" has to be parsed by the
     * caller, and a null or non-numeric string makes Double.parseDouble or Integer.parseInt throw.
     */
    private String b_TheIntegral;
    /**
     * The three flags are primitive booleans that default to false, so an object whose setters
     * were never called reports false for all of them.
     */
    private boolean b_MastUse;
    private String b_TypeName;
    private boolean b_IsCanSelect;
    private String b_TheMoney;
    private String b_TheDiscountMoney;
    private String b_Proportion;
    /**
     * b_MinBeans and b_MaxBeans, like b_MinNumber and b_MaxNumber, are independent strings;
     * nothing enforces min <= max, and comparing them as text ranks "10" below "9".
     */
    private String b_MinBeans;
    private String b_MaxBeans;
    private String b_Tip;
    private String b_MinNumber;
    private String b_MaxNumber;
    /**
     * Stored separately from b_StartTime and b_EndTime; setting it neither clears nor changes the
     * two times.
     */
    private boolean b_Indefinitely;
    private String b_StartTime;
    private String b_EndTime;
    /**
     * Sorting on this text directly is lexicographic, so "10" comes before "2" unless the caller
     * parses it first.
     */
    private String b_Sort;
    private String b_ModifiedOn;
    private String b_Type;

    public String getB_DisplayName() {
        return b_DisplayName;
    }

    public String getB_DisplayTitle() {
        return b_DisplayTitle;
    }

    public String getB_EndTime() {
        return b_EndTime;
    }

    public String getB_MaxBeans() {
        return b_MaxBeans;
    }

    public String getB_MaxNumber() {
        return b_MaxNumber;
    }

    public String getB_MinBeans() {
        return b_MinBeans;
    }

    public String getB_MinNumber() {
        return b_MinNumber;
    }

    public String getB_ModifiedOn() {
        return b_ModifiedOn;
    }

    public String getB_Proportion() {
        return b_Proportion;
    }

    public int getB_RuleID() {
        return b_RuleID;
    }

    public String getB_RuleName() {
        return b_RuleName;
    }

    public String getB_Sort() {
        return b_Sort;
    }

    public String getB_StartTime() {
        return b_StartTime;
    }

    public String getB_TheDiscountMoney() {
        return b_TheDiscountMoney;
    }

    public String getB_TheIntegral() {
        return b_TheIntegral;
    }

    public String getB_TheMoney() {
        return b_TheMoney;
    }

    public String getB_Tip() {
        return b_Tip;
    }

    public String getB_Type() {
        return b_Type;
    }

    public String getB_TypeName() {
        return b_TypeName;
    }

    /**
     * The boolean accessors use the is prefix, so JavaBeans introspection exposes them as
     * properties; renaming an accessor changes the property name derived from it.
     */
    public boolean isB_Indefinitely() {
        return b_Indefinitely;
    }

    public boolean isB_IsCanSelect() {
        return b_IsCanSelect;
    }

    public boolean isB_MastUse() {
        return b_MastUse;
    }

    public void setB_DisplayName(String b_DisplayName) {
        this.b_DisplayName = b_DisplayName;
    }

    public void setB_DisplayTitle(String b_DisplayTitle) {
        this.b_DisplayTitle = b_DisplayTitle;
    }

    public void setB_EndTime(String b_EndTime) {
        this.b_EndTime = b_EndTime;
    }

    public void setB_Indefinitely(boolean b_Indefinitely) {
        this.b_Indefinitely = b_Indefinitely;
    }

    public void setB_IsCanSelect(boolean b_IsCanSelect) {
        this.b_IsCanSelect = b_IsCanSelect;
    }

    public void setB_MastUse(boolean b_MastUse) {
        this.b_MastUse = b_MastUse;
    }

    public void setB_MaxBeans(String b_MaxBeans) {
        this.b_MaxBeans = b_MaxBeans;
    }

    public void setB_MaxNumber(String b_MaxNumber) {
        this.b_MaxNumber = b_MaxNumber;
    }

    public void setB_MinBeans(String b_MinBeans) {
        this.b_MinBeans = b_MinBeans;
    }

    public void setB_MinNumber(String b_MinNumber) {
        this.b_MinNumber = b_MinNumber;
    }

    public void setB_ModifiedOn(String b_ModifiedOn) {
        this.b_ModifiedOn = b_ModifiedOn;
    }

    public void setB_Proportion(String b_Proportion) {
        this.b_Proportion = b_Proportion;
    }

    public void setB_RuleID(int b_RuleID) {
        this.b_RuleID = b_RuleID;
    }

    public void setB_RuleName(String b_RuleName) {
        this.b_RuleName = b_RuleName;
    }

    public void setB_Sort(String b_Sort) {
        this.b_Sort = b_Sort;
    }

    public void setB_StartTime(String b_StartTime) {
        this.b_StartTime = b_StartTime;
    }

    public void setB_TheDiscountMoney(String b_TheDiscountMoney) {
        this.b_TheDiscountMoney = b_TheDiscountMoney;
    }

    public void setB_TheIntegral(String b_TheIntegral) {
        this.b_TheIntegral = b_TheIntegral;
    }

    public void setB_TheMoney(String b_TheMoney) {
        this.b_TheMoney = b_TheMoney;
    }

    public void setB_Tip(String b_Tip) {
        this.b_Tip = b_Tip;
    }

    public void setB_Type(String b_Type) {
        this.b_Type = b_Type;
    }

    public void setB_TypeName(String b_TypeName) {
        this.b_TypeName = b_TypeName;
    }

}
