package com.lorberel.nigouwohui.chat.model;

/**
 * JSON-RPC返回消息的基础结构
 */
public class RPCBaseModel {

	/**
	 * 对应的JSON-RPC协议的对应消息id
	 */
    private String id;

    /**
     * JSON-RPC调用的结果（调用成功返回）
     */
    private RPCBaseResultModel result;
    
    /**
     * JSON-RPC调用的结果（调用失败返回）
     */
    private RPCServerErrorModel error;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the result
     */
    public RPCBaseResultModel getResult() {
        // Either field may be null. Check getError before relying on getResult, since the field
        // comments tie result to success and error to failure.
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(RPCBaseResultModel result) {
        this.result = result;
    }
    
    /**
     * @return the error
     */
	public RPCServerErrorModel getError() {
		return error;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(RPCServerErrorModel error) {
		this.error = error;
	}

}
