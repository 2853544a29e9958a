/*
 * Extends BaseResultModel with a nested bank card payload: result, then its result, then
 * BankCardResult holding the card list and a count. Whatever BaseResultModel declares is inherited
 * alongside these fields. All nested classes are inner classes and need an enclosing instance to
 * be created.
 */
package com.lorberel.nigouwohui.bean;

import com.lorberel.nigouwohui.applib.moment.model.BaseResultModel;

import java.util.List;

public class RPCModelBankCard extends BaseResultModel {

    private RPCModeBankCardResult result;

    public RPCModeBankCardResult getResult() {
        return result;
    }

    public void setResult(RPCModeBankCardResult result) {
        this.result = result;
    }

    public class RPCModeBankCardResult{
        private BankCardResult result;

        public BankCardResult getResult() {
            return result;
        }

        public void setResult(BankCardResult result) {
            this.result = result;
        }


        public class BankCardResult{

            /**
             * Declared as List, so any List implementation can be set; the getter returns the same
             * reference.
             */
            private List<ModelBankCardList> CardList;
            /**
             * Kept separately from CardList; no code here ties it to the list length.
             */
            private int List_Count;

            public List<ModelBankCardList> getCardList() {
                return CardList;
            }

            public int getList_Count() {
                return List_Count;
            }

            public void setCardList(List<ModelBankCardList> cardList) {
                CardList = cardList;
            }

            public void setList_Count(int list_Count) {
                List_Count = list_Count;
            }
        }

    }

}
