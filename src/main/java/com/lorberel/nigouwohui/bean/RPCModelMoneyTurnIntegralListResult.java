/*
 * Wraps a whole ModelMoneyTurnIntegralList under one result layer, so getResult().getResult()
 * returns that object. RPCModelMoneyTurnIntegralDetailResult instead carries just one of its
 * nested ResultEntity values.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelMoneyTurnIntegralListResult {

    private MoneyTurnIntegralListResult result;

    public MoneyTurnIntegralListResult getResult() {
        return result;
    }

    public void setResult(MoneyTurnIntegralListResult result) {
        this.result = result;
    }


    public class MoneyTurnIntegralListResult{

        private ModelMoneyTurnIntegralList result;

        public ModelMoneyTurnIntegralList getResult() {
            return result;
        }

        public void setResult(ModelMoneyTurnIntegralList result) {
            this.result = result;
        }
    }
}
