/*
 * A three-level holder: the outer result holds a ResultModel, whose result holds a ResultInfoModel
 * that carries Fee as a String. The inner classes are not static, so each needs an enclosing
 * instance to be created.
 */
package com.lorberel.nigouwohui.bean;

public class BalanceRPCResult {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public void setResult(ResultModel result) {
        this.result = result;
    }

    public class ResultModel{
        private ResultInfoModel result;

        public ResultInfoModel getResult() {
            return result;
        }

        public void setResult(ResultInfoModel result) {
            this.result = result;
        }

        public class ResultInfoModel{
            /**
             * Kept as text; nothing parses it into a number.
             */
            private String Fee;

            public String getFee() {
                return Fee;
            }

            public void setFee(String fee) {
                Fee = fee;
            }
        }
    }

}
