/*
 * Mirrors a balance response nested three levels deep, as the sample comment shows: an outer
 * result, an inner result, then the balance object holding the amount and a withdrawal settings
 * object. Callers reach the data by chaining getResult().getResult().getBalance() or
 * getWithdrawalsConfig(), and any level left unset comes back null, so each step needs a null
 * check. Every nested type is a non-static inner class, so each instance holds a reference to its
 * enclosing one, and creating one in code needs an outer instance first.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

public class MyBalanceRPCResult implements Serializable {

    /**
     * result : {"result":{"Balance":0,"WithdrawalsConfig":{"AvailableLimit":0,"AvailableMaxLimit":0,"MaxLimit":0,"MinLimit":0,"PresentType":0,"PresentTypeName":""}}}
     */

    private ResultInfoModel result;

    public ResultInfoModel getResult() {
        return result;
    }

    public void setResult(ResultInfoModel result) {
        this.result = result;
    }

    /**
     * Because this inner class is Serializable and keeps a hidden reference to its enclosing
     * MyBalanceRPCResult, Java serialization writes the outer object along with it; the same holds
     * for the deeper nested classes.
     */
    public class ResultInfoModel implements Serializable {
        /**
         * result : {"Balance":0,"WithdrawalsConfig":{"AvailableLimit":0,"AvailableMaxLimit":0,"MaxLimit":0,"MinLimit":0,"PresentType":0,"PresentTypeName":""}}
         */

        private MyBalanceModel result;

        public MyBalanceModel getResult() {
            return result;
        }

        public void setResult(MyBalanceModel result) {
            this.result = result;
        }

        public class MyBalanceModel implements Serializable {
            /**
             * Balance : 0
             * WithdrawalsConfig : {"AvailableLimit":0,"AvailableMaxLimit":0,"MaxLimit":0,"MinLimit":0,"PresentType":0,"PresentTypeName":""}
             */

            private double Balance;
            /**
             * Field names keep the capitalised keys of the sample, Balance and WithdrawalsConfig,
             * and the accessors are getBalance and getWithdrawalsConfig.
             */
            private WithdrawalsConfigModel WithdrawalsConfig;

            public double getBalance() {
                return Balance;
            }

            public void setBalance(double Balance) {
                this.Balance = Balance;
            }

            public WithdrawalsConfigModel getWithdrawalsConfig() {
                return WithdrawalsConfig;
            }

            public void setWithdrawalsConfig(WithdrawalsConfigModel WithdrawalsConfig) {
                this.WithdrawalsConfig = WithdrawalsConfig;
            }

            public class WithdrawalsConfigModel implements Serializable {
                /**
                 * AvailableLimit : 0
                 * AvailableMaxLimit : 0
                 * MaxLimit : 0
                 * MinLimit : 0
                 * PresentType : 0
                 * PresentTypeName :
                 */

                private double AvailableLimit;
                /**
                 * The four limits are doubles stored exactly as given; nothing here checks that
                 * MinLimit is at most MaxLimit or that any of them is non-negative.
                 */
                private double AvailableMaxLimit;
                private double MaxLimit;
                private double MinLimit;
                private int PresentType;
                /**
                 * PresentTypeName stays null until set, while the numeric fields above default to
                 * zero.
                 */
                private String PresentTypeName;

                public double getAvailableLimit() {
                    return AvailableLimit;
                }

                public void setAvailableLimit(double AvailableLimit) {
                    this.AvailableLimit = AvailableLimit;
                }

                public double getAvailableMaxLimit() {
                    return AvailableMaxLimit;
                }

                public void setAvailableMaxLimit(double AvailableMaxLimit) {
                    this.AvailableMaxLimit = AvailableMaxLimit;
                }

                public double getMaxLimit() {
                    return MaxLimit;
                }

                public void setMaxLimit(double MaxLimit) {
                    this.MaxLimit = MaxLimit;
                }

                public double getMinLimit() {
                    return MinLimit;
                }

                public void setMinLimit(double MinLimit) {
                    this.MinLimit = MinLimit;
                }

                public int getPresentType() {
                    return PresentType;
                }

                public void setPresentType(int PresentType) {
                    this.PresentType = PresentType;
                }

                public String getPresentTypeName() {
                    return PresentTypeName;
                }

                public void setPresentTypeName(String PresentTypeName) {
                    this.PresentTypeName = PresentTypeName;
                }
            }
        }
    }
}
