/*
 * Two-layer wrapper whose inner result holds one ModelMoneyTurnIntegral. Each layer is null until
 * set, and the inner class can only be created through an RPCModelMoneyTurnIntegralResult
 * instance.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelMoneyTurnIntegralResult {

    private RPCMoneyTurnIntegralResult result;

    public RPCMoneyTurnIntegralResult getResult() {
        return result;
    }

    public void setResult(RPCMoneyTurnIntegralResult result) {
        this.result = result;
    }

    public class RPCMoneyTurnIntegralResult{
        private ModelMoneyTurnIntegral result;

        public ModelMoneyTurnIntegral getResult() {
            return result;
        }

        public void setResult(ModelMoneyTurnIntegral result) {
            this.result = result;
        }
    }
}
