/*
 * Shows a list of posts, building each row once and keeping it per position in the views cache. A
 * row shows an avatar or a date, the text, pictures, praise names and comments. Praise, comment,
 * reply and delete actions post requests through HttpRequest. Only in the success callback do they
 * patch both the row's views and the MessageBean in the shared messages list, so a rebuilt row
 * shows the same state. One input bar passed in by the caller serves every row: showReplyInput
 * points its send button at the row opened last, and touching the bar clears and hides it. Every
 * request overwrites the one requestParams field before posting.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest.ResultListener;
import com.lorberel.nigouwohui.applib.moment.model.CommentBean;
import com.lorberel.nigouwohui.applib.moment.model.MessageBean;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;
import com.lorberel.nigouwohui.constants.AppConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentAdapter extends BaseAdapter {

	/**
	 * The caller's list is used as is; deletions and added comments change it in place.
	 */
	private ArrayList<MessageBean> messages = null;
	private LayoutInflater inflater;
	private Activity activity;
	private View inputLayout;
	private EditText inputEditText;
	private InputMethodManager inputMethodManager;
	private Button sendButton;
	/**
	 * Rebuilt by each request method just before its post; nothing is kept between requests.
	 */
	private List<NameValuePair> requestParams;
	/**
	 * The menu dialog opened last, dismissed by its own buttons.
	 */
	private AlertDialog menuDialog;
	/**
	 * Row views cached by position. getView builds a row only when its position is missing here
	 * and ignores convertView, so a cached row is never rebound to another message.
	 */
	public SparseArray<View> views = new SparseArray<View>();
	/**
	 * When true, rows show the post's day and month in place of the avatar and name.
	 */
	private boolean dateMode;

	public MomentAdapter(Activity activity, ArrayList<MessageBean> messages,
			View inputLayout, boolean dateMode) {
		this.dateMode = dateMode;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.messages = messages;
		this.inputLayout = inputLayout;
		sendButton = (Button) this.inputLayout
				.findViewById(R.id.input_button);
		inputEditText = (EditText) this.inputLayout
				.findViewById(R.id.content_text);
		inputMethodManager = (InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// An ACTION_DOWN reaching the bar's own listener clears the text, hides the keyboard and
		// hides the bar; returning false leaves the event unconsumed.
		this.inputLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					inputEditText.setText("");
					inputMethodManager.hideSoftInputFromWindow(
							inputEditText.getWindowToken(), 0);
					MomentAdapter.this.inputLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * The message found at the position captured when the dialog was confirmed is removed, and
	 * only after the server reports success.
	 */
	private void deleteMessage(final int position,final View view, String cpId) {
		// The bean is taken now, so the success callback removes this object rather than whatever
		// sits at the position when the reply arrives.
		final MessageBean bean = messages.get(position);
		requestParams = new LinkedList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("cpId", cpId));
		requestParams.add(new BasicNameValuePair("userId", CircleManager
				.getInstance().getCircle().get_userid() + ""));
		new HttpRequest(new ResultListener() {

			@Override
			public void onSuccess(String message, String result) {
				// 缓存的条目按位置保存，删除后位置会变化，全部重建
				views.clear();
				messages.remove(bean);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message, int code) {
				AppUtils.showToast(activity,message);
			}

			@Override
			public void onComplete() {

			}

		}).post(requestParams, ApiActions.DELETE_CIRCLE_PHOTO);
	}

	/**
	 * Comment rows are rebuilt from message.Comment. commentNum is rewritten only when there is at
	 * least one comment, and a null or empty list hides the whole comment area.
	 */
	private void bindComments(int position,MessageBean message, ViewHolder holder) {
		if(message.Comment!=null && message.Comment.size() > 0){
			holder.commentContainer.removeAllViews();
			for(int i=0;i<message.Comment.size();i++){
				addCommentView(position,message.CP_ID,message.Comment.get(i), holder);
			}
			message.commentNum = message.Comment.size();
			holder.commentNumView.setText(message.commentNum+"");
		}else{
			holder.commentContainer.removeAllViews();
			holder.commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one comment row, appends it to the holder's container and makes the comment area
	 * visible. A parent user id other than "0" marks a reply, so the parent name and reply marker
	 * are shown. Tapping the row opens the input to reply to this comment's author; a long press
	 * opens the copy/delete menu for it.
	 */
	private void addCommentView(final int position,final String cpId,final CommentBean cb,final ViewHolder holder) {
		final View view = inflater.inflate(R.layout.moment_comment_list_item, null);
		TextView nameText = (TextView) view.findViewById(R.id.name);
		TextView contentText = (TextView) view.findViewById(R.id.content);
		nameText.setText(cb.FK_U_Name);
		// The tag holds the user id that userClickListener reads to open that person's page.
		nameText.setTag(cb.Comment_FK_U_ID);
		nameText.setOnClickListener(userClickListener);
		if(!cb.Comment_Parent_FK_U_ID.equals("0")){
			TextView parentNameText = (TextView) view.findViewById(R.id.parent_name);
			parentNameText.setVisibility(View.VISIBLE);
			parentNameText.setText(cb.FK_Parent_U_Name);
			parentNameText.setTag(cb.Comment_Parent_FK_U_ID);
			parentNameText.setOnClickListener(userClickListener);
			view.findViewById(R.id.huifu).setVisibility(View.VISIBLE);
		}
		contentText.setText(cb.Comment_Content);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showReplyInput(position, cpId, cb.Comment_FK_U_ID, cb.FK_U_Name,holder);
			}
		});
		view.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showCommentMenu(activity, view, holder,cb.Comment_ID, cb.Comment_FK_U_ID, cb.Comment_Content);
				return true;
			}
		});
		holder.commentContainer.addView(view);
		holder.commentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The row view and the comment in message.Comment are removed, and the shown count follows the
	 * rows.
	 */
	private void deleteComment(final View view, final ViewHolder holder,final String commentId) {
		requestParams = new LinkedList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("cId", commentId));
		new HttpRequest(new ResultListener() {

			@Override
			public void onSuccess(String message, String result) {
				holder.commentContainer.removeView(view);
				// Dropping it from the cached bean keeps the comment from coming back when rows
				// are rebuilt after views.clear.
				removeCachedComment(commentId);
				// The count is read from the container after removal, so three rows minus one
				// shows 2.
				holder.commentNumView.setText(holder.commentContainer.getChildCount() + "");
			}

			@Override
			public void onFailure(String message, int code) {
				AppUtils.showToast(activity,message);
			}

			@Override
			public void onComplete() {

			}
		}).post(requestParams, ApiActions.DELETE_COMMENT);
	}

	private void bindPraise(MessageBean message, ViewHolder holder) {
		if(message.Praise!=null && message.Praise.length() > 0){
			holder.zanContainer.setVisibility(View.VISIBLE);
			holder.zanNamesView.setText("");
			String praises[] = message.Praise.split("\ufe37\ufe37");
			for(int i=0;i<praises.length;i++){
				String[] str = praises[i].split("\ufe37");
				String nickname = str[1];
				if(str[0].equals(CircleManager.getInstance().getCircle().get_userid()+"")){
					message.isZan = true;
				}
				// The first name goes in bare; later ones get a leading comma.
				if(holder.zanNamesView.getText().length() == 0){
					holder.zanNamesView.append(nickname);
				}else{
					holder.zanNamesView.append(","+nickname);
				}
			}
			if(message.isZan){
				holder.zanIcon.setImageResource(R.mipmap.ic_friends_zan_p);
			}
			message.zanNum = praises.length;
			holder.zanNumView.setText(message.zanNum+"");
		}else{// 无赞
			holder.zanContainer.setVisibility(View.GONE);
			holder.zanNamesView.setText("");
		}
	}

	/**
	 * Removes the first comment with this id found in any message, then stops; an id that is not
	 * found leaves every list unchanged.
	 */
	private void removeCachedComment(String commentId) {
		for (MessageBean m : messages) {
			if (m.Comment == null) continue;
			for (int i = 0; i < m.Comment.size(); i++) {
				if (commentId.equals(m.Comment.get(i).Comment_ID)) {
					m.Comment.remove(i);
					return;
				}
			}
		}
	}

	/**
	 * Appends to the first message whose CP_ID matches, creating its list if needed; with no match
	 * nothing is stored.
	 */
	private void cacheComment(String cpId, CommentBean cb) {
		for (MessageBean m : messages) {
			if (cpId.equals(m.CP_ID)) {
				if (m.Comment == null) m.Comment = new ArrayList<CommentBean>();
				m.Comment.add(cb);
				return;
			}
		}
	}

	private String praiseNamesWithout(MessageBean message, String userId) {
		StringBuilder praise = new StringBuilder();
		StringBuilder names = new StringBuilder();
		if (!TextUtils.isEmpty(message.Praise)) {
			for (String p : message.Praise.split("\ufe37\ufe37")) {
				String[] str = p.split("\ufe37");
				if (str[0].equals(userId)) continue;
				if (praise.length() > 0) {
					praise.append("\ufe37\ufe37");
					names.append(",");
				}
				praise.append(p);
				names.append(str[1]);
			}
		}
		message.Praise = praise.toString();
		return names.toString();
	}

	/**
	 * 
	 * @param position
	 *            要评论的朋友圈条目的位置
	 * @param cpId
	 *            朋友圈id
	 * @param cb
	 *            评论实体
	 */
	private void sendComment(final int position,final String cpId,final CommentBean cb,final ViewHolder holder) {
		requestParams = new LinkedList<NameValuePair>();
		requestParams
				.add(new BasicNameValuePair("userId", cb.Comment_FK_U_ID+""));
		requestParams.add(new BasicNameValuePair("cpId", cpId));
		requestParams.add(new BasicNameValuePair("content", cb.Comment_Content));
		// coId carries the user id being replied to, or "0" when commenting on the post itself.
		requestParams.add(new BasicNameValuePair("coId",
				cb.Comment_Parent_FK_U_ID));
		requestParams.add(new BasicNameValuePair("typeid",SportCircleFragmentActivity.currentSelectType));
		new HttpRequest(new ResultListener() {

			@Override
			public void onSuccess(String message, String result) {
				inputLayout.setVisibility(View.GONE);
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					// The response's "Result" field becomes the comment id, which deleting the
					// comment needs later; a body that does not parse leaves the bar hidden but
					// adds no row.
					cb.Comment_ID = obj.getString("Result");
					addCommentView(position, cpId, cb,holder);
					// The comment is stored in the bean too, so it survives a rebuild of the rows.
					cacheComment(cpId, cb);
					holder.commentNumView.setText(holder.commentContainer.getChildCount() + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message, int code) {
				AppUtils.showToast(activity,message);
			}

			@Override
			public void onComplete() {

			}

		}).postWithTimeout(requestParams, ApiActions.POST_COMMENT, 15, 20);
	}

	/**
	 * Opens the person page for the user id held as a String in the clicked view's tag; the
	 * avatar, name and comment name views set that tag.
	 */
	OnClickListener userClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String userId = (String) v.getTag();
			activity.startActivity(new Intent().setClass(activity,
					SportCirclePersonInfoActivity.class).putExtra("userId", userId));
		}

	};

	/**
	 * 评论菜单：可复制评论，本人的评论还可删除
	 * @param activity 显示菜单的页面
	 * @param view  评论
	 * @param holder 评论所在的条目
	 * @param commentId 评论id
	 * @param commentUserId 评论的用户id
	 * @param content 评论内容
	 */
	public AlertDialog showCommentMenu(Activity activity,final View view,final ViewHolder holder,final String commentId, String commentUserId, final String content) {
		// The dialog is shown before its window is sized and given the custom layout, because
		// AlertDialog installs its own content when first shown and would replace any content set
		// earlier.
		menuDialog = new AlertDialog.Builder(activity).create();
		menuDialog.show();
		menuDialog.setCancelable(true);
		Window window = menuDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// The width is AppConstants.currentPage minus 60dp, converted to pixels for this adapter's
		// activity.
		attributes.width = AppConstants.currentPage - AppUtils.dipToPx(MomentAdapter.this.activity, 60);
		window.setAttributes(attributes);
		View contentView = activity.getLayoutInflater().inflate(R.layout.moment_menu_comment_layout, null);
		// The delete entry is shown and wired only when the comment's author is the current user.
		if(commentUserId.equals(CircleManager.getInstance().getCircle().get_userid()+"")){
			contentView.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.delete_comment).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
					deleteComment(view,holder,commentId);
				}
			});
		}
		contentView.findViewById(R.id.copy_comment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
				AppUtils.copyToClipboard(MomentAdapter.this.activity, content);
				AppUtils.showToast(MomentAdapter.this.activity,"已复制");
			}
		});
		window.setContentView(contentView);
		return menuDialog;
	}

	@Override
	public int getCount() {
		// A null list reads as empty.
		return messages == null ? 0 : messages.size();
	}

	public MessageBean getMessage(int position) {
		return (MessageBean) messages.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the post's CP_FK_Circle_ID rather than its position.
		return getMessage(position).CP_FK_Circle_ID;
	}

	/**
	 * Asks for confirmation, then reads the position that getView stored in the button's tag; the
	 * post is deleted only if that position has a cached row.
	 */
	OnClickListener deleteClickListener = new OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("删除");
			builder.setMessage("确定删除该朋友圈吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int tag = (Integer) v.getTag();
					View view = views.get(tag);
					MessageBean bean = messages.get(tag);
					if(view!=null && bean!=null){
						deleteMessage(tag,view,bean.CP_ID);
					}
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	};

	/**
	 * A copy-only menu for the post text, which getView stores in the content view's tag;
	 * returning false marks the long press as not consumed.
	 */
	OnLongClickListener commentLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			final String content = (String) v.getTag();
			menuDialog = new AlertDialog.Builder(activity).create();
			menuDialog.show();
			menuDialog.setCancelable(true);
			Window window = menuDialog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = AppConstants.currentPage - AppUtils.dipToPx(activity, 60);
			window.setAttributes(attributes);
			View contentView = activity.getLayoutInflater().inflate(R.layout.moment_menu_comment_layout, null);
			contentView.findViewById(R.id.copy_comment).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDialog.dismiss();
					AppUtils.copyToClipboard(activity, content);
					AppUtils.showToast(activity,"已复制");
				}
			});
			window.setContentView(contentView);
			return false;
		}
	};
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A cached row is returned as is; its bindings were made once when it was built, and
		// afterwards only the action callbacks change it.
		View convertView1 = views.get(position);
		if(convertView1 == null){
			final ViewHolder holder = new ViewHolder();
			convertView1 = inflater.inflate(R.layout.moment_sport_circle_list_item, null);
			holder.avatarView = (ImageView) convertView1.findViewById(R.id.avator);
			holder.nameView = (TextView) convertView1.findViewById(R.id.name);
			holder.addressView = (TextView) convertView1.findViewById(R.id.tv_address);
			holder.zanNumView = (TextView) convertView1.findViewById(R.id.zan_num);
			holder.commentNumView = (TextView) convertView1.findViewById(R.id.comment_num);
			holder.timeView = (TextView) convertView1.findViewById(R.id.time);
			holder.contentView = (CollapsibleTextView) convertView1.findViewById(R.id.content);
			holder.picGrid = (NoScrollGridView) convertView1.findViewById(R.id.gridView);
			holder.commentContainer = (LinearLayout) convertView1.findViewById(R.id.comment_line);
			holder.commentLayout = (LinearLayout) convertView1.findViewById(R.id.comment_line_layout);
			holder.zanContainer = (LinearLayout) convertView1.findViewById(R.id.zan_line);
			holder.zanNamesView = (TextView) convertView1.findViewById(R.id.wein_zan);
			holder.commentButton = convertView1.findViewById(R.id.button_ping);
			holder.zanButton = convertView1.findViewById(R.id.button_zan);
			holder.dateLayout = convertView1.findViewById(R.id.layout_date);
			holder.dayView = (TextView) convertView1.findViewById(R.id.day);
			holder.monthView = (TextView) convertView1.findViewById(R.id.month);
			holder.zanIcon = (ImageView) convertView1.findViewById(R.id.ic_zan);
			holder.deleteButton = convertView1.findViewById(R.id.delete);
			final MessageBean message = getMessage(position);
			// Any exception while binding is printed, and the partly bound row is still cached and
			// shown.
			try {
				if (!dateMode) {
					// HeadPortrait is a path appended to the server's address.
					String profileImageUrl = UrlConfig.base("http://www.moments.example")+ message.HeadPortrait;
					ImageLoaderHelper.getImageLoader().displayImage(profileImageUrl,holder.avatarView);
					holder.avatarView.setTag(message.CP_FK_U_ID + "");
					holder.nameView.setTag(message.CP_FK_U_ID + "");
					holder.avatarView.setOnClickListener(userClickListener);
					holder.nameView.setOnClickListener(userClickListener);
					holder.nameView.setText(message.UserName);
					holder.addressView.setText(message.CP_Address);
				} else {
					holder.avatarView.setVisibility(View.GONE);
					holder.dateLayout.setVisibility(View.VISIBLE);
					// CP_ReleaseTime goes through DateUtils.splitDayMonth, which returns the day
					// and the month as two-digit strings, in that order.
					String[] day_month = DateUtils.splitDayMonth(message.CP_ReleaseTime);
					holder.dayView.setText(day_month[0]);
					holder.monthView.setText(day_month[1]+"月");
					holder.nameView.setVisibility(View.GONE);
				}
				holder.timeView.setText(message.dateTimeDifference);
				// The current user id is parsed as an int to compare with the post's author id;
				// the delete button appears only on the user's own posts, tagged with this
				// position.
				if(Integer.parseInt(CircleManager.getInstance().getCircle().get_userid()) == message.CP_FK_U_ID){
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setTag(position);
					holder.deleteButton.setOnClickListener(deleteClickListener);
				}
				// 设置内容
				if(TextUtils.isEmpty(message.CP_Describe)){
					holder.contentView.setVisibility(View.GONE);
				}else{
					holder.contentView.setDescription(message.CP_Describe,TextView.BufferType.NORMAL);
					holder.contentView.setTag(message.CP_Describe);
					holder.contentView.setOnLongClickListener(commentLongClickListener);
				}
				// 设置gridview
				if (message.CP_URL != null && message.CP_URL.length() > 0) {
					// CP_URL is a comma-separated list of paths, each prefixed with the same base
					// as the avatar.
					final String picurls[] = message.CP_URL.split(",");
					for (int i = 0; i < picurls.length; i++) {
						picurls[i] = UrlConfig.base("http://www.moments.example")+ picurls[i].toString();
					}
					holder.picGrid.setVisibility(View.VISIBLE);
					holder.picGrid.setAdapter(new GridImageAdapter(picurls, activity));
					holder.picGrid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// This position is the tapped picture's index in the grid and shadows
							// the row position.
							AppUtils.startImagePager(position,picurls, activity);
						}
					});
				}else{
					holder.picGrid.setVisibility(View.GONE);
				}
				// 设置赞
				bindPraise(message, holder);
				// 设置评论
				bindComments(position, message, holder);
				holder.zanButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						togglePraise(holder,message);
					}
				});
				holder.commentButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// "0" as replyId marks a comment on the post itself, so no reply hint is
						// set.
						showReplyInput(position, message.CP_ID,"0",message.UserName,holder);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			convertView1.setTag(holder);
			views.put(position, convertView1);
		}
		return convertView1;
	}

	/**
	 * Shows the shared input bar, focuses it and opens the keyboard. The send button's listener is
	 * replaced on each call, so sending always targets the row and reply of the latest call.
	 */
	public void showReplyInput(final int position,final String cpId,final String replyId,final String replyName,final ViewHolder holder) {
		inputLayout.setVisibility(View.VISIBLE);
		if(!replyId.equals("0")){
			inputEditText.setHint("回复"+replyName+":");
		}
		inputEditText.requestFocus();
		inputMethodManager.showSoftInput(inputEditText, 0);
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送数据
				String content = inputEditText.getText().toString();
				// The text is read before the field is cleared; the bean gets the current user as
				// author and replyId/replyName as parent.
				inputEditText.setText("");
				inputMethodManager.hideSoftInputFromWindow(
						inputEditText.getWindowToken(), 0);
				CommentBean cb = new CommentBean();
				cb.Comment_Content = content;
				cb.Comment_FK_U_ID = CircleManager.getInstance().getCircle().get_userid()+"";
				cb.Comment_Parent_FK_U_ID = replyId;
				cb.FK_Parent_U_Name = replyName;
				cb.FK_U_Name = CircleManager.getInstance().getCircle().get_nickname();
				sendComment(position,cpId, cb, holder);
			}
		});
	}

	/**
	 * The same request both adds and removes a praise. The branch depends on message.isZan before
	 * the call, and isZan is flipped only after a success. Adding appends the current user's entry
	 * to Praise and the user's name to the list. Removing rebuilds both through praiseNamesWithout
	 * and hides the praise area once no names remain.
	 */
	public void togglePraise(final ViewHolder holder,final MessageBean message) {
		requestParams = new LinkedList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("userId", CircleManager
				.getInstance().getCircle().get_userid()+""));
		requestParams.add(new BasicNameValuePair("cpId", message.CP_ID));
		requestParams.add(new BasicNameValuePair("typeid",SportCircleFragmentActivity.currentSelectType));
		new HttpRequest(new ResultListener() {
			@Override
			public void onSuccess(String message1, String result) {
				String myname = CircleManager.getInstance().getCircle().get_nickname();
				String wein_zan = holder.zanNamesView.getText().toString();
				if(!message.isZan){
					// 添加赞
					holder.zanContainer.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(wein_zan)){
						holder.zanNamesView.append(myname);
					}else{
						holder.zanNamesView.append(","+myname);
					}
					holder.zanIcon.setImageResource(R.mipmap.ic_friends_zan_p);
					String entry = CircleManager.getInstance().getCircle().get_userid()+"\ufe37"+myname;
					message.Praise = TextUtils.isEmpty(message.Praise) ? entry : message.Praise+"\ufe37\ufe37"+entry;
					message.zanNum++;
					holder.zanNumView.setText(message.zanNum+"");
				}else{
					// 移除赞
					wein_zan = praiseNamesWithout(message, CircleManager.getInstance().getCircle().get_userid()+"");
					message.zanNum--;
					holder.zanNumView.setText(message.zanNum+"");
					holder.zanIcon.setImageResource(R.mipmap.ic_friends_zan);
					holder.zanNamesView.setText(wein_zan);
					if(TextUtils.isEmpty(wein_zan)){
						holder.zanContainer.setVisibility(View.GONE);
					}
				}
				message.isZan = !message.isZan;
			}

			@Override
			public void onFailure(String message, int code) {
				AppUtils.showToast(activity,message);
			}

			@Override
			public void onComplete() {
			}
		}).post(requestParams,ApiActions.CIRCLE_PRAISE);
	}

	/**
	 * Holds one row's views; it is stored as the row's tag and captured by that row's listeners.
	 */
	private static class ViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		private TextView addressView;
		TextView zanNumView;
		TextView commentNumView;
		public TextView timeView;
		CollapsibleTextView contentView;
		NoScrollGridView picGrid;
		LinearLayout commentContainer;
		LinearLayout zanContainer;
		TextView zanNamesView;
		private View commentLayout;
		private View commentButton;
		private View zanButton;
		private View dateLayout;
		public TextView dayView;
		public TextView monthView;
		public ImageView zanIcon;
		private View deleteButton;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the base class.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}
}
