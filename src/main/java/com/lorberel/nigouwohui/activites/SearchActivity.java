/*
 * Lets the user search products by keyword, page through the results and reuse earlier keywords.
 * bindView looks up the views and reads the stored history text, and initData, which uses those
 * views, wires the listeners, builds the adapters and fills the history list. A search from the
 * search button or the Enter key goes through doSearch, which saves the keyword, swaps the history
 * list for the result list and asks for page 1 through searchProducts. Pull-to-refresh repeats
 * page 1 and load-more asks for page + 1. All three share the keyword, page and products fields,
 * and searchProducts' callback is the only place that fills products and moves page.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.ProductListAdapter2;
import com.lorberel.nigouwohui.bean.model_v2.product.PM_Product;
import com.lorberel.nigouwohui.bean.model_v2.product.RPC_ModelProduct;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.widget.LoadMoreListView;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchActivity extends MyActivity {

    private EditText searchInput;// 搜索框
    private ImageButton clearButton;
    private int categoryId;
    private RefreshAndLoadMoreView refreshLayout;
    private LoadMoreListView resultList;
    private ListView historyList;

    private ArrayList<PM_Product> products = new ArrayList<>();
    private ProductListAdapter2 productAdapter;
    private ArrayAdapter<String> historyAdapter;
    /**
     * Last page index the server answered for; it starts at 1 and load-more asks for page + 1.
     */
    private int page = 1;
    private ArrayList<String> historyItems = new ArrayList<>();
    private SharedPreferences historyPrefs;
    /**
     * Comma-joined list of every searched keyword, as stored under "history"; each search appends,
     * so a repeated keyword is stored again.
     */
    private String historyText = "";
    /**
     * Keyword of the last non-empty search; refresh and load-more reuse it even after the input
     * box is cleared.
     */
    private String keyword = "";

    /**
     * Category passed on to the product details screen, read from the same "Cid" extra as
     * categoryId but with 118 as its fallback.
     */
    private int defaultCid;

    /**
     * Sends one page request for the current keyword; searchMethods goes out as orderby, and every
     * call here passes "" with a page size of 15.
     */
    private void searchProducts(final String searchMethods, final int pageSize, final int pageIndex, final int cid) {
        ArrayList<ZYKeyValue> container = new ArrayList<>();
        container.add(new ZYKeyValue("keyword", keyword));
        container.add(new ZYKeyValue("orderby", searchMethods));
        container.add(new ZYKeyValue("pageSize", pageSize));
        container.add(new ZYKeyValue("pageIndex", pageIndex));
        container.add(new ZYKeyValue("cid", cid));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestTime) {
                // Resets both the refresh spinner and the load-more footer once the request is
                // over.
                refreshLayout.setRefreshing(false);
                resultList.onLoadComplete();
            }

            @Override
            public void onSuccess(long requestTime, String result) {
                // Page 1 means a new search or a refresh, so the old results are dropped before
                // the new ones are added; later pages append.
                if (pageIndex == 1)
                    products.clear();
                int resultSize = 0;
                RPC_ModelProduct rpc_product = JsonUtils.parseJson(result, RPC_ModelProduct.class);
                // A missing level anywhere in the parsed response leaves resultSize at 0, so the
                // list is still told that the load ended.
                if (null != rpc_product && null != rpc_product.getResult() && null != rpc_product.getResult().getResult()) {
                    ArrayList<PM_Product> result_products = (ArrayList<PM_Product>) rpc_product.getResult().getResult();
                    products.addAll(result_products);
                    resultSize = result_products.size();
                }

                // Passes this page's count and the running total, e.g. 15 new items on page 2 give
                // (15, 30).
                resultList.onLoadSuccess(resultSize, products.size());
                // page only moves on success, so after a failed load-more the next attempt asks
                // for the same page again.
                page = pageIndex;
                productAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(long requestTime, String msg, int code) {
                AppUtils.showToast(SearchActivity.this, msg);
                resultList.onLoadFailed();
            }
        }).sendRequest(container, ApiActions.SEARCH_PRO_PAGE_LIST);
    }

    private void doSearch() {
        String key = searchInput.getText().toString();
        // The keyboard is hidden even when the input is empty and the search is refused.
        startInit();
        if (!TextUtils.isEmpty(key)) {
            keyword = key;
            // Example: with "shoes" stored and a new keyword "bag", the stored text becomes
            // "shoes,bag".
            historyText = TextUtils.isEmpty(historyText) ? keyword : historyText + "," + keyword;
            // commit() writes synchronously, so the history is saved before the request goes out.
            historyPrefs.edit().putString("history", historyText).commit();
            if (resultList != null && resultList.getVisibility() == View.GONE) {
                resultList.setVisibility(View.VISIBLE);
            }
            searchProducts("", 15, 1, categoryId);
            // From here on the results stay in front of the history list.
            historyList.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else
            AppUtils.showToast(SearchActivity.this, "搜索条件不可以为空");
    }

    private InputMethodManager inputMethodManager;

    // 隐藏软键盘
    void startInit() {
        // The hide is skipped when the window's soft input mode is exactly
        // SOFT_INPUT_STATE_HIDDEN, and also when no view has focus, since the window token comes
        // from the focused view.
        if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (mContext.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void bindView() {
        defaultCid = getIntent().getIntExtra("Cid", 118);
        searchInput = (EditText) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        refreshLayout = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
        resultList = (LoadMoreListView) findViewById(R.id.pull_list);
        historyList = (ListView) findViewById(R.id.history);
        // The screen opens on the history list, with the result area hidden until the first
        // search.
        historyList.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        historyPrefs = getSharedPreferences("search_history", MODE_PRIVATE);
        historyText = historyPrefs.getString("history", "");
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.search:
                doSearch();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Enter key-down starts a search and is consumed; its key-up and every other key
        // go on to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            doSearch();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {
        // Uses the same "Cid" extra as defaultCid but falls back to 120; this value goes into
        // every search and into the adapter.
        categoryId = getIntent().getIntExtra("Cid", 120);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        String resString = getResources().getString(R.string.search);
        searchInput.setHint(resString);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // s.length() - count + after is the length after the edit: deleting the only
                // character of "a" gives 1 - 1 + 0 = 0 and hides the clear button, while typing
                // into an empty box gives 0 - 0 + 1 = 1 and shows it.
                if (s.length() - count + after > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 清空已输入文字
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.getText().clear();
                clearButton.setVisibility(View.INVISIBLE);
                // Only the results are cleared; keyword keeps its value, so a refresh afterwards
                // repeats the old search.
                if (products.size() > 0) {
                    products.clear();
                    productAdapter.notifyDataSetChanged();
                }
                startInit();
            }
        });

        refreshLayout.setLoadMoreListView(resultList);
        resultList.setRefreshAndLoadMoreView(refreshLayout);
        resultList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a keyword no request is made; otherwise the page after the last
                // successful one is requested.
                if (!TextUtils.isEmpty(keyword))
                    searchProducts("", 15, page + 1, categoryId);
                else
                    AppUtils.showToast(SearchActivity.this, "搜索条件不可以为空");
            }

        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(keyword))
                    searchProducts("", 15, 1, categoryId);
                else {
                    // No request is sent on this branch, so the spinner started by the pull has to
                    // be stopped here.
                    AppUtils.showToast(SearchActivity.this, "搜索条件不可以为空");
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // 初始化结果列表
        productAdapter = new ProductListAdapter2(
                this, products, R.layout.list_item_product, categoryId);
        resultList.setAdapter(productAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent().setClass(mContext, ProductDetailsActivity.class);
                intent.putExtra("productId",
                        ((PM_Product) productAdapter.getItem(position)).getId());
                // The details screen gets defaultCid, not the categoryId used for searching.
                intent.putExtra("Cid", defaultCid);
                startActivity(intent);
            }
        });

        // 初始化历史记录列表
        historyAdapter = new ArrayAdapter<>(mContext, R.layout.list_item_string, historyItems);
        historyList.setAdapter(historyAdapter);
        // historyItems is filled only here from the stored text; later searches update the stored
        // text but not this list, so they show up the next time the screen is built. A keyword
        // that contains a comma comes back as several entries.
        if (!TextUtils.isEmpty(historyText)) {
            for (String s : historyText.split(",")) {
                historyItems.add(s);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_search);
    }

}
