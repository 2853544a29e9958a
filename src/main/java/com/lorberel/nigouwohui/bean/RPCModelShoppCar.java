/*
 * Models a shopping-cart response nested three levels deep, ending in RPCModelShopp, which can
 * carry two cart lists and one single item. Both cart lists use the type ModelShoppCarAllCartInfo,
 * whose items are ModelShoppCar entries, the same type as the standalone Item. All nested classes
 * are inner classes, so each needs its enclosing instance to be created.
 */
package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

public class RPCModelShoppCar {


    private RPCModelShoppCarResult result;

    public RPCModelShoppCarResult getResult() {
        return result;
    }

    public void setResult(RPCModelShoppCarResult result) {
        this.result = result;
    }

    public class RPCModelShoppCarResult{

        private RPCModelShopp result;

        public RPCModelShopp getResult() {
            return result;
        }

        public void setResult(RPCModelShopp result) {
            this.result = result;
        }



        public class RPCModelShopp{

            /**
             * allCartInfo and CarInfo have the same type but are separate fields, so setting one
             * leaves the other untouched.
             */
            private ModelShoppCarAllCartInfo allCartInfo;
            private ModelShoppCarAllCartInfo CarInfo;
            private ModelShoppCar Item;

            public ModelShoppCarAllCartInfo getAllCartInfo() {
                return allCartInfo;
            }

            public ModelShoppCarAllCartInfo getCarInfo() {
                return CarInfo;
            }

            public ModelShoppCar getItem() {
                return Item;
            }

            public void setAllCartInfo(ModelShoppCarAllCartInfo allCartInfo) {
                this.allCartInfo = allCartInfo;
            }

            public void setCarInfo(ModelShoppCarAllCartInfo carInfo) {
                CarInfo = carInfo;
            }

            public void setItem(ModelShoppCar item) {
                Item = item;
            }

            /**
             * Inner class of RPCModelShopp, so a new one must be made through an RPCModelShopp
             * instance. The items list stays null until setItems runs.
             */
            public class ModelShoppCarAllCartInfo{

                private ArrayList<ModelShoppCar> items;


                public ArrayList<ModelShoppCar> getItems() {
                    return items;
                }

                public void setItems(ArrayList<ModelShoppCar> items) {
                    this.items = items;
                }
            }
        }
    }
}
