/*
 * Holds two network tip texts and one login-change action name as static strings.
 */
package com.lorberel.nigouwohui.chat.base;

/**
 * 聊天消息信息
 */
public class ChatMessages {
   public static  String NO_NETWORK_TIP="未发现有网络连接，请检测";
   public static  String NETWORK_POOR_TIP="网络不给力";
   public static  String LOGIN_CHANGED_ACTION="login_state_or_head_or_name_changed_or_hx_logined_receiver";
}
