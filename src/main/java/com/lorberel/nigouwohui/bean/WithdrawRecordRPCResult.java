package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Three nested wrappers around a list of withdrawal records. The outer object's result holds a
 * ResultModel, whose result holds a ResultInfoModel, whose result is the ArrayList of
 * WithdrawRecordModel entries, so callers reach the list through
 * getResult().getResult().getResult(). Each level starts null and has to be checked before
 * stepping down. All four classes implement Serializable, and the nested ones are non-static inner
 * classes, so every nested object carries a hidden reference to its enclosing instance.
 */
public class WithdrawRecordRPCResult implements Serializable {
    /**
     * Null until setResult is called; nothing here creates the nested levels automatically.
     */
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public void setResult(ResultModel result) {
        this.result = result;
    }

    /**
     * As a non-static inner class, an instance needs an enclosing WithdrawRecordRPCResult to be
     * created, and Java serialization writes that enclosing object along with it; if any enclosing
     * class stopped implementing Serializable, serializing a nested object would fail with
     * NotSerializableException.
     */
    public class ResultModel implements Serializable {
        private ResultInfoModel result;

        public ResultInfoModel getResult() {
            return result;
        }

        public void setResult(ResultInfoModel result) {
            this.result = result;
        }

        public class ResultInfoModel implements Serializable {
            /**
             * An empty list and a null field are different states here: null means nothing was
             * set, while an empty list means zero records.
             */
            private ArrayList<WithdrawRecordModel> result;

            /**
             * Returns the stored list itself rather than a copy, so adding or removing entries
             * through it changes this object.
             */
            public ArrayList<WithdrawRecordModel> getResult() {
                return result;
            }

            public void setResult(ArrayList<WithdrawRecordModel> result) {
                this.result = result;
            }

            /**
             * One withdrawal entry. Numeric fields are primitives, so a value that was never set
             * reads as 0 rather than null, and a real zero cannot be told apart from a missing
             * one.
             */
            public class WithdrawRecordModel implements Serializable {
                /**
                 * Amount, CounterFee and SubmitAmount are doubles, so sums and equality checks
                 * follow floating-point rounding; for example, 0.1 + 0.2 gives
                 * 0.30000000000000004.
                 */
                private double Amount;
                private String BankCard;
                private String BankCardTypeName;
                private String BankName;
                private int CardTypeID;
                private String CardTypeName;
                private double CounterFee;
                /**
                 * JournalNumber and UserID are long while TargetId is int, so a value above
                 * 2,147,483,647 fits the first two but not TargetId.
                 */
                private long JournalNumber;
                private String Remark;
                /**
                 * RequestStatus and RequestStatusName are stored independently, as are the card
                 * type ID and name; nothing in this class keeps a code and its name in agreement.
                 */
                private int RequestStatus;
                private String RequestStatusName;
                /**
                 * Kept as raw text; no date parsing or time zone handling happens here.
                 */
                private String RequestTime;
                private int RequestType;
                private double SubmitAmount;
                private int TargetId;
                private String TrueName;
                private long UserID;

                public double getAmount() {
                    return Amount;
                }

                public String getBankCard() {
                    return BankCard;
                }

                public String getBankCardTypeName() {
                    return BankCardTypeName;
                }

                public String getBankName() {
                    return BankName;
                }

                public int getCardTypeID() {
                    return CardTypeID;
                }

                public String getCardTypeName() {
                    return CardTypeName;
                }

                public double getCounterFee() {
                    return CounterFee;
                }

                public long getJournalNumber() {
                    return JournalNumber;
                }

                public String getRemark() {
                    return Remark;
                }

                public int getRequestStatus() {
                    return RequestStatus;
                }

                public String getRequestStatusName() {
                    return RequestStatusName;
                }

                public String getRequestTime() {
                    return RequestTime;
                }

                public int getRequestType() {
                    return RequestType;
                }

                public double getSubmitAmount() {
                    return SubmitAmount;
                }

                public int getTargetId() {
                    return TargetId;
                }

                public String getTrueName() {
                    return TrueName;
                }

                public long getUserID() {
                    return UserID;
                }

                public void setAmount(double amount) {
                    Amount = amount;
                }

                public void setBankCard(String bankCard) {
                    BankCard = bankCard;
                }

                public void setBankCardTypeName(String bankCardTypeName) {
                    BankCardTypeName = bankCardTypeName;
                }

                public void setBankName(String bankName) {
                    BankName = bankName;
                }

                public void setCardTypeID(int cardTypeID) {
                    CardTypeID = cardTypeID;
                }

                public void setCardTypeName(String cardTypeName) {
                    CardTypeName = cardTypeName;
                }

                public void setCounterFee(double counterFee) {
                    CounterFee = counterFee;
                }

                public void setJournalNumber(long journalNumber) {
                    JournalNumber = journalNumber;
                }

                public void setRemark(String remark) {
                    Remark = remark;
                }

                public void setRequestStatus(int requestStatus) {
                    RequestStatus = requestStatus;
                }

                public void setRequestStatusName(String requestStatusName) {
                    RequestStatusName = requestStatusName;
                }

                public void setRequestTime(String requestTime) {
                    RequestTime = requestTime;
                }

                public void setRequestType(int requestType) {
                    RequestType = requestType;
                }

                public void setSubmitAmount(double submitAmount) {
                    SubmitAmount = submitAmount;
                }

                public void setTargetId(int targetId) {
                    TargetId = targetId;
                }

                public void setTrueName(String trueName) {
                    TrueName = trueName;
                }

                public void setUserID(long userID) {
                    UserID = userID;
                }
            }
        }
    }
}
