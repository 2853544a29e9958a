/*
 * Mirrors a reply nested two levels deep, so the details are reached as getResult().getResult().
 * Either level is null when the reply lacks it.
 */
package com.lorberel.nigouwohui.bean;

/**
 * Two-level wrapper ending in one ModelBankCarDetails.
 */
public class RPCModelBankCarDetails {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public class ResultModel {
        private ModelBankCarDetails result;

        public ModelBankCarDetails getResult() {
            return result;
        }
    }
}
