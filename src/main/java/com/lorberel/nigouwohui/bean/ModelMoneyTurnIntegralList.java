/*
 * Pairs a list_count with a list of ResultEntity rows, each row a flat set of ids, amounts, a
 * rate, status fields and strings. The outer setters store values directly, so list_count need not
 * match result.size(), and result is null until set. Both classes implement Serializable without
 * declaring serialVersionUID, so changing their members changes the computed id and breaks reading
 * data serialized before the change.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.List;

public class ModelMoneyTurnIntegralList implements Serializable{

    private int list_count;
    private List<ResultEntity> result;

    public int getList_count() {
        return list_count;
    }

    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Static and Serializable, so rows can be serialized with the outer object or on their own,
     * without a reference to an enclosing instance.
     */
    public static class ResultEntity implements Serializable {

        private int MoneyConvertRequestID;
        /**
         * The float amounts and the rate are stored as given. Nothing here derives GetPoints from
         * SubmitAmount and PoundageRate, so all three must be set by the caller.
         */
        private float GetPoints;
        private String CreateOn;
        private int TypeId;
        private String Remark;
        private float SubmitAmount;
        private String TypeIdName;
        private String JournalNumber;
        private float PoundageRate;
        /**
         * The numeric RequestStatus and its name string are separate fields, as are TypeId and
         * TypeIdName, and no link between them is enforced, so updating one does not update the
         * other.
         */
        private String RequestStatusName;
        private int RequestStatus;

        public int getMoneyConvertRequestID() {
            return MoneyConvertRequestID;
        }

        public void setMoneyConvertRequestID(int MoneyConvertRequestID) {
            this.MoneyConvertRequestID = MoneyConvertRequestID;
        }

        public float getGetPoints() {
            return GetPoints;
        }

        public void setGetPoints(float GetPoints) {
            this.GetPoints = GetPoints;
        }

        public String getCreateOn() {
            return CreateOn;
        }

        public void setCreateOn(String CreateOn) {
            this.CreateOn = CreateOn;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public float getSubmitAmount() {
            return SubmitAmount;
        }

        public void setSubmitAmount(float SubmitAmount) {
            this.SubmitAmount = SubmitAmount;
        }

        public String getTypeIdName() {
            return TypeIdName;
        }

        public void setTypeIdName(String TypeIdName) {
            this.TypeIdName = TypeIdName;
        }

        public String getJournalNumber() {
            return JournalNumber;
        }

        public void setJournalNumber(String JournalNumber) {
            this.JournalNumber = JournalNumber;
        }

        public float getPoundageRate() {
            return PoundageRate;
        }

        public void setPoundageRate(float PoundageRate) {
            this.PoundageRate = PoundageRate;
        }

        public String getRequestStatusName() {
            return RequestStatusName;
        }

        public void setRequestStatusName(String RequestStatusName) {
            this.RequestStatusName = RequestStatusName;
        }

        public int getRequestStatus() {
            return RequestStatus;
        }

        public void setRequestStatus(int RequestStatus) {
            this.RequestStatus = RequestStatus;
        }
    }
}
