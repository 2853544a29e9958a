/*
 * Wraps a single ModelMoneyTurnIntegralList.ResultEntity under one result layer, reusing the
 * entity type nested in ModelMoneyTurnIntegralList. The inner class needs an enclosing instance to
 * be created.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelMoneyTurnIntegralDetailResult {


    private ModelMoneyTurnIntegralDetailResult result;

    public ModelMoneyTurnIntegralDetailResult getResult() {
        return result;
    }

    public void setResult(ModelMoneyTurnIntegralDetailResult result) {
        this.result = result;
    }

    public class ModelMoneyTurnIntegralDetailResult{

        private ModelMoneyTurnIntegralList.ResultEntity result;

        public ModelMoneyTurnIntegralList.ResultEntity getResult() {
            return result;
        }

        public void setResult(ModelMoneyTurnIntegralList.ResultEntity result) {
            this.result = result;
        }
    }
}
