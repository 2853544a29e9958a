/*
 * Nests a pair of counters, each with a link address, two result layers down in RedModel. Nothing
 * here connects a count to its link, since each getter and setter reads or writes one field. The
 * inner classes require their enclosing instances to be created.
 */
package com.lorberel.nigouwohui.bean;

public class RPCRedListModel {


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

            /**
             * The int fields start at 0 when never set, while the link strings start as null.
             */
            private int DDCount; //待定

            private String DDLinkUrl; //待定跳转地址

            private int JFCount; //奖券数

            private String JFLinkUrl; //奖券跳转地址

            public int getDDCount() {
                return DDCount;
            }

            public String getDDLinkUrl() {
                return DDLinkUrl;
            }

            public int getJFCount() {
                return JFCount;
            }

            public String getJFLinkUrl() {
                return JFLinkUrl;
            }

            /**
             * The parameter names match the field names exactly, so the setters need this to reach
             * the fields.
             */
            public void setDDCount(int DDCount) {
                this.DDCount = DDCount;
            }

            public void setDDLinkUrl(String DDLinkUrl) {
                this.DDLinkUrl = DDLinkUrl;
            }

            public void setJFCount(int JFCount) {
                this.JFCount = JFCount;
            }

            public void setJFLinkUrl(String JFLinkUrl) {
                this.JFLinkUrl = JFLinkUrl;
            }
        }

    }
}
