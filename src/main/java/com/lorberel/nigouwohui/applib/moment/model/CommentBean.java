/*
 * Public-field record of one comment; Gson fills each field whose name matches a JSON key exactly
 * and leaves the rest null.
 */
package com.lorberel.nigouwohui.applib.moment.model;

public class CommentBean {
	/** 评论编号 */
	public String Comment_ID;
	/** 发表评论的用户编号 */
	public String Comment_FK_U_ID;
	/** 发表评论的用户名*/
	public String FK_U_Name;
	/** 发表评论的用户头像*/
	public String HeadPortrait;
	/** 父级用户编号（如果评论对象为用户时，此处写原用户编号，如果评论对象为评论/回复时，此处写父级评论的评论人编号） */
	public String Comment_Parent_FK_U_ID;
	/** 父级用户名*/
	public String FK_Parent_U_Name;
	/** 评论创建时间 */
	public String Comment_CreatTime;
	/** 评论状态 */
	public String Comment_StateSign;
	/** 评论信息 */
	public String Comment_Content;
}
