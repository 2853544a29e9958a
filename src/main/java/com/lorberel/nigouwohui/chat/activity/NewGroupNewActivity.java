/*
 * Lets the user tick contacts and creates a private EMGroup from them. initData lists every
 * contact except the two placeholder entries, sorts them by header and shows them through
 * CheckableContactAdapter, whose checkedStates array records the selection by list position. save
 * collects the checked users not already in existingMembers, builds a group name from their
 * nicknames and creates the group on a pool thread. On success it opens ChatActivity for the new
 * group and finishes.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.adapter.ContactListAdapter;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.widget.Sidebar;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 创建群聊
 * 
 */
public class NewGroupNewActivity extends MyActivity {

	private ListView listView;
	private CheckableContactAdapter adapter;
	/**
	 * Set to true in initData when the intent has no "groupId" extra.
	 */
	protected boolean creatingNew;
	private List<User> existingMembers;
	/**
	 * Not assigned in this file, so it stays false and the single-choice branch below does not
	 * run.
	 */
	private boolean singleChoice;
	private ProgressDialog progressDialog;
	private String[] usernames;
	private String[] nicknames;

	private class CheckableContactAdapter extends ContactListAdapter {

		/**
		 * One flag per contact position, sized once at construction. Row checkboxes are recycled,
		 * so the selection must live here and not in the views.
		 */
		private boolean[] checkedStates;

		public CheckableContactAdapter(Context context, int resource,
				List<User> objects) {
			super(context, resource, objects);
			checkedStates = new boolean[objects.size()];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			final String username = getUser(position).getUsername();

			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			// 群聊时，显示所有成员，方便choice,但不能再次选择已有成员
			if (existingMembers != null
					&& existingMembers.contains(username)) {
				checkBox.setButtonDrawable(R.drawable.chat_checkbox_bg_gray_selector);
			} else {
				checkBox.setButtonDrawable(R.drawable.chat_checkbox_bg_selector);
			}
			if (checkBox != null) {
				// The listener is replaced before setChecked below, so a recycled checkbox cannot
				// write its new state into the previous row's index.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Existing members are forced back to checked, so they cannot be
						// deselected.
						if (existingMembers.contains(username)) {
							checkBox.setChecked(true);
							isChecked = true;
						}
						checkedStates[position] = isChecked;
						// In single-choice mode, checking one row clears every other flag, and the
						// list is redrawn so the other checkboxes update.
						if (singleChoice && isChecked) {
							for (int i = 0; i < checkedStates.length; i++) {
								if (i != position) {
									checkedStates[i] = false;
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				});
				// 群聊时，显示所有成员，方便choice.但对已有成员不能取消选择
				if (existingMembers.contains(username)) {
					checkBox.setChecked(true);
					checkedStates[position] = true;
				} else {
					checkBox.setChecked(checkedStates[position]);
				}
			}
			return view;
		}
	}

	@Override
	public void back(View view) {
		finish();
	}
	/**
	 * Returns the checked users in adapter order, skipping anyone already in existingMembers; the
	 * result is empty if nothing new is ticked.
	 */
	private List<User> startInit(){
		List<User> newmembers = new ArrayList<User>();
		int length = adapter.checkedStates.length;

		for (int i = 0; i < length; i++) {
			User user = adapter.getUser(i);
			if (adapter.checkedStates[i]) {
				// 原有的成员不加入到新的群成员中
				if (!existingMembers.contains(user))
					newmembers.add(user);
			}
		}
		return newmembers;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		super.init(R.layout.chat_activity_new_group_new);
	}

	@Override
	public void bindView() {

	}

	@Override
	public void initData() {
		if (getIntent().getStringExtra("groupId") == null) {
			creatingNew = true;
		}
		if (existingMembers == null) {
			existingMembers = new ArrayList<User>();
		}
		List<User> alluser = new ArrayList<User>();
		for (User user : ChatApplication.getInstance().getContactList().values()) {
			// Skips the "item_new_friends" and "item_groups" placeholder entries. The
			// non-short-circuit & evaluates both tests, but the result matches &&.
			if (!user.getUsername().equals("item_new_friends")
					& !user.getUsername().equals("item_groups")) {
				alluser.add(user);
			}
		}

		// 对list进行排序
		Collections.sort(alluser, new Comparator<User>() {

			@Override
			public int compare(User lhs, User rhs) {
				// Sorted by header so the Sidebar index lines up with the list; every header must
				// be non-null or compareTo throws.
				return lhs.getHeader().compareTo(rhs.getHeader());
			}
		});
		listView = (ListView) findViewById(R.id.list);
		adapter = new CheckableContactAdapter(this,
				R.layout.chat_row_contact_with_checkbox, alluser);
		listView.setAdapter(adapter);
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggling the checkbox fires its listener, which records the new state in
				// checkedStates.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				checkBox.toggle();
			}
		});
	}

	@Override
	public void click(View v) {

	}

	/**
	 * 确认选择的members
	 * 
	 * @param view
	 */
	public void save(View view) {
		List<User> newmembers = startInit();
		// An empty selection only shows a toast, and no group is created.
		if (newmembers != null && newmembers.size()!=0) {
			// 建群
			final int count = newmembers.size();
			usernames = new String[count];
			nicknames = new String[count];

			for (int i = 0; i < newmembers.size(); i++) {
				User user = newmembers.get(i);
				usernames[i] = user.getUsername();
				nicknames[i] = user.getNick();
			}

			progressDialog = new ProgressDialog(NewGroupNewActivity.this);
			progressDialog.setMessage("正在创建群聊...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			ThreadPoolHolder.getExecutor().execute(new Runnable() {

				@Override
				public void run() {
					try {
						//new group name
						String groupName = "";
						// Nicknames are appended with "、" while the name is under 15 characters,
						// then the creator's nickname is added if there is still room. For
						// example, "Amy" and "Bob" with creator "Cat" give "Amy、Bob、Cat" (11
						// characters). "Alexander" and "Benjamin" reach 19 characters, so the name
						// is cut to "Alexander...". A trailing "、" is removed at the end.
						for(int i=0;groupName.length()<15&&i<count;i++)
							groupName += nicknames[i]+"、";
						if (groupName.length()<15)
							groupName+=LoginManager.getInstance().getUser().getNickName();
						if (groupName.length()>15)
							groupName = groupName.substring(0,9)+"...";
						if (groupName.substring(groupName.length()-1).equals("、"))
							groupName = groupName.substring(0,groupName.length()-1);
						//create private group
						final EMGroup group = EMGroupManager.getInstance()
								.createPrivateGroup(groupName, groupName, usernames, true,1000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The dialog is dismissed only while the activity is still alive,
								// because dismissing it on a finishing activity can fail with a
								// window error.
								if (!mContext.isFinishing()
										&& progressDialog != null)
									progressDialog.dismiss();
								Intent intent = new Intent(NewGroupNewActivity.this,
										ChatActivity.class);
								// chatType 2 together with the new groupId tells ChatActivity to
								// open the group chat; finish removes this picker from the back
								// stack.
								intent.putExtra("chatType", 2);
								intent.putExtra("groupId", group.getGroupId());
								startActivity(intent);
								finish();
							}
						});
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!mContext.isFinishing()
										&& progressDialog != null)
									progressDialog.dismiss();
								displayMessage("创建群组失败:" + e.getLocalizedMessage());
							}
						});
					}
				}
			});
		}else {
			AppUtils.showToast(mContext, "请选择联系人");
		}

	}

}
