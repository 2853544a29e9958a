/*
 * Holds app-wide values in static fields that are not final, so any code may change them at run
 * time.
 */
package com.lorberel.nigouwohui.constants;

public class AppConstants {
    public static String defaultErrorText = "未发现有网络连接，请检测";
    public static String defaultTimeoutText = "网络不给力";
    /**
     * currentPage and totalPages start at 0 and are shared by every caller.
     */
    public static int currentPage;
    public static int totalPages;
    public static int pageSize = 9;
    public static int retryLimit = 6;
    public static String orderListKey = "orderList";
    public static String protocolKey = "protocol";
    public static String contactKey = "contact";
    public static String registProtocolKey = "registProtocol";
    public static String legalNoticeKey = "legalnotice";
    public static String playVideoKey = "playvideo";
}
