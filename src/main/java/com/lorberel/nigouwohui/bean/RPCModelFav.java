/*
 * Holds the outcome of a favorites call, where the inner result object pairs a ModelFav item with
 * a plain text result. The two are independent and may be set or null separately.
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelFav {


    private RPCResultModelFav result;

    public RPCResultModelFav getResult() {
        return result;
    }

    public void setResult(RPCResultModelFav result) {
        this.result = result;
    }

    public class RPCResultModelFav{

        private ModelFav item;
        /**
         * Plain text; nothing here interprets or checks its content.
         */
        private String result;

        public ModelFav getItem() {
            return item;
        }

        public String getResult() {
            return result;
        }

        public void setItem(ModelFav item) {
            this.item = item;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
