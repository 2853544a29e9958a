/*
 * Wraps a list of PM_Product two levels deep: the outer result holds an RPC_ProductResult, and
 * that object's result is the list. The inner class is non-static, so each instance needs an
 * enclosing RPC_ModelProduct.
 */
package com.lorberel.nigouwohui.bean.model_v2.product;

import java.util.List;

public class RPC_ModelProduct {

    private RPC_ProductResult result;

    public RPC_ProductResult getResult() {
        return result;
    }

    public void setResult(RPC_ProductResult result) {
        this.result = result;
    }

    public class RPC_ProductResult {
        private List<PM_Product> result;

        public List<PM_Product> getResult() {
            return result;
        }

        public void setResult(List<PM_Product> result) {
            this.result = result;
        }
    }
}
