/*
 * Holds one bank card record as plain mutable state, with card-level fields on the outer class and
 * the nested CardDetailEntity reached through getCardDetail. Every accessor reads or writes one
 * field directly, with no validation, so int fields read 0 and String and object fields read null
 * until a setter runs. Both classes implement Serializable without declaring serialVersionUID, so
 * the JVM derives one from the class shape; adding, removing or retyping a member makes earlier
 * serialized instances fail to deserialize.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

/**
 * 银行卡信息
 */

public class ModelBankCardList implements Serializable{

    /**
     * Reads 0 on a fresh instance, and a caller cannot tell that apart from an id explicitly set
     * to zero.
     */
    private int BankCardID;
    public int getBankCardID() {
        return BankCardID;
    }

    public void setBankCardID(int BankCardID) {
        this.BankCardID = BankCardID;
    }

    private String BankName;
    private String Number;
    private String CardholderName;
    private String Background;
    /**
     * Serializing a card also serializes this object when it is non-null, which is why
     * CardDetailEntity itself implements Serializable; without that, writeObject would throw
     * NotSerializableException.
     */
    private CardDetailEntity CardDetail;
    private String Icon;
    private int BankCardTypeId;

    public int getBankCardTypeId() {
        return BankCardTypeId;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified assignment still targets the field. If the parameter were renamed to match the
     * field exactly, this line would assign the parameter to itself.
     */
    public void setBankCardTypeId(int bankCardTypeId) {
        BankCardTypeId = bankCardTypeId;
    }

    private String BankCardAttributes;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getCardholderName() {
        return CardholderName;
    }

    public void setCardholderName(String CardholderName) {
        this.CardholderName = CardholderName;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String Background) {
        this.Background = Background;
    }

    public CardDetailEntity getCardDetail() {
        return CardDetail;
    }

    public void setCardDetail(CardDetailEntity CardDetail) {
        this.CardDetail = CardDetail;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getBankCardAttributes() {
        return BankCardAttributes;
    }

    public void setBankCardAttributes(String BankCardAttributes) {
        this.BankCardAttributes = BankCardAttributes;
    }

    /**
     * Static, so it holds no hidden reference to an enclosing ModelBankCardList and can be built,
     * held or serialized on its own.
     */
    public static class CardDetailEntity implements Serializable{

        private String B_CardTypeName;
        /**
         * The limits and sort order are plain ints and the rate is a double. Nothing here checks
         * that B_MinAmount does not exceed B_MaxAmount, so any ordering between them depends on
         * whoever fills the object.
         */
        private int B_MaxAmount;
        private double B_PoundageRate;
        private String B_Icon;
        private int B_CardTypeID;
        private String B_Website;
        private int B_MinAmount;
        private int B_Sort;
        private String B_Name;
        private String B_Description;
        /**
         * Timestamps are kept as raw strings in whatever format they arrive in, so parse them
         * before comparing, because string order need not match time order.
         */
        private String CreateOn;
        private String ModifiedOn;

        public String getB_CardTypeName() {
            return B_CardTypeName;
        }

        public void setB_CardTypeName(String B_CardTypeName) {
            this.B_CardTypeName = B_CardTypeName;
        }

        public int getB_MaxAmount() {
            return B_MaxAmount;
        }

        public void setB_MaxAmount(int B_MaxAmount) {
            this.B_MaxAmount = B_MaxAmount;
        }

        public double getB_PoundageRate() {
            return B_PoundageRate;
        }

        public void setB_PoundageRate(double B_PoundageRate) {
            this.B_PoundageRate = B_PoundageRate;
        }

        public String getB_Icon() {
            return B_Icon;
        }

        public void setB_Icon(String B_Icon) {
            this.B_Icon = B_Icon;
        }

        public int getB_CardTypeID() {
            return B_CardTypeID;
        }

        public void setB_CardTypeID(int B_CardTypeID) {
            this.B_CardTypeID = B_CardTypeID;
        }

        public String getB_Website() {
            return B_Website;
        }

        public void setB_Website(String B_Website) {
            this.B_Website = B_Website;
        }

        public int getB_MinAmount() {
            return B_MinAmount;
        }

        public void setB_MinAmount(int B_MinAmount) {
            this.B_MinAmount = B_MinAmount;
        }

        public int getB_Sort() {
            return B_Sort;
        }

        public void setB_Sort(int B_Sort) {
            this.B_Sort = B_Sort;
        }

        public String getB_Name() {
            return B_Name;
        }

        public void setB_Name(String B_Name) {
            this.B_Name = B_Name;
        }

        public String getB_Description() {
            return B_Description;
        }

        public void setB_Description(String B_Description) {
            this.B_Description = B_Description;
        }

        public String getCreateOn() {
            return CreateOn;
        }

        public void setCreateOn(String createOn) {
            CreateOn = createOn;
        }

        public String getModifiedOn() {
            return ModifiedOn;
        }

        public void setModifiedOn(String modifiedOn) {
            ModifiedOn = modifiedOn;
        }
    }

}
