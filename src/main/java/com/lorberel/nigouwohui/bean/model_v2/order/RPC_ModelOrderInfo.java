/*
 * Holds an OM_OrderInfo inside a non-static inner RPC_ModelOrderInfoResult, so creating that
 * wrapper needs an existing outer instance, as in info.new RPC_ModelOrderInfoResult().
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

public class RPC_ModelOrderInfo {

    private RPC_ModelOrderInfoResult result;

    public RPC_ModelOrderInfoResult getResult() {
        return result;
    }

    public void setResult(RPC_ModelOrderInfoResult result) {
        this.result = result;
    }

    public class RPC_ModelOrderInfoResult {
        private OM_OrderInfo result;

        public OM_OrderInfo getResult() {
            return result;
        }

        public void setResult(OM_OrderInfo result) {
            this.result = result;
        }
    }
}
