/*
 * Two-layer wrapper whose innermost value is a single ModelCommon. ResultModelCommon is an inner
 * class and needs an RPCModelCommon instance to exist.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelCommon {

    private ResultModelCommon result;

    public ResultModelCommon getResult() {
        return result;
    }

    public void setResult(ResultModelCommon result) {
        this.result = result;
    }

    public class ResultModelCommon{
        private ModelCommon result;

        public ModelCommon getResult() {
            return result;
        }

        public void setResult(ModelCommon result) {
            this.result = result;
        }
    }
}
