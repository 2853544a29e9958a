/*
 * Holds a list of regions under one result layer, each region giving a depth, an id, a name and a
 * flag for whether it has a next level. Depth and id are text, so comparing or ordering regions by
 * depth needs parsing. RegionModel is an inner class of RegionResultInfoModel, so it cannot be
 * created without one.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionResultModel {


    private RegionResultInfoModel result;

    public RegionResultInfoModel getResult() {
        return result;
    }

    public void setResult(RegionResultInfoModel result) {
        this.result = result;
    }

    public class RegionResultInfoModel{

        private ArrayList<RegionModel> result;

        public ArrayList<RegionModel> getResult() {
            return result;
        }

        public void setResult(ArrayList<RegionModel> result) {
            this.result = result;
        }


        public class RegionModel implements Serializable{

            private String depth;
            private String id;
            /**
             * Starts as true, so a RegionModel built with new reports is_next() as true until
             * setIs_next(false) is called.
             */
            private boolean is_next = true;
            private String name;

            public String getDepth() {
                return depth;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean is_next() {
                return is_next;
            }

            public void setDepth(String depth) {
                this.depth = depth;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_next(boolean is_next) {
                this.is_next = is_next;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }
}
