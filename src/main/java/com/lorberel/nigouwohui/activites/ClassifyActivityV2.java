/*
 * Lets the user drill down through product categories and then opens the product list for a final
 * one. The top level is fetched from the server and is used when the "Cid" extra is absent or
 * equals 120. Deeper levels receive their entries, already loaded, through the "childlist" and
 * "title" extras. Picking a category with children opens another instance of this screen for
 * result. Picking one without children starts ProductActivity with its id and finishes with
 * RESULT_OK, which each parent relays through onActivityResult so the whole chain closes.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.ClassifyAdapter;
import com.lorberel.nigouwohui.bean.ModelClassify;
import com.lorberel.nigouwohui.bean.RPCModelClassify;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyActivityV2 extends MyActivity
{

    private ListView listView;
    private ClassifyAdapter classifyAdapter;
    /**
     * Backs classifyAdapter, so the response handler and initData fill this list and then notify
     * the adapter rather than building a new one.
     */
    private List<ModelClassify> classifyItems = new ArrayList<>();
    private int cid;
    private TextView titleView;

    @Override
    public void bindView()
    {
        // A value of 120, including the default when the extra is absent, selects the
        // server-loaded level in initData.
        cid = getIntent().getIntExtra("Cid", 120);
        listView = (ListView) findViewById(R.id.list);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void click(View v)
    {
    }

    public void getCategoryList(int Id, int top)
    {
        List<ZYKeyValue> params = new ArrayList<>();
        params.add(new ZYKeyValue("Cid", Id));
        // initData passes 1 as Top for the server-loaded level.
        params.add(new ZYKeyValue("Top", top));
        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback()
        {

            @Override
            public void onFinished(long tid)
            {
            }

            @Override
            public void onSuccess(long tid, String result)
            {
                RPCModelClassify classify = JsonUtils.parseJson(result, RPCModelClassify.class);
                // A response missing any level of the nested result adds nothing, leaving the list
                // as it was.
                if (classify != null && classify.getResult() != null && classify.getResult().getResult() != null)
                {
                    List<ModelClassify> list = classify.getResult().getResult();
                    // Appends rather than replaces, so rows from an earlier call would remain.
                    classifyItems.addAll(list);
                    classifyAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(long tid, String errMsg, int errCode)
            {
                AppUtils.showToast(mContext, errMsg);
            }
        });

        sender.sendRequest(params, ApiActions.CATEGORY_LIST);
    }

    @Override
    public void initData()
    {
        classifyAdapter = new ClassifyAdapter(mContext, classifyItems, R.layout.list_item_classifyv2);
        listView.setAdapter(classifyAdapter);
        if (cid == 120)
        {
            titleView.setText("微商城分类");
            getCategoryList(cid, 1);
        }
        else
        {

            // This list is put into the extra by the click handler below on the parent screen,
            // cast to Serializable.
            List<ModelClassify> list = (List<ModelClassify>) getIntent().getSerializableExtra("childlist");
            String title = getIntent().getStringExtra("title");
            titleView.setText(title + "分类");
            classifyItems.clear();
            classifyItems.addAll(list);

            classifyAdapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                if (((ModelClassify) classifyAdapter.getItem(position)).isHaschild())
                {
                    // The parent finishes on RESULT_OK, so leaving this screen by back reports
                    // RESULT_CANCELED and keeps the parent open.
                    setResult(RESULT_CANCELED);
                    Intent intent1 = new Intent().setClass(mContext, ClassifyActivityV2.class);
                    // The child's id is sent as "Cid", so any id other than 120 makes the new
                    // screen use the passed child list instead of the server.
                    intent1.putExtra("Cid", ((ModelClassify) classifyAdapter.getItem(position)).getId());
                    intent1.putExtra("title", ((ModelClassify) classifyAdapter.getItem(position)).getTitle());
                    intent1.putExtra("childlist", (Serializable) ((ModelClassify) classifyAdapter.getItem(position)).getChildlist());
                    startActivityForResult(intent1, 1);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("Cid", ((ModelClassify) classifyAdapter.getItem(position)).getId());
                    intent.setClass(mContext, ProductActivity.class);
                    startActivity(intent);
                    // Set after starting ProductActivity so that a caller which opened this screen
                    // for result also finishes.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_classifyv2);
    }
}
