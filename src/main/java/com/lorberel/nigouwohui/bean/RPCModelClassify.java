/*
 * Wraps a List of ModelClassify in one result layer. getResult().getResult() gives the list, or
 * null when it was never set.
 */
package com.lorberel.nigouwohui.bean;

import java.util.List;

public class RPCModelClassify {

    private RPCResultClassify result;

    public RPCResultClassify getResult() {
        return result;
    }

    public void setResult(RPCResultClassify result) {
        this.result = result;
    }

    public class RPCResultClassify{

        private List<ModelClassify> result;

        public List<ModelClassify> getResult() {
            return result;
        }

        public void setResult(List<ModelClassify> result) {
            this.result = result;
        }
    }
}
