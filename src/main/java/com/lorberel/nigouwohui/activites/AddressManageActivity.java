/*
 * Lists the user's shipping addresses, deletes one on long press and, when opened from
 * OrdersureActivity, returns a tapped address to the caller. startInit fetches the list on every
 * onResume and on pull-to-refresh, and each successful fetch replaces both the addresses list and
 * the adapter. Deletion sends a request through deleteAddress and removes the row from addresses
 * at once, without waiting for the reply. New addresses are added in NewAddressActivity, and the
 * reload on resume brings them into view.
 */
package com.lorberel.nigouwohui.activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.AddressAdapter;
import com.lorberel.nigouwohui.bean.AddressModel;
import com.lorberel.nigouwohui.bean.AddressRPCResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;

public class AddressManageActivity extends MyActivity {

    private ListView addressList;
    private AddressAdapter adapter;
    private ArrayList<AddressModel> addresses;
    private RefreshAndLoadMoreView refreshView;

    /**
     * Sends the address id and the logged-in user's id. Success or failure only shows a toast and
     * never changes the local list, which the long-press handler updates itself.
     */
    private void deleteAddress(int id) {
        ArrayList<ZYKeyValue> params = new ArrayList<>();
        params.add(new ZYKeyValue("id", id));
        params.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));

        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {

            }

            @Override
            public void onSuccess(long requestId, String response) {
                AppUtils.showToast(AddressManageActivity.this, "成功删除地址");
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                AppUtils.showToast(AddressManageActivity.this, errorMessage);
            }
        });

        sender.sendRequest(params, ApiActions.DEL_SHIP_ADDRESS);
    }

    /**
     * Fetches only page 1 of the address list. The member id comes from "membersid" in the "share"
     * preferences and is sent as a string, so a missing entry sends "0"; deletion instead
     * identifies the user through LoginManager.
     */
    private void startInit() {
        SharedPreferences share = getSharedPreferences("share",
                MODE_PRIVATE);
        int membersid = share.getInt("membersid", 0);

        ArrayList<ZYKeyValue> params = new ArrayList<>();
        params.add(new ZYKeyValue("userId", ""+membersid));
        params.add(new ZYKeyValue("pageIndex", "1"));

        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestId) {

            }

            @Override
            public void onSuccess(long requestId, String response) {
                AddressRPCResult result = JsonUtils.parseJson(response, AddressRPCResult.class);
                // Each success builds a new adapter over the freshly parsed list, so earlier rows
                // are dropped rather than merged.
                addresses = result.getResult().getResult();
                adapter = new AddressAdapter(AddressManageActivity.this, addresses, R.layout.activity_address_manage_item);
                addressList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(long requestId, String errorMessage, int errorCode) {
                AppUtils.showToast(AddressManageActivity.this, errorMessage);
            }
        });

        sender.sendRequest(params, ApiActions.ADDRESS_LIST);
    }

    @Override
    public void bindView() {
        addressList = (ListView) this.findViewById(R.id.lv_address);
        refreshView = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_new_address:
                Intent intent = new Intent(this, NewAddressActivity.class);
                // Passes this screen's tag as the "intent" extra, identifying it as the caller of
                // NewAddressActivity.
                intent.putExtra("intent", this.getTag());
                startActivityForResult(intent, 1006);
                break;
        }
    }

    @Override
    public void initData() {
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the request is sent, not when the reply
                // arrives.
                startInit();
                refreshView.setRefreshing(false);
            }
        });
        // Picking an address is enabled only when the caller is OrdersureActivity; from any other
        // caller a plain tap does nothing.
        if (getIntent().getStringExtra("intent").equals(OrdersureActivity.class.getName())) {
            addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    AddressModel address = (AddressModel) adapter.getItem(position);
                    intent.putExtra("id", address.getId());
                    intent.putExtra("regionId", address.getRegionId());
                    intent.putExtra("name", address.getName());
                    intent.putExtra("phone", address.getPhone());
                    intent.putExtra("AreaDetail", address.getAreaDetail());
                    intent.putExtra("AddressArea", address.getAddressArea());
                    intent.putExtra("hasdefault", address.isHasDefault());
                    // Result code 1007 rather than RESULT_OK carries the selection, so the caller
                    // must check for 1007 to read these extras.
                    setResult(1007, intent);
                    finish();
                }
            });
        }

        addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddressManageActivity.this);
                builder.setTitle("删除提示");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read before the row is removed; removing first would shift the
                        // list, and position would then point at the next address.
                        deleteAddress(addresses.get(position).getId());
                        addresses.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.show();

                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1006:
                switch (resultCode) {
                    case RESULT_OK:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_address_manage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list on first display and again after returning
        // from NewAddressActivity.
        startInit();
    }
}
