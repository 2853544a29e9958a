/*
 * Reaches one ModelCarInfo through two result layers: getResult().getResult().getCartInfo(). Every
 * layer starts as null, so a caller walking the chain must check each step.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelCarInfo {


    private RPCModelCarInfoResult result;

    public RPCModelCarInfoResult getResult() {
        return result;
    }

    public void setResult(RPCModelCarInfoResult result) {
        this.result = result;
    }

    public class RPCModelCarInfoResult{
        private ModelCarInfoResult result;

        public ModelCarInfoResult getResult() {
            return result;
        }

        public void setResult(ModelCarInfoResult result) {
            this.result = result;
        }

        public class ModelCarInfoResult{
            /**
             * The property is named CartInfo while its type is ModelCarInfo, and the accessors
             * follow the property name.
             */
            private ModelCarInfo CartInfo;

            public ModelCarInfo getCartInfo() {
                return CartInfo;
            }

            public void setCartInfo(ModelCarInfo cartInfo) {
                CartInfo = cartInfo;
            }
        }
    }
}
