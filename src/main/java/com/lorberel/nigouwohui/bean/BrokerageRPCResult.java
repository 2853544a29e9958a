/*
 * A nested serializable holder. The outer result holds a ResultModel, whose result holds a
 * ResultInfoModel with list_count, Sum and an ArrayList of BrokerageModel entries, one per order.
 * The inner classes are not static, so each instance keeps a hidden reference to its enclosing
 * object. Serializing any inner instance therefore also writes its enclosing chain, which works
 * because every enclosing class is also Serializable. Field names keep their capitalized forms
 * such as Sum and Fee. Getters return the stored objects directly, so the list is shared rather
 * than copied.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrokerageRPCResult implements Serializable {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public void setResult(ResultModel result) {
        this.result = result;
    }

    /**
     * Needs a BrokerageRPCResult instance to be created, because the class is not static.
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
             * An int kept apart from the list; nothing ties it to result.size().
             */
            private int list_count;
            /**
             * A double; nothing checks it against the Fee values in result.
             */
            private double Sum;
            /**
             * Null until set; getResult returns this same list, so changes made through it change
             * this object.
             */
            private ArrayList<BrokerageModel> result;

            public int getList_count() {
                return list_count;
            }

            public ArrayList<BrokerageModel> getResult() {
                return result;
            }

            public double getSum() {
                return Sum;
            }

            public void setList_count(int list_count) {
                this.list_count = list_count;
            }

            public void setResult(ArrayList<BrokerageModel> result) {
                this.result = result;
            }

            public void setSum(double sum) {
                Sum = sum;
            }

            /**
             * One order entry. Amounts are doubles, the order id is a long and the trade date is
             * plain text.
             */
            public class BrokerageModel implements Serializable{
                private String BuyerName;
                private double Fee;
                private String Name;
                private String NickName;
                private double OrderAmount;
                private String OrderCode;
                /**
                 * A long, unlike the int Quantity.
                 */
                private long OrderId;
                private int Quantity;
                private String RuleName;
                /**
                 * Stored as given; no parsing or format check.
                 */
                private String TradeDate;
                private String UserTitle;

                public String getBuyerName() {
                    return BuyerName;
                }

                public double getFee() {
                    return Fee;
                }

                public String getName() {
                    return Name;
                }

                public String getNickName() {
                    return NickName;
                }

                public double getOrderAmount() {
                    return OrderAmount;
                }

                public String getOrderCode() {
                    return OrderCode;
                }

                public long getOrderId() {
                    return OrderId;
                }

                public int getQuantity() {
                    return Quantity;
                }

                public String getRuleName() {
                    return RuleName;
                }

                public String getTradeDate() {
                    return TradeDate;
                }

                public String getUserTitle() {
                    return UserTitle;
                }

                /**
                 * Setters assign the capitalized fields directly, with no checks.
                 */
                public void setBuyerName(String buyerName) {
                    BuyerName = buyerName;
                }

                public void setFee(double fee) {
                    Fee = fee;
                }

                public void setName(String name) {
                    Name = name;
                }

                public void setNickName(String nickName) {
                    NickName = nickName;
                }

                public void setOrderAmount(double orderAmount) {
                    OrderAmount = orderAmount;
                }

                public void setOrderCode(String orderCode) {
                    OrderCode = orderCode;
                }

                public void setOrderId(long orderId) {
                    OrderId = orderId;
                }

                public void setQuantity(int quantity) {
                    Quantity = quantity;
                }

                public void setRuleName(String ruleName) {
                    RuleName = ruleName;
                }

                public void setTradeDate(String tradeDate) {
                    TradeDate = tradeDate;
                }

                public void setUserTitle(String userTitle) {
                    UserTitle = userTitle;
                }
            }
        }
    }
}
