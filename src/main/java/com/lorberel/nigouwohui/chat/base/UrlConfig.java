package com.lorberel.nigouwohui.chat.base;

/**
 * The server address setting, and the moments paths read through it.
 * SERVER_URL is the server's base address (scheme, host and port, no trailing slash). Left null,
 * the code's own addresses are used; assign it, or start with -Dserver.url=http://127.0.0.1:PORT,
 * to send every request (JSON-RPC and moments) to another server.
 */
public class UrlConfig {

	public static String SERVER_URL = System.getProperty("server.url");

	/** 获取动态论坛, the user id is appended */
	public static String CIRCLE_INFO_URL = ApiActions.GET_CIRCLE_FOR_ME;
	/** 获取单个用户的动态, the query is appended */
	public static String MESSAGE_LIST_URL = ApiActions.GET_CIRCLE_NEWS_BY_USER;

	public static String base(String ownAddress) {
		return SERVER_URL != null ? SERVER_URL : ownAddress;
	}

	/** The JSON-RPC endpoint. */
	public static String getRpcUrl() {
		return base("http://api.example") + "/api/v2/shop.aspx";
	}

	/** The base the moments paths are appended to. */
	public static String getMomentsUrl() {
		return base("https://api.example");
	}
}
