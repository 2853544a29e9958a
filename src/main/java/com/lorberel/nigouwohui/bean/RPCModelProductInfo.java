/*
 * Reaches one ModelProduct through three levels with getResult().getResult().getProduct().
 * RPCModelProduct holds a list instead, and this wrapper names its innermost value product rather
 * than result.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelProductInfo {

    private RPCModelProductInfoResult result;

    public RPCModelProductInfoResult getResult() {
        return result;
    }

    public void setResult(RPCModelProductInfoResult result) {
        this.result = result;
    }


    public class RPCModelProductInfoResult{

        private ModelProductInfoResult result;

        public ModelProductInfoResult getResult() {
            return result;
        }

        public void setResult(ModelProductInfoResult result) {
            this.result = result;
        }

        public class ModelProductInfoResult{

            /**
             * Null until setProduct runs. Each enclosing layer can be null as well, so callers
             * must check every step.
             */
            private ModelProduct product;

            public ModelProduct getProduct() {
                return product;
            }

            public void setProduct(ModelProduct product) {
                this.product = product;
            }
        }
    }
}
