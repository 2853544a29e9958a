/*
 * A nested serializable holder four levels deep. The outer result leads to ResultModel, then
 * ResultInfoModel, which holds an ArrayList of CardTypeModel entries, each with its own list of
 * CarTypeAttributeModel. Every inner class is non-static, so it needs an enclosing instance to be
 * created and keeps a hidden reference to it. Serializing any one of them also writes the objects
 * that enclose it, which works because every enclosing level is Serializable too. Getters return
 * the stored lists and values directly, and setters assign them without checks.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardTypeRPCResult implements Serializable {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public void setResult(ResultModel result) {
        this.result = result;
    }

    /**
     * Created only through a CardTypeRPCResult instance, since the class is not static.
     */
    public class ResultModel implements Serializable{
        private ResultInfoModel result;

        public ResultInfoModel getResult() {
            return result;
        }

        public void setResult(ResultInfoModel result) {
            this.result = result;
        }

        public class ResultInfoModel implements Serializable{
            /**
             * Null until set; getResult returns this same list rather than a copy.
             */
            private ArrayList<CardTypeModel> result;

            public ArrayList<CardTypeModel> getResult() {
                return result;
            }

            public void setResult(ArrayList<CardTypeModel> result) {
                this.result = result;
            }

            /**
             * One card type entry whose fields keep their B_ prefixed, capitalized names.
             */
            public class CardTypeModel implements Serializable{
                /**
                 * A List, unlike the ArrayList used one level up; null until set.
                 */
                private List<CarTypeAttributeModel> Attributes;
                /**
                 * A long id, separate from BankCardTypeID; nothing links the two.
                 */
                private long B_CardTypeID;
                private String B_Description;
                private String B_Icon;
                /**
                 * B_MaxAmount and B_MinAmount are doubles; nothing checks that the minimum is not
                 * above the maximum.
                 */
                private double B_MaxAmount;
                private double B_MinAmount;
                private String B_Name;
                /**
                 * A double stored as given, with no range check.
                 */
                private double B_PoundageRate;
                private String B_Website;
                private long BankCardTypeID;
                /**
                 * CreateOn and ModifiedOn are plain text and are never parsed.
                 */
                private String CreateOn;
                private String ModifiedOn;

                public List<CarTypeAttributeModel> getAttributes() {
                    return Attributes;
                }

                public long getB_CardTypeID() {
                    return B_CardTypeID;
                }

                public String getB_Description() {
                    return B_Description;
                }

                public String getB_Icon() {
                    return B_Icon;
                }

                public double getB_MaxAmount() {
                    return B_MaxAmount;
                }

                public double getB_MinAmount() {
                    return B_MinAmount;
                }

                public String getB_Name() {
                    return B_Name;
                }

                public double getB_PoundageRate() {
                    return B_PoundageRate;
                }

                public String getB_Website() {
                    return B_Website;
                }

                public long getBankCardTypeID() {
                    return BankCardTypeID;
                }

                public String getCreateOn() {
                    return CreateOn;
                }

                public String getModifiedOn() {
                    return ModifiedOn;
                }

                /**
                 * Stores the caller's list itself, so later changes to that list show here.
                 */
                public void setAttributes(List<CarTypeAttributeModel> attributes) {
                    Attributes = attributes;
                }

                public void setB_CardTypeID(long b_CardTypeID) {
                    B_CardTypeID = b_CardTypeID;
                }

                public void setB_Description(String b_Description) {
                    B_Description = b_Description;
                }

                public void setB_Icon(String b_Icon) {
                    B_Icon = b_Icon;
                }

                public void setB_MaxAmount(double b_MaxAmount) {
                    B_MaxAmount = b_MaxAmount;
                }

                public void setB_MinAmount(double b_MinAmount) {
                    B_MinAmount = b_MinAmount;
                }

                public void setB_Name(String b_Name) {
                    B_Name = b_Name;
                }

                public void setB_PoundageRate(double b_PoundageRate) {
                    B_PoundageRate = b_PoundageRate;
                }

                public void setB_Website(String b_Website) {
                    B_Website = b_Website;
                }

                public void setBankCardTypeID(long bankCardTypeID) {
                    BankCardTypeID = bankCardTypeID;
                }

                public void setCreateOn(String createOn) {
                    CreateOn = createOn;
                }

                public void setModifiedOn(String modifiedOn) {
                    ModifiedOn = modifiedOn;
                }

                /**
                 * One attribute, with an int id and a name; it needs a CardTypeModel instance to
                 * be created.
                 */
                public class CarTypeAttributeModel implements Serializable{
                    private int AttributesID;
                    private String Name;

                    public int getAttributesID() {
                        return AttributesID;
                    }

                    public String getName() {
                        return Name;
                    }

                    public void setAttributesID(int attributesID) {
                        AttributesID = attributesID;
                    }

                    public void setName(String name) {
                        Name = name;
                    }
                }

            }
        }
    }
}
