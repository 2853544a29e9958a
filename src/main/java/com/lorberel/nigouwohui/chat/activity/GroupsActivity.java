package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.adapter.GroupListAdapter;

import java.util.ArrayList;

/**
 * 群聊列表: my groups under a search bar and a "new group" row; a group opens its chat.
 */
public class GroupsActivity extends MyActivity {

	/** The open groups screen, or null; others call onResume on it to reload the list. */
	public static GroupsActivity instance;

	private ListView listView;
	private GroupListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		super.init(R.layout.chat_activity_groups);
	}

	@Override
	public void bindView() {
		listView = (ListView) findViewById(R.id.list);
		adapter = new GroupListAdapter(this, R.layout.chat_row_group, new ArrayList<EMGroup>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the search bar, row 1 the new-group entry, groups from row 2 on.
				if (position == 1) {
					startActivity(new Intent(mContext, NewGroupNewActivity.class));
				} else if (position > 1) {
					startActivity(new Intent(mContext, ChatActivity.class).putExtra("chatType", 2)
							.putExtra("groupId", adapter.getItem(position - 2).getGroupId()));
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void click(View v) {
	}

	/** Reloads the groups each time the screen is shown. */
	@Override
	public void onResume() {
		super.onResume();
		adapter.clear();
		adapter.addAll(EMGroupManager.getInstance().getAllGroups());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
