/*
 * Lets the user pick a member level from the list the server returns for the logged-in user, and
 * hands the pick back to the caller. startInit checks the network and fetches the list, and
 * parseLevels fills levels, which the adapter and the item click both read. A tap returns the
 * chosen LevelModel as the "data" extra with RESULT_OK and closes the screen; AllUserActivity
 * reads it under request code 1006.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.LevelAdapter;
import com.lorberel.nigouwohui.bean.LevelRPCResult;
import com.lorberel.nigouwohui.bean.LevelRPCResult.ResultModel.ResultInfoModel.LevelModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AllUserLevelActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshAndLoadMoreView refreshView;
    private ListView listView;
    private LevelAdapter adapter;
    private List<LevelModel> levels = new ArrayList<>();

    /**
     * Appends to levels and returns the number added, or 0 when the reply or any nested part is
     * null; startInit does not use the count.
     */
    private int parseLevels(String json) {
        LevelRPCResult rpcResult = AppUtils.parseJson(json, LevelRPCResult.class);

        if (rpcResult == null) {
            return 0;
        }

        LevelRPCResult.ResultModel resultModel = rpcResult.getResult();
        if (resultModel == null) {
            return 0;
        }

        LevelRPCResult.ResultModel.ResultInfoModel resultInfoModel = resultModel.getResult();
        if (resultInfoModel == null) {
            return 0;
        }

        ArrayList<LevelModel> levelList = resultInfoModel.getList();

        if (levelList == null) {
            return 0;
        }

        levels.addAll(levelList);

        return levelList.size();
    }

    private void startInit() {
        // With no network the request is not sent, so onFinished never runs and the spinner
        // started by initData or a pull must be stopped here.
        if (!RpcHttpClient.isNetworkAvailable(mContext)) {
            displayMessage(ChatMessages.NO_NETWORK_TIP);
            refreshView.setRefreshing(false);
            return;
        }

        List<ZYKeyValue> params = new LinkedList<>();
        params.add(new ZYKeyValue("UF_UserID", LoginManager.getInstance().getUser().getUserId()));

        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {
                if (refreshView != null) {
                    refreshView.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(long requestId, String response) {
                // Clearing before parsing makes each successful load replace the list; a failed
                // load keeps the previous levels on screen.
                levels.clear();
                parseLevels(response);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                displayMessage(errorMessage);
            }
        });

        sender.sendRequest(params, ApiActions.SEARCH_DIS_LEVEL);
    }

    @Override
    public void bindView() {
        refreshView = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
        refreshView.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.list);
        adapter = new LevelAdapter(mContext, levels, R.layout.list_item_string);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads this back with getSerializableExtra, so the model travels as a
                // Serializable.
                setResult(RESULT_OK, new Intent().putExtra("data", levels.get(position)));
                finish();
            }
        });
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {
        // Posted so that the spinner and the first request run after the view has been laid out on
        // the UI thread.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                refreshView.setRefreshing(true);
                startInit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_all_user_level);
    }

    @Override
    public void onRefresh() {
        // A pull runs the same network check and request as the first load.
        startInit();
    }
}
