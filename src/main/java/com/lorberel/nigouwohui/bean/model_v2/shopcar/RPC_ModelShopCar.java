/*
 * Holds a cart response nested three levels deep: RPC_ModelShopCar wraps an RPC_ModelShopResult,
 * which wraps a ModelShopResult carrying three SPM_ShopCar snapshots and one ItemsEntity. Callers
 * reach the cart data through getResult().getResult(), and any level stays null until its setter
 * runs.
 */
package com.lorberel.nigouwohui.bean.model_v2.shopcar;

import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;

/**
 *  购物车
 *
 */
public class RPC_ModelShopCar {

    private RPC_ModelShopResult result;

    public RPC_ModelShopResult getResult() {
        return result;
    }

    public void setResult(RPC_ModelShopResult result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so Java requires an enclosing RPC_ModelShopCar instance to
     * construct one; ModelShopResult likewise needs an RPC_ModelShopResult.
     */
    public class RPC_ModelShopResult {
        private ModelShopResult result;

        public ModelShopResult getResult() {
            return result;
        }

        public void setResult(ModelShopResult result) {
            this.result = result;
        }

        public class ModelShopResult {

            private SPM_ShopCar allCartInfo;
            /**
             * CartInfo and Item start with capitals, so their setters assign without this, because
             * the parameter names differ only in case.
             */
            private SPM_ShopCar CartInfo;
            private ItemsEntity Item;
            private SPM_ShopCar selectedCartInfo;

            public SPM_ShopCar getAllCartInfo() {
                return allCartInfo;
            }

            public SPM_ShopCar getCartInfo() {
                return CartInfo;
            }

            public ItemsEntity getItem() {
                return Item;
            }

            public SPM_ShopCar getSelectedCartInfo() {
                return selectedCartInfo;
            }

            public void setAllCartInfo(SPM_ShopCar allCartInfo) {
                this.allCartInfo = allCartInfo;
            }

            public void setCartInfo(SPM_ShopCar cartInfo) {
                CartInfo = cartInfo;
            }

            public void setItem(ItemsEntity item) {
                Item = item;
            }

            public void setSelectedCartInfo(SPM_ShopCar selectedCartInfo) {
                this.selectedCartInfo = selectedCartInfo;
            }
        }
    }
}
