/*
 * Lists friend requests and lets the user accept or refuse them. Each row's look follows the
 * request's InviteMesageStatus, and only BEINVITEED rows get an agree button and a long-press
 * delete menu. Accepting sends a FRIEND_ADD RPC, and refusing calls the chat SDK on a pool thread.
 * Both paths end either in updateInviteStatus, which changes or removes the row and writes the new
 * status to the invite database, or in showError. One progress dialog field is shared by whichever
 * action started last.
 */
package com.lorberel.nigouwohui.chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.db.InviteMessageDao;
import com.lorberel.nigouwohui.chat.model.FriendModel;
import com.lorberel.nigouwohui.chat.model.InviteMessage;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsAdapter extends ArrayAdapter<FriendModel> {

	private Activity activity;
	private InviteMessageDao inviteDao;
	private LayoutInflater inflater;
	/**
	 * Rebuilt on every accept; holds the parameters of the latest FRIEND_ADD request.
	 */
	private List<ZYKeyValue> params;
	/**
	 * Assigned by acceptFriend or refuseFriend before the work starts and dismissed by
	 * updateInviteStatus or showError, so it must be set before either completion path runs.
	 */
	private ProgressDialog progressDialog;

	public NewFriendsAdapter(Activity activity, int resourceId, ArrayList<FriendModel> friends) {
		super(activity, resourceId, friends);
		this.activity = activity;
		inviteDao = new InviteMessageDao(activity);
		this.inflater = activity.getLayoutInflater();
	}

	/**
	 * Holds the row's child views in the row tag so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView avatar;//头像
		TextView reasonView;//邀请理由
		TextView nameView;//用户名
		TextView stateView;//状态
		Button agreeButton;//同意按钮
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_row_new_friends, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.reasonView = (TextView) convertView.findViewById(R.id.message);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.stateView = (TextView) convertView.findViewById(R.id.user_state);
			holder.agreeButton = (Button) convertView.findViewById(R.id.user_agree);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FriendModel friendModel = getItem(position);
		if(friendModel != null) {

			String reason = friendModel.getReason();
			// Set on every bind, so a recycled row does not keep another request's reason.
			holder.reasonView.setText(reason);

			// Remark takes precedence over nickname, the same choice ProfileClickListener makes
			// for the display name.
			String nickName = friendModel.getRemark();
			if (TextUtils.isEmpty(nickName))
				nickName = friendModel.getNickName();
			holder.nameView.setText(nickName);
			String headUri = friendModel.getHeadImage();
			AppUtils.displayImage(headUri, holder.avatar);

			if (!TextUtils.isEmpty("" + friendModel.getUserId())) {
				convertView.setOnClickListener(new ProfileClickListener(friendModel));
			}

			final TextView statusView = holder.stateView;
			final Button agreeButton = holder.agreeButton;
			// 设置按钮的状态、监听器
			InviteMessage.InviteMesageStatus status = friendModel.getStatus();
			// A null status is shown like an added friend, with no actions.
			if (status == null) {
				holder.stateView.setText("已添加");
				holder.stateView.setVisibility(View.VISIBLE);
				convertView.setOnLongClickListener(null);
				holder.agreeButton.setVisibility(View.GONE);
			} else if (status == InviteMessage.InviteMesageStatus.BEAGREED) {
				holder.stateView.setText("已添加");
				holder.stateView.setVisibility(View.VISIBLE);
				convertView.setOnLongClickListener(null);
				// Replaces the reason text set above so that an accepted request reads as
				// accepted.
				holder.reasonView.setText("已接受你的好友请求");
				holder.agreeButton.setVisibility(View.GONE);
			} else if (status == InviteMessage.InviteMesageStatus.BEINVITEED) {
				holder.stateView.setVisibility(View.GONE);
				holder.agreeButton.setVisibility(View.VISIBLE);
				// Only pending invitations get the agree button and the long-press menu for
				// refusing.
				convertView.setOnLongClickListener(new FriendLongClickListener(statusView, agreeButton, friendModel));
				holder.agreeButton.setOnClickListener(new AgreeClickListener(statusView, agreeButton, friendModel));
			} else if (status == InviteMessage.InviteMesageStatus.REFUSED) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setText("已拒绝");
				convertView.setOnLongClickListener(null);
				holder.agreeButton.setVisibility(View.GONE);
			} else if (status == InviteMessage.InviteMesageStatus.AGREED) {
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setText("已添加");
				convertView.setOnLongClickListener(null);
				holder.agreeButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * A long press shows a custom dialog whose delete item refuses the request through
	 * refuseFriend.
	 */
	private class FriendLongClickListener implements View.OnLongClickListener {

		private TextView statusView;
		private Button agreeButton;
		private FriendModel friend;

		public FriendLongClickListener(TextView view, Button btn, FriendModel friend) {
			statusView = view;
			agreeButton = btn;
			this.friend = friend;
		}

		@Override public boolean onLongClick(View v) {
			// 长按弹出删除框
			AppUtils.showCustomDialog(activity, R.layout.chat_menu_newfriends_layout, R.id.delete,
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refuseFriend(statusView, agreeButton, friend);
				}
			});
			// Returning true consumes the long press, so no click fires after it.
			return true;
		}
	}

	//联系人条目点击进入个人资料
	private class ProfileClickListener implements View.OnClickListener {

		private FriendModel friend;

		public ProfileClickListener(FriendModel model) {
			friend = model;
		}

		@Override
		public void onClick(View v) {
			// Opens the profile with the remark as the display name when present and otherwise the
			// nickname; the user id is passed both as uid and as a later argument.
			String uid = "" + friend.getUserId();
			String nickName = friend.getNickName();
			String remark = friend.getRemark();
			String displayName = nickName;
			if (!TextUtils.isEmpty(remark))
				displayName = remark;
			LoginManager.getInstance().openPersonalDetail(activity, uid, displayName, friend.getHeadImage(), "" + friend.getUserId(), false);
		}

	}

	//同意按钮监听
	private class AgreeClickListener implements View.OnClickListener {
		private TextView statusView;
		private Button agreeButton;
		private FriendModel friend;

		public AgreeClickListener(TextView state, Button button, FriendModel friendModel) {
			statusView = state;
			agreeButton = button;
			friend = friendModel;
		}

		public void onClick(View arg0) {
			if(!TextUtils.isEmpty("" + friend.getUserId())) {
				acceptFriend(statusView, agreeButton, friend);
			}else{
				AppUtils.showToast(activity, "该申请不规范，请拒绝后重新申请。如您确定该申请是规范的，请联系客服，非常抱歉！");
			}
		}
	}

	/**
	 * Shows the progress dialog before the network call, and updateInviteStatus or showError
	 * dismisses it later.
	 */
	private void acceptFriend(TextView state, Button button, FriendModel friendModel) {
		progressDialog = AppUtils.showProgressDialog((Context) activity, "正在接受好友请求...");
		sendAcceptRequest(state, button, friendModel);
	}

	/**
	 * AGREED updates the existing row in place and keeps the request in the list; any other
	 * status, such as REFUSED from refuseFriend, removes the request from the adapter and redraws.
	 */
	private void updateInviteStatus(TextView statusView, Button agreeButton, FriendModel friend, String msg, InviteMessage.InviteMesageStatus status) {

		AppUtils.dismissDialogOnUiThread(progressDialog, activity);
		progressDialog.dismiss();
		if(status == InviteMessage.InviteMesageStatus.AGREED) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(msg);
			agreeButton.setVisibility(View.GONE);
			friend.setStatus(status);
		}else{
			this.remove(friend);
			notifyDataSetChanged();
		}

		// 保存消息
		ContentValues values = new ContentValues();
		// The enum ordinal is stored, so the saved number depends on the declaration order of
		// InviteMesageStatus.
		values.put("status", status.ordinal());
		// Keyed by the invite message id carried on the model.
		inviteDao.updateMessage(friend.getInviteMesageId(), values);
	}

	private void showError(String msg) {
		AppUtils.dismissDialogOnUiThread(progressDialog, activity);
		AppUtils.showToast(activity, msg);
	}

	//拒绝好友请求
	private void refuseFriend(final TextView statusView, final Button agreeButton, final FriendModel friend) {
		progressDialog = AppUtils.showProgressDialog((Context) activity, "正在删除...");
		// The SDK call runs on the shared pool thread, and both the success and failure results
		// are posted back with runOnUiThread because they touch views and the adapter.
		ThreadPoolHolder.getExecutor().execute(new Runnable() {
			public void run() {
				try {
					//调用sdk拒绝方法
					EMChatManager.getInstance().refuseInvitation("" + friend.getUserId());
					activity.runOnUiThread(new Runnable() {
						public void run() {
							updateInviteStatus(statusView, agreeButton, friend, "已拒绝", InviteMessage.InviteMesageStatus.REFUSED);
						}
					});

				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							showError("拒绝失败: " + e.getMessage());
						}
					});

				}

			}
		});
	}

	private void sendAcceptRequest(final TextView statusView, final Button agreeButton, final FriendModel friend) {

		// Sends the current user id, the requester's id and an add type of -1; LoginManager must
		// already hold a logged-in user.
		params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("UF_UserID", "" + LoginManager.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("UF_FriendUserID", "" + friend.getUserId()));
		params.add(new ZYKeyValue("UF_AddType", "-1"));

		// On success the row switches to the accepted label; on failure the server message is
		// shown and the row is left unchanged.
		RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onSuccess(long requestTime, String jsonResult) {
				updateInviteStatus(statusView, agreeButton, friend, "已接受", InviteMessage.InviteMesageStatus.AGREED);
			}

			@Override
			public void onFailure(long msgId, String message, int status) {
				showError(message);
			}

			@Override
			public void onFinished(long requestTime) {

			}
		});
		sender.sendRequest(params, ApiActions.FRIEND_ADD);
	}

}
