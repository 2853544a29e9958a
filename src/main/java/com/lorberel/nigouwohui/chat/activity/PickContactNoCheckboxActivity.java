/*
 * Lets the user pick one chat contact from a list sorted by nick and returns that contact's
 * username to the caller. onCreate builds the list from the application's contact map, passes it
 * to the adapter and ties the sidebar to the same ListView. A tap finishes with RESULT_OK and the
 * "username" extra; back finishes with no result.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.adapter.ContactListAdapter;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PickContactNoCheckboxActivity extends MyActivity {
	private ListView listView;
	protected ContactListAdapter adapter;
	private Sidebar sidebar;
	private List<User> contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.chat_activity_pick_contact_no_checkbox);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// The list must exist before startInit fills it and before the adapter is given it.
		contacts = new ArrayList<User>();
		startInit();
		adapter = new ContactListAdapter(this, R.layout.chat_row_contact, contacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				returnPickedUser(position);
			}
		});

	}

	private void startInit() {
		// Clearing first keeps a repeated call from adding each contact twice.
		contacts.clear();
		// 获取好友列表
		for (Map.Entry<String, User> entry : ChatApplication.getInstance().getContactList().entrySet())
			if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups"))
				contacts.add(entry.getValue());
		// 排序
		Collections.sort(contacts, new Comparator<User>() {

			@Override
			public int compare(User lhs, User rhs) {
				// Natural String order on the nick, which is case-sensitive, so uppercase letters
				// sort before lowercase ones.
				return lhs.getNick().compareTo(rhs.getNick());
			}
		});
	}

	protected void returnPickedUser(int position) {
		// The position is resolved through the adapter, which holds the sorted list.
		User user = adapter.getUser(position);
		Intent intent = new Intent();
		intent.putExtra("username", user.getUsername());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void back(View view) {
		// Finishing without setResult gives the caller RESULT_CANCELED.
		finish();
	}

	@Override
	public void bindView() {
	}

	@Override
	public void click(View v) {
	}

	@Override
	public void initData() {
	}

}
