/*
 * Shows a list of help entries fetched for class id 43. initData attaches an adapter over the
 * shared helpItems list and starts the request. A successful response replaces the list's contents
 * and refreshes the adapter, and a failure shows the message as a toast. Tapping an entry opens
 * WebViewActivityV2 with AppConstants.contactKey under "intent" and the entry's id under "index".
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.StringListAdapter;
import com.lorberel.nigouwohui.bean.ModelHelp;
import com.lorberel.nigouwohui.bean.RPCModelHelpV2;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends MyActivity {
    private ListView listView;

    private StringListAdapter adapter;
    /**
     * The adapter holds the same instance; loadHelpList clears and refills it in place.
     */
    private List<ModelHelp> helpItems = new ArrayList<ModelHelp>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_contact);
    }

    @Override
    public void initData() {
        adapter = new StringListAdapter(this, helpItems, R.layout.list_item_string);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent().setClass(mContext, WebViewActivityV2.class);
                intent.putExtra("intent", AppConstants.contactKey);
                // Passes the id of the tapped entry, not its list position.
                intent.putExtra("index", helpItems.get(position).getId());
                startActivity(intent);
            }
        });

        // Requests the entries for class id 43 once, each time initData runs.
        loadHelpList(43);
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void bindView() {
        listView = (ListView) findViewById(R.id.list);
    }

    private void loadHelpList(int classId) {
        ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
        params.add(new ZYKeyValue("classid", classId));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {
            }

            @Override
            public void onSuccess(long requestId, String response) {
                RPCModelHelpV2 helpInfo = JsonUtils.fromJson(response, RPCModelHelpV2.class);
                if (helpInfo != null && helpInfo.getResult() != null
                        && helpInfo.getResult().getResult() != null) {

                    List<ModelHelp> result = helpInfo.getResult().getResult();
                    // Replaces the old entries, so running the load again does not duplicate rows.
                    if (helpItems.size() != 0) {
                        helpItems.clear();
                    }

                    helpItems.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(long requestId, String message, int reloadType) {
                AppUtils.showToast(mContext, message);
            }
        }).sendRequest(params, ApiActions.HELP_LIST);
    }
}
