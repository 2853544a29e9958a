/*
 * One moment post in a list reply, with Gson filling the public fields by exact key name. Comment
 * holds the embedded comments as CommentBean records. isZan and zanNum stay false and 0 when
 * absent from the JSON, until set locally.
 */
package com.lorberel.nigouwohui.applib.moment.model;

import java.util.ArrayList;

public class MessageBean {
	/** 朋友圈列表编号 */
	public String	CP_ID;
	/** 发表朋友圈的用户编号*/
	public long	CP_FK_U_ID;
	/** 发表朋友圈的用户名*/
	public String	UserName;
	/** 发表朋友圈的用户头像*/
	public String	HeadPortrait;
	
	public String	CP_MaterialType;
	public String	CP_URL;
	/** 发表朋友圈的所属分类（提醒消息，通知消息，头条消息）*/
	public String CP_Type;
	/** 朋友圈内容*/
	public String			CP_Describe;
	/** 朋友圈发表时间 */
	public String			CP_ReleaseTime;
	/** 朋友圈所属贴子标签编号 */
	public String	CP_FK_Label_ID;
	/** 朋友圈状态标记 */
	public String			CP_StateSign;
	/** 经度 */
	public String				CP_Iongitude;
	/** 纬度 */
	public String				CP_latitude;
	/** 朋友圈所属贴子地址 */
	public String				CP_Address;
	/** 评论条数 */
	public String				CP_CommentCount;

	public String				Praise;
	public ArrayList<CommentBean>	Comment;
	public String				dateTimeDifference;
	/** 所属目录编号*/
	public long CP_FK_Circle_ID;

	public int					commentNum;
	// 本地变量
	public boolean				isZan;
	public int					zanNum;

}
