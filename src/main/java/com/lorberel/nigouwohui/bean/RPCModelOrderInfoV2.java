/*
 * Single-order counterpart of RPCModelOrderInfo: getResult().getResult() returns one
 * ModelOrderInfo, or null if either layer was never set.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelOrderInfoV2 {

    private ModelOrderInfoV2Result result;

    public ModelOrderInfoV2Result getResult() {
        return result;
    }

    public void setResult(ModelOrderInfoV2Result result) {
        this.result = result;
    }

    public class ModelOrderInfoV2Result{
        private ModelOrderInfo result;

        public ModelOrderInfo getResult() {
            return result;
        }

        public void setResult(ModelOrderInfo result) {
            this.result = result;
        }
    }
}
