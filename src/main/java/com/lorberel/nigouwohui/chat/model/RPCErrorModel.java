/*
 * Describes an error reply as three nested levels: an id plus result, whose RPCErrorBaseModel
 * carries a status string and an inner RPCErrorResultModel with an int error_code and a message.
 * Reaching the code takes getResult().getResult().getError_code(), and any level may be null if it
 * was never set.
 */
package com.lorberel.nigouwohui.chat.model;

public class RPCErrorModel {
    private String id;

    private RPCErrorBaseModel result;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RPCErrorBaseModel getResult() {
        return result;
    }

    public void setResult(RPCErrorBaseModel result) {
        this.result = result;
    }

    public class RPCErrorBaseModel {
        private String status;
        private RPCErrorResultModel result;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public RPCErrorResultModel getResult() {
            return result;
        }

        public void setResult(RPCErrorResultModel result) {
            this.result = result;
        }

        public class RPCErrorResultModel {
            /**
             * An int, so it reads 0 when never set, which cannot be told apart from a real code of
             * 0.
             */
            private int error_code;
            private String message;

            public int getError_code() {
                return error_code;
            }

            public void setError_code(int error_code) {
                this.error_code = error_code;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }
}
