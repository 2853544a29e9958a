/*
 * Carries an ArrayList of ModelProduct under one result layer. RPCModelProductInfo reuses
 * ModelProduct for a single product placed one level deeper under a product property.
 */
package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

public class RPCModelProduct {

    private RPCModelProductResult result;

    public RPCModelProductResult getResult() {
        return result;
    }

    public void setResult(RPCModelProductResult result) {
        this.result = result;
    }

    public class RPCModelProductResult{

        private ArrayList<ModelProduct> result;

        public ArrayList<ModelProduct> getResult() {
            return result;
        }

        public void setResult(ArrayList<ModelProduct> result) {
            this.result = result;
        }
    }
}
