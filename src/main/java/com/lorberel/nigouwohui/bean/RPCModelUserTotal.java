/*
 * Mirrors a two-level reply: the totals are reached as getResult().getResult(), and either level
 * is null if absent.
 */
package com.lorberel.nigouwohui.bean;

/**
 * Two-level wrapper ending in one ModelUserTotal.
 */
public class RPCModelUserTotal {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public class ResultModel {
        private ModelUserTotal result;

        public ModelUserTotal getResult() {
            return result;
        }
    }
}
