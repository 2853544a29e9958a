package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Nested as result.result.list, the member levels a user can filter by.
 */
public class LevelRPCResult {
    private ResultModel result;

    public ResultModel getResult() {
        return result;
    }

    public class ResultModel {
        private ResultInfoModel result;

        public ResultInfoModel getResult() {
            return result;
        }

        public class ResultInfoModel {
            private ArrayList<LevelModel> list;

            public ArrayList<LevelModel> getList() {
                return list;
            }

            /**
             * Handed back to the caller as a Serializable extra.
             */
            public class LevelModel implements Serializable {
                private int level;
                private String levelName;

                public int getLevel() {
                    return level;
                }

                public String getLevelName() {
                    return levelName;
                }
            }
        }
    }
}
