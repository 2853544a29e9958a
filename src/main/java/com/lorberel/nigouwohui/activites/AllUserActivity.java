/*
 * Shows a paged list of the logged-in user's members, ten per page, filtered by a level chosen in
 * AllUserLevelActivity. loadData sends the page number, level and page size. parseUsers appends
 * each page's rows to users, the list the adapter and the item click both read, and puts the level
 * name and total count in the title. Pull-to-refresh and a level change reload page 1, and
 * reaching the end of the list asks for currentPage + 1.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.UserListAdapter;
import com.lorberel.nigouwohui.bean.LevelRPCResult.ResultModel.ResultInfoModel.LevelModel;
import com.lorberel.nigouwohui.bean.MyUserRPCResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AllUserActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private UserListAdapter adapter;
    private TextView titleView;
    private RefreshAndLoadMoreView refreshView;
    private LoadMoreListView listView;
    /**
     * Level sent with every request until one is picked in AllUserLevelActivity; levelName is
     * shown with it in the title.
     */
    private int level = 0;
    private ArrayList<UserModel> users = new ArrayList<>();
    /**
     * Last page that loaded successfully; load-more asks for the page after it.
     */
    private int currentPage = 0;
    private String levelName = "全部会员";

    /**
     * Returns how many rows the reply added, or 0 if the reply or any nested part is null. The
     * title is set before the row list is checked, so a reply with a count but no rows still shows
     * the count. For example, level name 全部会员 with a list_count of 25 gives 全部会员(25).
     */
    private int parseUsers(String json) {
        MyUserRPCResult rpcResult = AppUtils.parseJson(json, MyUserRPCResult.class);

        if (rpcResult == null) {
            return 0;
        }

        MyUserRPCResult.ResultModel resultModel = rpcResult.getResult();
        if (resultModel == null) {
            return 0;
        }

        MyUserRPCResult.ResultModel.ResultInfoModel resultInfoModel = resultModel.getResult();
        if (resultInfoModel == null) {
            return 0;
        }

        titleView.setText(levelName + "(" + String.valueOf(resultInfoModel.getList_count()) + ")");
        ArrayList<UserModel> disInfo = resultInfoModel.getDisInfo();

        if (disInfo == null) {
            return 0;
        }

        users.addAll(disInfo);

        return disInfo.size();
    }

    @Override
    public void bindView() {
        refreshView = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
        titleView = (TextView) findViewById(R.id.title);
        refreshView.setOnRefreshListener(this);

        listView = (LoadMoreListView) findViewById(R.id.list);
        listView.setOnLoadMoreListener(this);
        listView.reset();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is looked up in users, the list the adapter was built over, and the
                // user id fills two argument slots of openPersonalDetail.
                UserModel userModel = users.get(position);
                LoginManager.getInstance().openPersonalDetail(
                        mContext,
                        String.valueOf(userModel.getUserId()),
                        userModel.getNickName(),
                        userModel.getHeadImage(),
                        String.valueOf(userModel.getUserId()),
                        false
                );
            }
        });

        refreshView.setLoadMoreListView(listView);
        listView.setRefreshAndLoadMoreView(refreshView);

        adapter = new UserListAdapter(mContext, users, R.layout.list_item_my_user);
        listView.setAdapter(adapter);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.type:
                startActivityForResult(new Intent(mContext, AllUserLevelActivity.class), 1006);
                break;
        }
    }

    @Override
    public void initData() {
        // Posting defers the spinner and the first load to the UI thread's queue, so they run
        // after the view has been laid out.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(true);
                loadData(1);
            }
        });
    }

    public void loadData(final int page) {
        List<ZYKeyValue> params = new LinkedList<>();
        params.add(new ZYKeyValue("UF_UserID", LoginManager.getInstance().getUser().getUserId()));
        params.add(new ZYKeyValue("level", level));
        params.add(new ZYKeyValue("page", page));
        params.add(new ZYKeyValue("pagenum", 10));

        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {
                // On page 1 the list is emptied here, so a refresh or level change starts over
                // instead of appending to pages already shown.
                if (page == 1) {
                    users.clear();
                }

                if (refreshView != null) {
                    refreshView.setRefreshing(false);
                }

                if (listView != null) {
                    listView.onLoadComplete();
                }
            }

            @Override
            public void onSuccess(long requestId, String response) {
                int count = parseUsers(response);

                if (listView != null) {
                    // Passes the count just received and the running total, e.g. 10 new rows with
                    // 30 shown after page 3.
                    listView.onLoadSuccess(count, users.size());
                }

                adapter.notifyDataSetChanged();
                // currentPage moves only on success, so after a failed load-more the next attempt
                // asks for the same page again.
                currentPage = page;
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                ToastUtils.showToast(mContext, errorMessage);
                // Only a failed first page redraws the list; a failed later page leaves the rows
                // already shown as they are.
                if (page == 1) {
                    adapter.notifyDataSetChanged();
                }

                if (listView != null) {
                    listView.onLoadFailed();
                }
            }
        });

        sender.sendRequest(params, ApiActions.SEARCH_DISTANCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            // The chosen level comes back as a serialized LevelModel under "data"; the title shows
            // the bare level name until the reply adds its count.
            LevelModel model = (LevelModel) data.getSerializableExtra("data");
            if (model != null) {
                level = model.getLevel();
                levelName = model.getLevelName();
                titleView.setText(levelName);
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.setRefreshing(true);
                        loadData(1);
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_all_user);
    }

    @Override
    public void onLoadMore() {
        loadData(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }
}
