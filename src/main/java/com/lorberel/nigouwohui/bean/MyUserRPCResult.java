/*
 * Mirrors a user-list response two result levels deep, reached as
 * getResult().getResult().getDisInfo(), holding UserModel entries plus a separate count. None of
 * these classes is Serializable, and the nested ones are non-static inner classes that need an
 * enclosing instance to be created.
 */
package com.lorberel.nigouwohui.bean;

import com.lorberel.nigouwohui.chat.model.UserModel;

import java.util.ArrayList;

public class MyUserRPCResult {


    /**
     * result : {"result":{"DisInfo":[],"list_count":1}}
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
         * result : {"DisInfo":[],"list_count":1}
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
             * DisInfo : []
             * list_count : 1
             */

            private ArrayList<UserModel> DisInfo;
            /**
             * list_count is stored apart from DisInfo and never derived from its size; the sample
             * pairs an empty list with a count of 1, so the two can differ.
             */
            private int list_count;

            public ArrayList<UserModel> getDisInfo() {
                return DisInfo;
            }

            public void setDisInfo(ArrayList<UserModel> DisInfo) {
                this.DisInfo = DisInfo;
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
