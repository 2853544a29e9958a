/*
 * Flatter variant of the help wrapper with one inner layer whose result is the List of ModelHelp
 * itself, so getResult().getResult() returns the list.
 */
package com.lorberel.nigouwohui.bean;

import java.util.List;

public class RPCModelHelpV2 {

    private RPCModelHelpV2Result result;

    public RPCModelHelpV2Result getResult() {
        return result;
    }

    public void setResult(RPCModelHelpV2Result result) {
        this.result = result;
    }

    public class RPCModelHelpV2Result{
        private List<ModelHelp> result;

        public List<ModelHelp> getResult() {
            return result;
        }

        public void setResult(List<ModelHelp> result) {
            this.result = result;
        }
    }
}
