package com.lorberel.nigouwohui.applib.moment;

/*** 
 * @ClassName: PageConfig
 * @Description: 分页信息
 */
public class PageConfig {
	/**
	 * Items per page. A reply with fewer items than this is taken as the last page.
	 */
	public static int pageSize = 10;
}
