/*
 * Wraps one PDM_ProductDetails three levels deep, reached as getResult().getResult().getProduct(),
 * and any level may be null until set. Both nested classes are non-static inner classes, so each
 * one needs an instance of its enclosing class to be created.
 */
package com.lorberel.nigouwohui.bean.model_v2.product;

/**
 * 产品详细信息
 */

public class RPC_ModelProductDetails {

    /**
     * result : {"result":{"product":{...}}}
     */

    private RPC_ProductDetailsResult result;

    public RPC_ProductDetailsResult getResult() {
        return result;
    }

    public void setResult(RPC_ProductDetailsResult result) {
        this.result = result;
    }

    public class RPC_ProductDetailsResult {

        private RPC_productdetails result;

        public RPC_productdetails getResult() {
            return result;
        }

        public void setResult(RPC_productdetails result) {
            this.result = result;
        }

        public class RPC_productdetails {

            private PDM_ProductDetails product;

            public PDM_ProductDetails getProduct() {
                return product;
            }

            public void setProduct(PDM_ProductDetails product) {
                this.product = product;
            }

        }
    }
}
