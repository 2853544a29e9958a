/*
 * Describes one user record nested under two result layers, holding a head image, nickname, user
 * id and user name, all as text. The innermost ModelServerOnline is an inner class of an inner
 * class, so constructing it needs both enclosing instances, as in outer.new
 * ModelServerOnlineResult().new ModelServerOnline().
 */
package com.lorberel.nigouwohui.bean;

public class RPCModelServerOnline {


    private ModelServerOnlineResult result;

    public ModelServerOnlineResult getResult() {
        return result;
    }

    public void setResult(ModelServerOnlineResult result) {
        this.result = result;
    }

    public class ModelServerOnlineResult{

        private ModelServerOnline result;

        public ModelServerOnline getResult() {
            return result;
        }

        public void setResult(ModelServerOnline result) {
            this.result = result;
        }

        public class ModelServerOnline{

            /**
             * The fields start with a capital letter, while the accessors give the bean property
             * names headImage, nickName, userId and userName. The setters assign without this
             * because the parameter names differ only in case.
             */
            private String HeadImage;

            private String NickName;

            private String UserId;

            private String UserName;

            public String getHeadImage() {
                return HeadImage;
            }

            public String getNickName() {
                return NickName;
            }

            public String getUserId() {
                return UserId;
            }

            public String getUserName() {
                return UserName;
            }

            public void setHeadImage(String headImage) {
                HeadImage = headImage;
            }

            public void setNickName(String nickName) {
                NickName = nickName;
            }

            public void setUserId(String userId) {
                UserId = userId;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }
        }
    }
}
