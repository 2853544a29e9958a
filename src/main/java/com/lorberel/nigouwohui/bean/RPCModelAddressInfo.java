/*
 * Two-level wrapper around a list of ModelAddressInfo: getResult().getResult() yields the list.
 * Either step returns null until the matching setter has run.
 */
package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

public class RPCModelAddressInfo {


    private RPCModelAddressInfoResult result;

    public RPCModelAddressInfoResult getResult() {
        return result;
    }

    public void setResult(RPCModelAddressInfoResult result) {
        this.result = result;
    }

    public class RPCModelAddressInfoResult{

        private ArrayList<ModelAddressInfo> result;

        public ArrayList<ModelAddressInfo> getResult() {
            return result;
        }

        public void setResult(ArrayList<ModelAddressInfo> result) {
            this.result = result;
        }
    }
}
