/*
 * Mirrors a fans-list response two result levels deep, reached as
 * getResult().getResult().getFansInfo(), holding UserModel entries plus a separate count. None of
 * these classes is Serializable, and the nested ones are non-static inner classes that need an
 * enclosing instance to be created.
 */
package com.lorberel.nigouwohui.bean;

import com.lorberel.nigouwohui.chat.model.UserModel;

import java.util.ArrayList;

public class MyFansRPCResult {


    /**
     * result : {"result":{"FansInfo":[],"list_count":4}}
     */

    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public void setResult(ResultModel result) {
        this.result = result;
    }

    public class ResultModel {
        /**
         * result : {"FansInfo":[],"list_count":4}
         */

        private ResultInfoModel result;

        public ResultInfoModel getResult() {
            return result;
        }

        public void setResult(ResultInfoModel result) {
            this.result = result;
        }

        public class ResultInfoModel {
            /**
             * FansInfo : []
             * list_count : 4
             */

            private ArrayList<UserModel> FansInfo;
            /**
             * list_count is stored apart from FansInfo and never derived from its size; the sample
             * pairs an empty list with a count of 4, so the two can differ.
             */
            private int list_count;

            public ArrayList<UserModel> getFansInfo() {
                return FansInfo;
            }

            public void setFansInfo(ArrayList<UserModel> FansInfo) {
                this.FansInfo = FansInfo;
            }

            public int getList_count() {
                return list_count;
            }

            public void setList_count(int list_count) {
                this.list_count = list_count;
            }
        }
    }
}
