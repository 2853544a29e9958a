/*
 * Holds an OM_OrderSure under two result fields; read it with getResult().getResult(), checking
 * each step for null. Neither wrapper implements Serializable, unlike OM_OrderSure.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

public class RPC_ModelOrderSure {

    private RPC_ModelOrderSureResult result;

    public RPC_ModelOrderSureResult getResult() {
        return result;
    }

    public void setResult(RPC_ModelOrderSureResult result) {
        this.result = result;
    }


    public class RPC_ModelOrderSureResult {
        private OM_OrderSure result;

        public OM_OrderSure getResult() {
            return result;
        }

        public void setResult(OM_OrderSure result) {
            this.result = result;
        }
    }
}
