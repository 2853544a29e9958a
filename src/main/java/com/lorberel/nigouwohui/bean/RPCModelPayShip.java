/*
 * Wraps an ArrayList of ModelPayShip under one result layer. The getter returns the stored list
 * itself, so a caller that modifies it changes this object's contents.
 */
package com.lorberel.nigouwohui.bean;

import java.util.ArrayList;

public class RPCModelPayShip {

    private RPCModlePayShipResult result;

    public RPCModlePayShipResult getResult() {
        return result;
    }

    public void setResult(RPCModlePayShipResult result) {
        this.result = result;
    }

    public class RPCModlePayShipResult{

        private ArrayList<ModelPayShip> result;

        public ArrayList<ModelPayShip> getResult() {
            return result;
        }

        public void setResult(ArrayList<ModelPayShip> result) {
            this.result = result;
        }
    }
}
