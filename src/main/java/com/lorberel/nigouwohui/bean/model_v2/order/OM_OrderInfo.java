/*
 * Wraps a list of order summaries. The outer object holds only the orderinfo list, which is null
 * until setOrderinfo runs and is returned by reference. Each OrderinfoEntity carries one order's
 * id, code, status text, payment id and name, and price.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

import java.io.Serializable;
import java.util.List;

public class OM_OrderInfo implements Serializable {
    private List<OrderinfoEntity> orderinfo;

    public List<OrderinfoEntity> getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(List<OrderinfoEntity> orderinfo) {
        this.orderinfo = orderinfo;
    }

    public static class OrderinfoEntity implements Serializable {
        private int orderid;
        private String orderCode;
        /**
         * status is text here, unlike the int flag in OM_OrderDetails, and this class does not
         * convert between the two.
         */
        private String status;
        private int paymentid;
        private String paymentName;
        /**
         * price is a float, so decimal amounts are approximated: 0.1f is stored as about
         * 0.100000001. Display or totals should round to two places rather than rely on exact
         * equality.
         */
        private float price;

        public String getOrderCode() {
            return orderCode;
        }

        public int getOrderid() {
            return orderid;
        }

        public String getPaymentName() {
            return paymentName;
        }

        public int getPaymentid() {
            return paymentid;
        }

        public float getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public void setPaymentName(String paymentName) {
            this.paymentName = paymentName;
        }

        public void setPaymentid(int paymentid) {
            this.paymentid = paymentid;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
