/*
 * Wraps an advertisement list in two layers of result objects: the outer result, then
 * ResultModel.result, then ResultInfoModel holding the list and a separate count. The inner
 * classes are not static, so each instance needs an enclosing instance, as in outer.new
 * ResultModel().
 */
package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

public class RPCModelAD {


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
             * Stored independently of the list; nothing here keeps it equal to result.size().
             */
            private int list_count;
            private ArrayList<ModelAD> result;

            public int getList_count() {
                return list_count;
            }

            public ArrayList<ModelAD> getResult() {
                return result;
            }

            public void setList_count(int list_count) {
                this.list_count = list_count;
            }

            public void setResult(ArrayList<ModelAD> result) {
                this.result = result;
            }
        }
    }
}
