/*
 * Outer wrapper of a two-level result: getResult gives a FriendResultModel, whose own getResult
 * gives the FriendResultInfoModel holding the friend list.
 */
package com.lorberel.nigouwohui.chat.model;

import java.io.Serializable;

public class FriendRPCResultModel implements Serializable {

    private FriendResultModel result;


    public FriendResultModel getResult() {
        return result;
    }

    public void setResult(FriendResultModel result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing outer instance.
     */
    public class FriendResultModel implements Serializable {

        private FriendResultInfoModel result;
        public FriendResultInfoModel getResult() {
            return result;
        }
        public void setResult(FriendResultInfoModel result) {
            this.result = result;
        }



    }

}
