/*
 * Uses the same layering and RedModel class name as RPCRedListModel, but the innermost object
 * holds only a single link address. The two RedModel classes are distinct types because each is
 * nested in a different outer class.
 */
package com.lorberel.nigouwohui.bean;

public class RPCRedModel {

    private RPCResultRedModel result;

    public RPCResultRedModel getResult() {
        return result;
    }

    public void setResult(RPCResultRedModel result) {
        this.result = result;
    }

    public class RPCResultRedModel{

        private RedModel result;

        public RedModel getResult() {
            return result;
        }

        public void setResult(RedModel result) {
            this.result = result;
        }


        public class RedModel{

            private String LinkUrl;

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                LinkUrl = linkUrl;
            }
        }
    }
}
