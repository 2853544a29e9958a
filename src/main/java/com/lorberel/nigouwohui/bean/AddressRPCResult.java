package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

/**
 * Two-level wrapper ending in the user's address list.
 */
public class AddressRPCResult {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public class ResultModel {
        private ArrayList<AddressModel> result;

        public ArrayList<AddressModel> getResult() {
            return result;
        }
    }
}
