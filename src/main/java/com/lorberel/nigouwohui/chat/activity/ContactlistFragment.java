/*
 * Shows the contact list and keeps it in step with the application's in-memory contact map. On
 * activity creation, and whenever the fragment resumes or becomes visible, refreshContacts either
 * rebuilds the list straight from the map or, if ContactHelper has not loaded contacts yet,
 * fetches them on a pool thread and rebuilds on the UI thread. reloadContactList filters out the
 * two special entries and blacklisted names, sorts the rest by header, then puts the groups and
 * new-friends entries back on top. The contacts list backs the adapter, and the loading flag stops
 * refreshes from overlapping. Search filtering, the side index, item clicks and a long-press menu
 * lead to the profile, group, new-friends, delete and remark flows.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.adapter.ContactListAdapter;
import com.lorberel.nigouwohui.chat.db.ContactDao;
import com.lorberel.nigouwohui.chat.db.InviteMessageDao;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.chat.widget.Sidebar;
import com.lorberel.nigouwohui.fragment.MyFragment;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 联系人列表页
 * 
 */
public class ContactlistFragment extends MyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

	/**
	 * Last value passed to onHiddenChanged; onResume skips the refresh while it is true.
	 */
	private boolean hidden;
	private ListView listView;
	private RefreshAndLoadMoreView refreshView;
	/**
	 * Created in initViews; while it is still null, refreshContacts returns at once.
	 */
	private ContactListAdapter contactAdapter;
	/** 左侧的索引 */
	private Sidebar sidebar;
	/** 输入法管理者 */
	private InputMethodManager inputMethodManager;
	/** 黑名单进行过滤 */
	private List<String> blacklist;
	/** 当前显示的联系人 */
	private List<User> contacts = new ArrayList<>();
	/** 是否 已经在加载好友列表 */
	private boolean loading = false;
	
	/**
	 * Set in onActivityCreated, before initViews and the first refresh, and used as the Context
	 * for dialogs, intents and UI-thread posts.
	 */
	private MyActivity activity;



	/**
	 * 初始化组件
	 * 
	 */
	private void initViews() {
		refreshView= (RefreshAndLoadMoreView) getView().findViewById(R.id.pull_refresh);
		refreshView.setOnRefreshListener(this);
		listView = (ListView) getView().findViewById(R.id.list);
		sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// Read once, when the views are built; reloadContactList filters against this list on
		// every rebuild.
		blacklist = EMContactManager.getInstance().getBlackListUsernames();
		// The adapter is given the same contacts field that reloadContactList clears and refills,
		// so a rebuild is followed only by notifyDataSetChanged.
		contactAdapter = new ContactListAdapter(activity, R.layout.chat_row_contact, contacts);
		listView.setAdapter(contactAdapter);

		// 搜索框
		searchInput = (EditText) getView().findViewById(R.id.query);
		searchInput.setHint(R.string.search);
		clearButton = (ImageButton) getView().findViewById(R.id.search_clear);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change reruns the adapter filter with the full current text; the clear
				// button is visible only while the text is non-empty.
				contactAdapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides this button again.
				searchInput.getText().clear();
				hideSoftKeyboard();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String username = contactAdapter.getUser(position).getUsername();
				// The two special rows are recognised by their username keys; any other row opens
				// the profile screen with the user's id, nick, head image and username.
				if ("item_new_friends".equals(username)) {
					// 进入申请与通知页面
					User user = ChatApplication.getInstance().getContactList()
							.get("item_new_friends");
					// Resets the unread count on the shared map entry before the requests screen
					// opens, so the badge is cleared on the next rebuild.
					user.setUnreadMsgCount(0);
					startActivityForResult(new Intent(activity, NewFriendsActivity.class), 0);
				} else if ("item_groups".equals(username)) {
					// 进入群聊页面
					startActivity(new Intent(activity, GroupsActivity.class));
				} else {
					User user = contactAdapter.getUser(position);
					LoginManager.getInstance().openPersonalDetailFromFragment(activity, ContactlistFragment.this, user.getUserid(), user.getNick(), user.getHaedImage(), user.getUsername(), false);
				}
				
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard when the list is touched; returning false leaves the touch
				// for the list to scroll or click.
				if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& activity.getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		// The long-press menu is built in onCreateContextMenu and handled in
		// onContextItemSelected.
		registerForContextMenu(listView);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Only becoming visible triggers a refresh; hiding keeps the current list.
		if (!hidden) {
			refreshContacts();
		}
	}
	
	/**
	 * 上下文菜单
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Acts only while this fragment is the visible one; otherwise the item is passed to the
		// superclass.
		if(getUserVisibleHint()) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			int position = menuInfo.position;
			if(item.getItemId() == R.id.delete_contact){
				User tobeDeleteUser = contactAdapter.getUser(position);
				deleteContact(tobeDeleteUser);
			}else if(item.getItemId() == R.id.change_remark){
				User user = contactAdapter.getUser(position);
				Intent i = new Intent().setClass(getActivity(), ChangeRemarkActivity.class).putExtra("userid", user.getUserid())
				.putExtra("nick", user.getNick()).putExtra("hxid", user.getUsername());
				// Request code 1006 is matched in onActivityResult, which rebuilds the list from
				// the map after an OK result.
				startActivityForResult(i, 1006);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * 删除联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public void deleteContact(final User tobeDeleteUser) {
		// Runs on a new thread in this order: server-side friend removal, local contact table,
		// in-memory map, stored invite messages; only when every step passes is the row removed on
		// the UI thread.
		final ProgressDialog progressDialog = AppUtils.showProgressDialog((Context) activity, "正在删除...");
		new Thread(new Runnable() {
			public void run() {
				try {
					String username = tobeDeleteUser.getUsername();
					ContactHelper.getInstance().deleteFriend(tobeDeleteUser.getUserid());
					new ContactDao(activity).deleteContact(username);
					ChatApplication.getInstance().getContactList().remove(username);
					new InviteMessageDao(activity).deleteMessage(username);
					
					// 更新相关数据
					activity.runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							contactAdapter.remove(tobeDeleteUser);
							contactAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// Any exception dismisses the dialog and shows its message; steps that already
					// finished are not rolled back.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							AppUtils.showToast(activity, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	EditText searchInput;
	ImageButton clearButton;

	// 监听联系人界面是否显示
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refreshContacts();
  		}
	}

	public void refreshContacts(){
		// Prevents overlapping loads, and reloads before initViews has run. Every path that
		// finishes a load sets loading back to false.
		if(loading || contactAdapter == null)
			return;
		// If ContactHelper has no contacts yet, the network load starts after 500 ms with the
		// spinner shown (once the views are there). Otherwise the list is rebuilt from the
		// in-memory map at once.
		if(!ContactHelper.getInstance().contactsLoaded){
			
	    	if(refreshView != null){
	    		// Set before the 500 ms delay so a second call inside that window returns early
	    		// instead of starting another load.
	    		loading = true;
	    		refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.setRefreshing(true);
						loadContactsAsync();
					}
				}, 500);
	    	}
		}else{
			reloadContactList();
			loading = false;
			contactAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Same check as the list's touch listener: the keyboard is hidden only when the soft input
		// mode isn't the hidden state and a view has focus.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null){
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Callers set loading to true first; the success path and the error path each set it back to
	 * false and stop the spinner on the UI thread.
	 */
	public void loadContactsAsync(){

		ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				try{
					//从网络加载联系人
					ContactHelper.getInstance().loadContactsFromNet(activity);
					if(activity != null){
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								reloadContactList();
								contactAdapter.notifyDataSetChanged();
								loading = false;
								if(refreshView !=null){
									refreshView.setRefreshing(false);
								}
							}
						});
					}
				}catch(Exception e){
					e.printStackTrace();
					loading = false;
					try{							
						if(activity != null){
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppUtils.showToastTwo(activity);
									if(refreshView !=null){
										refreshView.setRefreshing(false);
									}
								}
							});
						}
					}catch (Exception ex){
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Rebuilds contacts in place. Example: keys item_new_friends, item_groups, and users with
	 * headers B and A give [new friends, groups, A, B]; a blacklisted username is left out.
	 */
	private void reloadContactList(){
		if(contacts != null && contacts.size() > 0)
			contacts.clear();
		Map<String, User> maplist = ChatApplication.getInstance().getContactList();
		//从大列表中选出需要在本页面显示的内容
		for (Iterator<Entry<String, User>> iterator = maplist.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, User> entry = iterator.next();
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups") && !blacklist.contains(entry.getKey())){
				contacts.add(entry.getValue());
			}
		}
		
		// 排序
		Collections.sort(contacts, new Comparator<User>(){
			@Override
			public int compare(final User me, final User another) {
				// Sorted by header letter, the order of the A–Z index.
				return me.getHeader().compareTo(another.getHeader());
			}
		});
		
		// Order matters: groups goes to index 0 first, then new-friends is inserted at 0 ahead of
		// it, giving new-friends row 0 and groups row 1, which onCreateContextMenu relies on.
		if (maplist.get("item_groups") != null)
			contacts.add(0, maplist.get("item_groups"));
		// 添加"申请与通知"
		if (maplist.get("item_new_friends") != null)
			contacts.add(0, maplist.get("item_new_friends"));
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_fragment_contact_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict, setup stops here, so activity and the adapter
		// stay null and later refreshes return early.
		if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
			
		activity = (MyActivity) getActivity();
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 设置联系人数据
		initViews();

		refreshContacts();
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the menu button is handled; it opens the add-contact screen.
		case R.id.menu:
			startActivity(new Intent(activity, AddContactActivity.class));
			break;
			
		default:
			break;
		}

		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The remark screen may have changed a nick, so the list is rebuilt from the map and
		// redrawn.
		if(resultCode==Activity.RESULT_OK && requestCode==1006){
			reloadContactList();
			contactAdapter.notifyDataSetChanged();
		}
	}
	
    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v,
            android.view.ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
    	// 前两项（申请与通知、群聊）不显示菜单
    	if(adapterContextMenuInfo.position > 1){
	    	activity.getMenuInflater().inflate(R.menu.chat_context_contact_list, menu);
    	}

    }

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts the network load only when no other load is running.
		if(loading)
			return;
		loading = true;
		loadContactsAsync();
	}

}
