package com.lorberel.nigouwohui.chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.exceptions.EaseMobException;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.activites.ProductDetailsActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.base.DemoHXSDKHelper;
import com.lorberel.nigouwohui.chat.db.InviteMessageDao;
import com.lorberel.nigouwohui.chat.db.ContactDao;
import com.lorberel.nigouwohui.chat.model.InviteMessage;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ChatMessageHelper;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.fragment.FoundFragment;
import com.lorberel.nigouwohui.fragment.HomeFragment;
import com.lorberel.nigouwohui.fragment.PersonFragment;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;
import com.lorberel.nigouwohui.utils.UpdateManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends MyActivity implements EMEventListener {

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of destroying this screen. The other open
        // activities are finished first.
        ChatApplication.getInstance().finishOtherActivity();
        moveTaskToBack(true);
    }

    private Fragment[] tabFragments;
    public HomeFragment homeFragment;
    public ChatMainFragment chatMainFragment;
    public FoundFragment foundFragment;
    public PersonFragment personFragment;

    private RelativeLayout[] tabButtons;
    private int currentTab;

    private TextView unreadLabel;

    private ContactDao userDao;
    private InviteMessageDao inviteMessageDao;


    @Override
    public void bindView() {
        unreadLabel = (TextView) findViewById(R.id.unread_chatmain_number);


        // Index 0 (home) must match the selected button and the fragment shown below.
        currentTab = 0;


        tabButtons = new RelativeLayout[4];
        tabButtons[0] = (RelativeLayout) findViewById(R.id.btn_home);
        tabButtons[1] = (RelativeLayout) findViewById(R.id.btn_chatmain);
        tabButtons[2] = (RelativeLayout) findViewById(R.id.btn_share);
        tabButtons[3] = (RelativeLayout) findViewById(R.id.btn_person);
        tabButtons[0].setSelected(true);


        homeFragment = new HomeFragment();
        chatMainFragment = new ChatMainFragment();
        foundFragment = new FoundFragment();
        personFragment = new PersonFragment();

        // Array order must match the indexes used in onTabClicked and in tabButtons: 0 home, 1
        // chat, 2 found, 3 person.
        tabFragments = new Fragment[]{
                homeFragment, chatMainFragment, foundFragment,
                personFragment};

        // Chat is added up front but hidden, so onEvent and onActivityResult can reach it before
        // its tab is opened. Found and person are added lazily in setCurrentTab.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, chatMainFragment)
                .add(R.id.fragment_container, homeFragment)
                .hide(chatMainFragment).show(homeFragment).commit();
    }

    @Override
    public void initData() {
        // The product page opens with the same extras, and productId falls back to 0.
        if (getIntent().getBooleanExtra("isAdvertisingStart", false)) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("productId", getIntent().getIntExtra("productId",0));
            intent.putExtra("isAdvertisingStart", getIntent().getBooleanExtra("isAdvertisingStart",false));
            startActivity(intent);
        }
        // Conflict is checked before account removal, and each dialog is shown at most once per
        // instance.
        if (getIntent().getBooleanExtra("conflict", false)
                && !conflictDialogShown) {
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false)
                && !accountRemovedDialogShown) {
            startInit();
        }

        // Set to true regardless of login state. ConnectionListener changes it afterwards.
        isHXConnected = true;

        // The DAOs and listeners exist only after initChat, so contact callbacks depend on the
        // user being logged in here.
        if (LoginManager.getInstance().isLoggedIn()) {
            initChat();
        }

        loadAddressJson();

        UpdateManager.getInstance()
                .checkUpdate(0, this);


        // The asset copy runs off the main thread to keep disk I/O away from the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                copy(mContext, "red_lib.png", getCacheDir().getAbsolutePath(),
                        "red_lib.png");
            }
        }).start();

    }

    /** 复制assets中的单个文件到指定目录，目标文件已存在时跳过 */
    public static void copy(Context context, String assetName, String destDir, String fileName) {
        String destPath = destDir + "/" + fileName;
        File dir = new File(destDir);
        // mkdir creates only the last directory level, so the parent of destDir must already
        // exist.
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            // An existing target is never overwritten, so a changed asset is not picked up while
            // the old file remains.
            if (!new File(destPath).exists()) {
                InputStream in = context.getResources().getAssets().open(assetName);
                FileOutputStream out = new FileOutputStream(destPath);
                // Copies in 7168-byte chunks. A 20000-byte asset takes reads of 7168, 7168 and
                // 5664.
                byte[] buffer = new byte[7168];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            }
        } catch (Exception e) {
            // Any failure is only printed, and a partly written file is then treated as present by
            // later calls.
            e.printStackTrace();
        }
    }

    /** 递归复制assets目录到指定目录，已存在的文件会被覆盖 */
    public void CopyAssets(Context context, String assetDir, String destDir) {
        String[] files;
        try {
            // If the directory cannot be listed, nothing is copied and no error is reported.
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e) {
            return;
        }
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (String fileName : files) {
            try {
                // 名字中带"."的视为文件，否则视为目录
                if (fileName.contains(".")) {
                    File outFile = new File(dir, fileName);
                    // Unlike copy, an existing target here is deleted and rewritten.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream in;
                    // An empty assetDir means the asset root, which takes no leading slash.
                    if (assetDir.length() != 0) {
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = context.getAssets().open(fileName);
                    }
                    OutputStream out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    in.close();
                    out.close();
                } else if (assetDir.length() == 0) {
                    // Subdirectory paths are joined without a separator, so destDir needs a
                    // trailing slash, e.g. "/x/" + "fonts" + "/" gives "/x/fonts/".
                    CopyAssets(context, fileName, destDir + fileName + "/");
                } else {
                    CopyAssets(context, assetDir + "/" + fileName, destDir + fileName + "/");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void click(View v) {
    }

    /**
     * 切换fragment
     */
    public void onTabClicked(View view) {
        // An unrecognised view id falls back to tab 0.
        int index = 0;
        switch (view.getId()) {
            case R.id.btn_home:
                index = 0;
                break;
            case R.id.btn_chatmain:
                index = 1;
                break;
            case R.id.btn_share:
                index = 2;
                break;
            case R.id.btn_person:
                index = 3;
                break;
        }

        setCurrentTab(index);
    }

    /** 设置当前fragment */
    public void setCurrentTab(int index) {
        // Clicking the current tab does nothing. index must be 0 to 3.
        if (currentTab != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(tabFragments[currentTab]);
            // A fragment is added on its first display only, and kept hidden afterwards instead of
            // being removed.
            if (!tabFragments[index].isAdded()) {
                trx.add(R.id.fragment_container, tabFragments[index]);
            }
            trx.show(tabFragments[index]).commit();

            tabButtons[currentTab].setSelected(false);
            tabButtons[index].setSelected(true);
            currentTab = index;
        }
    }

    public void foundClick(View view) {
        if (foundFragment != null) {
            foundFragment.onClick(view);
        }
    }

    private AlertDialog.Builder conflictDialogBuilder;
    private AlertDialog conflictDialog;

    public void showConflictDialog() {
        // The flag is set first, so a repeated intent cannot show a second dialog. Logout happens
        // even when no dialog can be shown.
        conflictDialogShown = true;
        ChatApplication.getInstance().logout(null);
        String st = getResources().getString(R.string.Logoff_notification);
        if (!mContext.isFinishing()) {
            try {
                if (conflictDialogBuilder == null)
                    conflictDialogBuilder = new AlertDialog.Builder(mContext);
                conflictDialogBuilder.setTitle(st);
                conflictDialogBuilder.setMessage(R.string.connect_conflict);
                conflictDialogBuilder.setPositiveButton(R.string.ok,
                        new OnConflictListener());
                // The only way out is OK, which logs out and opens the login screen.
                conflictDialogBuilder.setCancelable(false);
                conflictDialog = conflictDialogBuilder.create();
                conflictDialog.show();
                // Set only after the dialog is shown. It is saved in onSaveInstanceState so a
                // recreated screen logs out instead.
                isConflict = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * MyContactListener
     *
     */
    private class ContactListener implements EMContactListener {

        @Override
        public void onContactAdded(List<String> list) {
            // Clearing contactsLoaded forces the contact list to be reloaded. The broadcast code 1
            // is used for additions, 2 for deletions and 3 for invitations.
            ContactHelper.getInstance().contactsLoaded = false;
            ContactHelper.getInstance().sendContactChangedBroadcast(
                    mContext, 1, false, null);
            LogUtils.logError("MainActivity", "MyContactListener-->>add");
        }

        @Override
        public void onContactAgreed(String s) {
            LogUtils.logError("MainActivity", "MyContactListener-->>agreed");
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
            // 被删除
            Map<String, User> localUsers = ChatApplication.getInstance()
                    .getContactList();
            // Each removed user leaves the in-memory list, the contact table and the invite table.
            for (String username : usernameList) {
                if (localUsers.containsKey(username)) {
                    localUsers.remove(username);
                }
                userDao.deleteContact(username);
                inviteMessageDao.deleteMessage(username);
            }
            // True when the open chat is with one of the removed users.
            boolean isCurrentChatting = ChatActivity.activityInstance != null
                    && usernameList.contains(ChatActivity.activityInstance
                    .getToChatUsername());
            ContactHelper.getInstance().contactsLoaded = false;
            ContactHelper.getInstance().sendContactChangedBroadcast(
                    mContext, 2, isCurrentChatting, null);
        }

        @Override
        public void onContactInvited(String s, String s2) {
            LogUtils.logError("MainActivity", "MyContactListener-->>invited  reason=="
                    + s2);
            // Invitations with no reason, or without the "=userModeluserModel" marker, are refused
            // on a pool thread. Only marked ones are stored as friend requests.
            if (s2 == null || s2.indexOf("=userModeluserModel") == -1) {
                LogUtils.logError("MainActivity", "to_refuse");
                ThreadPoolHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMChatManager.getInstance().refuseInvitation(s);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else { // 好友申请
                List<InviteMessage> oldList = inviteMessageDao.getMessagesList();
                // Earlier non-group requests from the same sender are deleted, so only the newest
                // one is kept.
                for (InviteMessage m : oldList) {
                    if (m.getGroupId() == null && m.getFrom().equals(s)) {
                        inviteMessageDao.deleteMessage(m.getFrom());
                    }
                }
                // 保存邀请消息
                InviteMessage msg = new InviteMessage();
                msg.setFrom(s);
                msg.setTime(System.currentTimeMillis());
                msg.setReason(s2);

                msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);

                addInviteMessage(msg);
                ContactHelper.getInstance().sendContactChangedBroadcast(
                        mContext, 3, false, null);
            }

        }

        @Override
        public void onContactRefused(String s) {
            LogUtils.logError("MainActivity", "MyContactListener-->>refused");
        }

    }

    public void updateChatUnreadLabel() {
        // Chat unread plus new-friend requests, e.g. 3 + 1 shows "4". Zero hides the label but
        // keeps its space.
        int unreadCount = ChatMessageHelper.getInstance()
                .getUnreadMsgCount2()
                + ChatMessageHelper.getInstance()
                .getNewFriendsUnreadCount();
        LogUtils.logError("updateChatUnreadLabel", "count-->>" + unreadCount);
        if (unreadCount > 0) {
            unreadLabel.setText(String.valueOf(unreadCount));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    private void loadAddressJson() {
        // On success the response replaces the cached "addressJson.text". On failure the previous
        // file stays.
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {
            }

            @Override
            public void onSuccess(long requestId, String response) {
                try {
                    LogUtils.logError("Guide", "text-->>" + "addressJson.text");
                    AppUtils.saveTextToFile(mContext, "addressJson.text",
                            response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(long requestId, String error, int errorCode) {
            }
        }).sendRequest(null, ApiActions.ADDRESS,
                300, 300);
    }

    /**
     * Static, so these flags are shared by all instances and outlive this screen within the
     * process.
     */
    public static boolean isConflict = false;
    public static boolean isCurrentAccountRemoved = false;
    public static boolean isHXConnected = false;


    /**
     * 连接监听listener
     *
     */
    private class ConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            isHXConnected = true;
        }

        @Override
        public void onDisconnected(final int error) {
            // Dialogs must be built on the UI thread, so handling is posted there.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Error -1023 leads to the account-removed dialog and -1014 to the conflict
                    // dialog. Any other code only marks the connection as down.
                    if (error == -1023) {
                        startInit();
                    } else if (error == -1014) {
                        showConflictDialog();
                    } else {
                        isHXConnected = false;
                    }
                }

            });
        }
    }

    /**
     * logout
     */
    public void logout(boolean isClearPWD) {
        // Passing true skips the ChatApplication logout. Both flags are reset so the next main
        // screen starts clean.
        if (!isClearPWD) {
            ChatApplication.getInstance().logout(null);
        }
        isConflict = false;
        isCurrentAccountRemoved = false;
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private AlertDialog.Builder removedDialogBuilder;
    private AlertDialog removedDialog;
    private boolean accountRemovedDialogShown = false;

    private void startInit() {
        // Same pattern as showConflictDialog: the flag is set first, and logout runs even if no
        // dialog appears.
        accountRemovedDialogShown = true;
        // 显示帐号被移除dialog
        ChatApplication.getInstance().logout(null);
        String st5 = getResources().getString(
                R.string.Remove_the_notification);
        if (!mContext.isFinishing()) {
            try {
                if (removedDialogBuilder == null)
                    removedDialogBuilder = new AlertDialog.Builder(mContext);
                removedDialogBuilder.setTitle(st5);
                removedDialogBuilder.setMessage(R.string.em_user_remove);
                removedDialogBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Cleared so onDestroy does not act on a builder whose dialog was
                                // already handled.
                                removedDialogBuilder = null;
                                logout(false);
                            }
                        });
                removedDialogBuilder.setCancelable(false);
                removedDialog = removedDialogBuilder.create();
                removedDialog.show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private class OnConflictListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            conflictDialogBuilder = null;
            logout(false);
        }
    }

    private void addInviteMessage(InviteMessage msg) {
        inviteMessageDao.saveMessage(msg);
        // 保存未读数到 内存中
        User user = ChatApplication.getInstance().getContactList()
                .get("item_new_friends");
        // The counter goes from 0 to 1 only, so several pending requests still count as one. The
        // row is there once the contacts are loaded.
        if (user != null && user.getUnreadMsgCount() == 0) {
            user.setUnreadMsgCount(1);
        }
        EMNotifier.getInstance(getApplicationContext())
                .notifyOnNewMsg();
    }

    public void initChat() {
        // The contact listener callbacks use these DAOs, so they are created before the listener
        // is registered.
        inviteMessageDao = new InviteMessageDao(this);
        userDao = new ContactDao(this);

        ContactListener contactListener = new ContactListener();
        EMContactManager.getInstance().setContactListener(contactListener);
        // 注册连接状态监听
        connectionListener = new ConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // Called only after both listeners are registered.
        EMChat.getInstance().setAppInited();

    }

    private boolean conflictDialogShown;
    private ConnectionListener connectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A screen recreated after removal or conflict goes straight to login. init is skipped, so
        // bindView and initData never run.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("account_removed", false)) {
            logout(false);
        } else if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false)) {
            logout(false);
        } else {
            super.init(R.layout.chat_activity_main);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 switches back to the home tab. Every result is still forwarded to the
        // chat fragment.
        if (resultCode == 1001) {
            setCurrentTab(0);
        }
        if (chatMainFragment != null) {
            chatMainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (conflictDialogBuilder != null) {
            if (conflictDialog != null) {
                conflictDialog.dismiss();
            }
            conflictDialogBuilder = null;
        }

        if (removedDialogBuilder != null) {
            if (removedDialog != null) {
                removedDialog.dismiss();
            }
            removedDialogBuilder = null;
        }
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        isDestroyed = true;

        // Closes the other activities together with the main screen.
        ChatApplication.getInstance().finishOtherActivity();
        if (tabFragments != null) {
            for (Fragment fragment : tabFragments) {
                getSupportFragmentManager().beginTransaction().remove(fragment);
            }
        }
        super.onDestroy();
    }

    boolean isDestroyed = false;

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:

                EMMessage message = (EMMessage) event.getData();
                LogUtils.logError(getTag(), "<<--有新消息-->>");
                // Only new-message events are registered in onResume, and each one refreshes the
                // chat list.
                chatMainFragment.refreshChatHistory();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent().getBooleanExtra("conflict", false)
                && !conflictDialogShown) {
            showConflictDialog();
        } else

        if (getIntent().getBooleanExtra("account_removed", false)
                && !accountRemovedDialogShown) {
            startInit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are read in onCreate to decide whether to log out on recreation.
        outState.putBoolean("isConflict", isConflict);

        outState.putBoolean("account_removed", isCurrentAccountRemoved);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        setIsHaveChildFrament(true);


        super.onResume();
        isDestroyed = false;
        // New-message events and activity-resumed reporting are skipped once a conflict or removal
        // has been seen.
        if (!isConflict && !isCurrentAccountRemoved) {
            EMChatManager.getInstance().registerEventListener(
                    this,
                    new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
            EMChatManager.getInstance().activityResumed();

        }

        ((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).addActivity(this);

    }

    @Override
    protected void onStop() {
        // Undoes the registrations made in onResume, so no events arrive while the screen is
        // stopped.
        super.onStop();
        // 取消监听
        EMChatManager.getInstance().unregisterEventListener(this);
        ((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).removeActivity(this);

    }

}
