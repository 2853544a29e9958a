/*
 * Wraps an OM_OrderDetails two levels deep, outer result then inner result; reaching the payload
 * takes getResult().getResult(), and either step returns null until its setter has run.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

public class RPC_ModelOrderDetails {

    private RPC_ModelOrderDetailsResult result;

    public RPC_ModelOrderDetailsResult getResult() {
        return result;
    }

    public void setResult(RPC_ModelOrderDetailsResult result) {
        this.result = result;
    }


    public class RPC_ModelOrderDetailsResult {
        private OM_OrderDetails result;

        public OM_OrderDetails getResult() {
            return result;
        }

        public void setResult(OM_OrderDetails result) {
            this.result = result;
        }
    }
}
