/*
 * Wraps an ArrayList of ModelOrderInfo under one result layer. RPCModelOrderInfoV2 uses the same
 * element type but holds a single order instead of a list.
 */
package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

public class RPCModelOrderInfo {


    private ModelorderInfoResult result;

    public ModelorderInfoResult getResult() {
        return result;
    }

    public void setResult(ModelorderInfoResult result) {
        this.result = result;
    }

    public class ModelorderInfoResult{
        private ArrayList<ModelOrderInfo> result;

        public ArrayList<ModelOrderInfo> getResult() {
            return result;
        }

        public void setResult(ArrayList<ModelOrderInfo> result) {
            this.result = result;
        }
    }
}
