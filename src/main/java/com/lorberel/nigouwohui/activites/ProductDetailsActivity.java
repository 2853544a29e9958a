/*
 * Shows one product's detail screen and lets the user pick a spec, a points or gold-coin exchange
 * rule and a quantity, then add the product to the cart or buy it at once. initData starts
 * loadProductDetails, whose success callback stores the parsed PDM_ProductDetails and fills the
 * views. Until the loaded flag is set, click() ignores every tap. The spec, points and beans
 * pickers are PopupWindows built on first use and reused after that. Choices made in them land in
 * shared fields (sku, skuSelected, pointsRuleId, beansRuleId), which the cart and buy branches of
 * click() check and send. Favorite state moves between collected, favId and the collect icon
 * through addFavorite and cancelFavorite.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.BeansRuleAdapter;
import com.lorberel.nigouwohui.adapter.PointsRuleAdapter;
import com.lorberel.nigouwohui.bean.ModelFav;
import com.lorberel.nigouwohui.bean.RPCModelFav;
import com.lorberel.nigouwohui.bean.model_v2.BeansRuleEntity;
import com.lorberel.nigouwohui.bean.model_v2.order.ItemsEntity;
import com.lorberel.nigouwohui.bean.model_v2.order.PointsRuleEntity;
import com.lorberel.nigouwohui.bean.model_v2.product.PDM_ProductDetails;
import com.lorberel.nigouwohui.bean.model_v2.product.PDM_SkuData;
import com.lorberel.nigouwohui.bean.model_v2.product.RPC_ModelProductDetails;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.widget.FlowTagLayout;
import com.lorberel.nigouwohui.widget.ProductDetailsScrollView;
import com.lorberel.nigouwohui.widget.ScoreLayoutView;
import com.lorberel.nigouwohui.widget.TagView.TagItem;
import com.lorberel.nigouwohui.widget.TagView.TagView;
import com.lorberel.nigouwohui.widget.x5.X5WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductDetailsActivity extends MyActivity {

    /**
     * 商品详情数据
     */
    private PDM_ProductDetails productDetails;

    private ProductDetailsScrollView scrollView;


    private ProgressBar progressBar;

    private ImageView collectImage;

    /**
     * 商品详情轮播图
     */
    private ConvenientBanner banner;

    /**
     * 商品名称
     */
    private TextView nameView;

    /**
     * Hidden until a points or beans rule is picked in a popup; both pickers make it visible and
     * write their label into pointsView.
     */
    private LinearLayout pointsLayout;

    private TextView pointsView;

    /**
     * Besides showing the picker rows, the visibility of the points and beans rows is read in
     * click() to decide whether a rule must be chosen before adding to the cart or buying.
     */
    private RelativeLayout selectPointsLayout;
    private RelativeLayout selectSkuLayout;
    private RelativeLayout selectBeansLayout;

    private TextView doudouView;

    /**
     * 市场价
     */
    private TextView marketPriceView;

    /**
     * 销售价
     */
    private TextView salePriceView;

    /**
     * 奖励比例
     */
    private TextView ruleProportionView;

    /**
     * Quantity on the main screen, kept as text; clickListener, click() and the order builder all
     * parse it with Integer.parseInt, so it must hold an integer (fillProductDetails sets it to
     * "1").
     */
    private EditText numberEdit;

    private CheckBox dealCheckBox;

    private LinearLayout commonLayout;

    private ScoreLayoutView scoreLayout;

    private Button addButton;
    private Button shareButton;


    private X5WebView webView;

    private Button returnButton;

    /**
     * 是否已经加载成功
     */
    private boolean loaded = false;

    /**
     * 商品详情编号
     */
    private int productId;

    /**
     * Quantity field inside the spec popup; it is assigned only when showSkuPopup first builds
     * that popup, and the btn_subtract and btn_add branches of click() copy its value back into
     * numberEdit.
     */
    private EditText numberEditPopup;

    /***
     * 收藏
     */
    private boolean collected = false;

    /**
     * 收藏编号
     */
    private int favId = 0;


    /**
     * Attached in bindView to the main-layout btn_add and btn_share buttons, so those two views
     * reach this listener instead of the activity's click() switch and work even before loading
     * ends.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Parsed before the switch, so text that is not an integer throws here whichever
            // button was pressed.
            int number = Integer.parseInt(numberEdit.getText().toString());
            switch (v.getId()) {

                // 增加商品数量
                case R.id.btn_add:
                    numberEdit.setText(number + 1 + "");
                    break;

                // 减少商品数量
                case R.id.btn_share:
                    // Keeps the quantity at least 1: with 1 shown, 1 - 1 = 0 fails the test and
                    // the text stays "1".
                    if (number - 1 > 0) {
                        numberEdit.setText(number - 1 + "");
                    }
                    break;

            }
        }
    };

    /**
     * 商品规格
     */
    private String sku = "";
    /**
     * 积分使用规则
     */
    private int pointsRuleId = -1;
    /**
     * Read from the launching Intent in bindView (0 when absent). It is sent as "source" when
     * adding a favorite and forwarded to OrdersureActivity. fillProductDetails also uses it: 1
     * forces the points row and 2 forces the beans row visible.
     */
    private int collectId = -1;

    /**
     * 金币使用规则
     */
    private int beansRuleId = -1;

    /**
     * 是否选择了SKU
     */
    private boolean skuSelected = false;

    /**
     * 取消收藏请求
     */
    private final int cancelFavRequest = 1;

    /**
     * 加入收藏夹请求
     */
    private
    final int addFavRequest = 2;



    /**
     * Sends pId and the logged-in user's id to PRODUCT_DETAIL_V2. On a well-formed reply it fills
     * the views; otherwise it shows a toast. The loaded flag set across these callbacks is what
     * unlocks click().
     */
    private void loadProductDetails(int productId) {

        progressBar.setVisibility(View.VISIBLE);
        List<ZYKeyValue> params = new ArrayList<>();
        params.add(new ZYKeyValue("pId", productId));
        params.add(new ZYKeyValue("uid", LoginManager.getInstance().getUser().getUserId()));
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestTag) {
                // onFinished marks the page as loaded while the other callbacks clear the flag on
                // a bad reply or an error, so the final value depends on which callback
                // RpcRequestSender calls last.
                progressBar.setVisibility(View.GONE);
                loaded = true;
            }

            @Override
            public void onSuccess(long requestTag, String json) {
                RPC_ModelProductDetails details = JsonUtils.parseJson(json, RPC_ModelProductDetails.class);
                // The product sits three wrappers deep in the reply; if any level is missing the
                // reply counts as a load failure rather than throwing.
                if (details != null && details.getResult() != null && details.getResult().getResult() != null && details.getResult().getResult().getProduct() != null) {
                    productDetails = details.getResult().getResult().getProduct();
                    // productDetails is already assigned on the line above, so getProductDetails()
                    // is usable inside fillProductDetails; the setter after it stores the same
                    // object again.
                    fillProductDetails(productDetails);
                    setProductDetails(productDetails);
                } else {
                    AppUtils.showToast(mContext, "网络异常，加载失败");
                    loaded = false;
                }
            }

            @Override
            public void onFailure(long requestTag, String errorMsg, int errorType) {
                loaded = false;
                AppUtils.showToast(mContext, errorMsg);
            }
        }).sendRequest(params, ApiActions.PRODUCT_DETAIL_V2);
    }

    public PDM_ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(PDM_ProductDetails details) {
        this.productDetails = details;
    }


    /**
     * Switches the two info tabs: it marks the pressed tab selected and the other unselected, then
     * renders either the product description HTML (btn_details) or the parameter HTML (btn_norms)
     * into the web view.
     */
    public void checkInfo(View view) {
        switch (view.getId()) {
            case R.id.btn_details:
                findViewById(R.id.btn_norms).setSelected(false);
                findViewById(R.id.btn_details).setSelected(true);
                loadDetailsHtml(getProductDetails().getXmltext());
                break;
            case R.id.btn_norms:
                findViewById(R.id.btn_norms).setSelected(true);
                findViewById(R.id.btn_details).setSelected(false);
                loadDetailsHtml(getProductDetails().getParameterRule());
                break;
        }
    }

    /**
     * Returns a copy of the array ordered from largest to smallest, leaving the input untouched.
     * Each pass i swaps in any larger later element, e.g. {5, 12, 9} becomes {12, 5, 9} after i=0
     * and {12, 9, 5} after i=1.
     */
    public int[] bubbleSort(int[] arrayT) {

        // 定义一个临时数组
        int len = arrayT.length;
        // The copy matters because updateSku passes selectedIndexes, whose slot order must stay
        // aligned with selectedValues.
        int[] arrayTemp = new int[len];
        System.arraycopy(arrayT, 0, arrayTemp, 0, len);

        for (int i = 0; i < arrayTemp.length - 1; i++) {
            for (int j = i + 1; j < arrayTemp.length; j++) {
                if (arrayTemp[i] < arrayTemp[j]) {
                    int temp = arrayTemp[i];
                    arrayTemp[i] = arrayTemp[j];
                    arrayTemp[j] = temp;
                }
            }
        }

        return arrayTemp;
    }


    /**
     * Filled once from the product's points rules when the points popup is first built; the
     * adapter and the tag-select index both refer to this list.
     */
    List<PointsRuleEntity> pointsRules = new ArrayList<>();

    /**
     * Guards one-time construction of the gold-coin (beans) popup in showBeansPopup, which is
     * stored in skuPopup.
     */
    private boolean skuPopupShown = false;

    /***
     * 显示豆豆选项
     *
     * @param v
     */
    private void showBeansPopup(View v) {

        // Builds the popup only on the first call; later calls just show the stored PopupWindow
        // again, keeping the previously checked tag.
        if (!skuPopupShown) {
            skuPopupShown = true;
            View contentView = LayoutInflater.from(this).inflate(R.layout.show_popupwindow_postions, null);

            ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            // The scroll area is sized to half of AppConstants.totalPages, rounded to whole
            // pixels.
            params.height = Math.round(AppConstants.totalPages * 0.5f);
            scrollView.setLayoutParams(params);
            FlowTagLayout flowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.ftl_integral);
            flowTagLayout.setTagCheckedMode(1);
            // Rules are appended to beansRules only here, inside the one-time branch, so the list
            // holds each rule once.
            beansRules.addAll(getProductDetails().getBeansRule());
            final BeansRuleAdapter bruleAdapter = new BeansRuleAdapter(mContext, beansRules, R.layout.item_product_details_tab_item);
            flowTagLayout.setAdapter(bruleAdapter);
            bruleAdapter.notifyDataSetChanged();
            flowTagLayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                @Override
                public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {

                    // Only the first entry of selectedList is used; the row label, the summary
                    // line and beansRuleId all come from the rule at that index in beansRules.
                    if (null != selectedList && selectedList.size() > 0) {
                        int index = selectedList.get(0);
                        doudouView.setText(beansRules.get(index).getB_DisplayTitle());
                        pointsLayout.setVisibility(View.VISIBLE);
                        pointsView.setText("金币兑换：" + beansRules.get(index).getB_DisplayTitle());
                        // setFlags replaces the whole paint flag set with strike-through, then the
                        // sale price is reset to the plain sale price, overwriting any spec price
                        // shown before.
                        salePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        salePriceView.setText("￥" + AppUtils.formatMoney(getProductDetails().getSaleprice()));
                        beansRuleId = beansRules.get(index).getB_RuleID();
                    }

                }
            });

            // Full width, content height. It is shown at the bottom of the screen when
            // showAtLocation runs with Gravity.BOTTOM.
            skuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            skuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
            skuPopup.setFocusable(true);
            skuPopup.setOutsideTouchable(true);
            // A background drawable is set so that, together with focusable and outside-touchable,
            // a touch outside the popup or the back key dismisses it.
            skuPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        skuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Guards one-time construction of the points popup in showPointsPopup, which is stored in
     * pointsPopup.
     */
    private boolean beansPopupShown = false;
    List<BeansRuleEntity> beansRules = new ArrayList<>();

    /**
     * Holds the gold-coin rule popup built in showBeansPopup; click() dismisses it on sureSku.
     */
    private PopupWindow skuPopup;

    /**
     * @param v
     * @param skuValue
     */
    private void showSkuPopup(View v, String skuValue) {

        // On first call, groups the product properties, resizes the selection arrays and builds
        // one tag row per property group. Later calls reuse classifyPopup, so the tag rows and
        // propertyValues are built once per activity.
        if (!classifyPopupShown) {
            classifyPopupShown = true;
            HashMap<String, List<PDM_ProductDetails.ProductPropertyEntity>> propertyMap = buildPropertyMap();
            // With no property groups the first call returns before building or showing a popup.
            if (propertyMap.size() <= 0) {
                return;
            }
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindows_productinfo_classify, null);

            ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = Math.round(AppConstants.totalPages * 0.5f);
            scrollView.setLayoutParams(params);
            //显示数量编辑器
            numberEditPopup = (EditText) contentView.findViewById(R.id.ed_number);
            // skuValue is the main quantity text passed from click(), so the popup starts with the
            // same quantity.
            numberEditPopup.setText(skuValue + "");

            selectedCountView = (TextView) contentView.findViewById(R.id.count);
            LinearLayout head = (LinearLayout) contentView.findViewById(R.id.head);
            Set<Map.Entry<String, List<PDM_ProductDetails.ProductPropertyEntity>>> entries = propertyMap.entrySet();
            int counter = 0;
            // Before any spec is chosen this shows the current text of skuValueView; updateSku
            // later replaces it with stock, price and the chosen values.
            selectedCountView.setText("已选  " + skuValueView.getText().toString());

            // Counts tags across all groups, not per group, so each tag id is unique in the popup
            // and can key propertyValues. Example: groups of 3 and 2 values get ids 0-2 and 3-4.
            int TagItemIndex = 0;
            for (Map.Entry<String, List<PDM_ProductDetails.ProductPropertyEntity>> entry : entries) {

                String key = entry.getKey();
                List<PDM_ProductDetails.ProductPropertyEntity> values = entry.getValue();
                final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_windows_item, null);
                final TagView tagView = new TagView(this);

                tagView.setLineMargin(8f);        //设置 标签行与行之间的距离
                tagView.setTagMargin(10f);          //设置 标签与标签的左右间距
                tagView.setTexPaddingBottom(8f); //设置 标签文字 向下的padding值
                tagView.setTextPaddingLeft(12f);   //设置 标签文字 向左的padding值
                tagView.setTextPaddingRight(12f);  //设置 标签文字 向右的padding值
                tagView.setTextPaddingTop(8f);   //设置 标签文字 向上的padding值

                TextView value = (TextView) linearLayout.findViewById(R.id.value);
                value.setText(key);
                int size = values.size();
                for (int i = 0; i < size; i++) {
                    PDM_ProductDetails.ProductPropertyEntity keyValue = values.get(i);
                    String value1 = keyValue.getValue();
                    // The tag id is the running TagItemIndex, which TagClickListener uses to look
                    // the property back up.
                    TagItem tagItem = new TagItem(TagItemIndex, value1);
                    tagItem.borderColor = getResources().getColor(R.color.activity_line_color);
                    tagItem.backgroundColor = getResources().getColor(R.color.actionbar_bg);
                    tagItem.textSize = 7f;
                    // Maps the tag id to the property's id and display text; TagClickListener
                    // parses that id as the selection for its group.
                    propertyValues.put(TagItemIndex, new ZYKeyValue(keyValue.getId(), value1));
                    tagView.addTag(tagItem);
                    TagItemIndex = TagItemIndex + 1;
                }

                linearLayout.addView(tagView);

                // The group number is stored on the view so the click listener knows which slot of
                // the selection arrays to write.
                tagView.setTag(counter);

                tagView.setOnTagClickListener(new TagClickListener(tagView));
                // Each group row is inserted at index 0, so rows appear in the reverse of the
                // HashMap's iteration order.
                head.addView(linearLayout, 0);

                counter = counter + 1;
            }

            classifyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            classifyPopup.setAnimationStyle(R.style.anim_menu_bottombar);
            classifyPopup.setFocusable(true);
            classifyPopup.setOutsideTouchable(true);
            classifyPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        // Shown for both the first build and reuse; the popup anchors to the spec row passed from
        // click().
        classifyPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Shows the chosen points rule title on the main screen's points row.
     */
    private TextView pointsValuesView;

    /**
     * Shows the chosen spec values; updateSku writes them and showSkuPopup copies the text into
     * the popup header.
     */
    private TextView skuValueView;

    /**
     * Records a tag tap for one property group, then asks updateSku to resolve the full spec. One
     * instance is created per TagView so it can read that view's group number.
     */
    class TagClickListener implements TagView.OnTagClickListener {
        private TagView carView;

        public TagClickListener(TagView carView) {
            this.carView = carView;
        }

        @Override
        public void onTagClick(TagItem tagItem, int position) {
            // The Integer tag was set in showSkuPopup to the group's row number, which indexes
            // selectedIndexes, selectedValues and selectedIds.
            int tagViewIndex = (int) carView.getTag();
            ZYKeyValue propertyEntity = propertyValues.get(tagItem.id);

            // The property id is parsed from the stored key and stored as this group's choice; 0
            // in a slot means "not chosen", so an id that parses to 0 also counts as unchosen.
            selectedIndexes[tagViewIndex] = Integer.parseInt(propertyEntity.getKey());
            selectedValues[tagViewIndex] = propertyEntity.getValue();
            // Stores the tag's position within its own group, not the global tag id.
            selectedIds[tagViewIndex] = position;

            // Called on every tap, so the price and selection text refresh as soon as the last
            // missing group is chosen.
            updateSku();
        }
    }

    /**
     * Three arrays with one slot per property group, indexed by the group number stored on each
     * TagView. buildPropertyMap reallocates the index and value arrays but creates selectedIds
     * only once.
     */
    private Integer[] selectedIds;
    private int[] selectedIndexes;
    private String[] selectedValues;
    private PopupWindow pointsPopup;
    private PopupWindow classifyPopup;

    /**
     * Keyed by the global tag id from showSkuPopup; each entry pairs a property id with its
     * display value.
     */
    private SparseArray<ZYKeyValue> propertyValues = new SparseArray<>();

    /**
     * Resolves the chosen property values into a spec entry once every group has a choice. It
     * builds the lookup key from the property ids, reads that entry's stock and price, and stores
     * its sku code for the cart and order requests.
     */
    private void updateSku() {
        boolean can = true;
        // 1选择了所有SKU
        int offset = selectedIndexes.length - 1;
        // Any slot still 0 stops the update, so nothing changes until all groups have a selection.
        for (int i = 0; i < selectedIndexes.length; i++) {

            if (selectedIndexes[i] == 0) {
                can = false;
                break;
            }
        }

        if (!can) {
            return;
        }

        // 排序

        int[] ints = bubbleSort(selectedIndexes);

        // Key and label are built from the end of the arrays backward: the key from the
        // descending-sorted ids (giving ascending order), the label from selectedValues in reverse
        // group order.
        String key = "";
        String value = "";

        // Example: ids {12, 5, 9} sort to {12, 9, 5}; walking i=2..0 gives "5,9,12,", and the trim
        // below leaves "5,9,12".
        for (int i = offset; i >= 0; i--) {
            key += ints[i] + ",";
            value += selectedValues[i] + " ";
        }

        // Drops the trailing comma. The length is at least 2 here, because the method already
        // returned unless every slot holds a non-zero id.
        key = key.substring(0, key.length() - 1);

        LogUtils.logError(getTag() + "---->:", key.toString());

        // The joined id string is the lookup key into the product's spec data; if no entry
        // matches, the price, labels, sku and skuSelected stay unchanged.
        PDM_SkuData skuData = (PDM_SkuData) getProductDetails().getSkuData().get(key);
        if (skuData != null) {
            // A non-zero rank price is shown as given; otherwise the ordinary spec price is shown
            // through formatMoney. Both the popup header and the main sale price follow the same
            // choice.
            if (Double.valueOf(skuData.getRankprice()) != 0) {
                selectedCountView.setText("库存：" + skuData.getCount() + "     价格：￥" + skuData.getRankprice() + "    已选：" + value);

                salePriceView.setText("￥ " + skuData.getRankprice());
            } else {
                selectedCountView.setText("库存：" + skuData.getCount() + "     价格：￥" + AppUtils.formatMoney(skuData.getPrice()) + "    已选：" + value);

                salePriceView.setText("￥ " + AppUtils.formatMoney(skuData.getPrice()));
            }


            skuValueView.setText(value);

            // skuSelected and the spec's sku code are what the cart and buy branches of click()
            // need when the product has specs.
            skuSelected = true;

            sku = skuData.getSku();

        }

    }

    private TextView selectedCountView;
    /**
     * Groups the product properties by key, one list per run of equal keys, and sizes the
     * selection arrays to the group count. Example: keys [color, color, size] give {color: [a, b],
     * size: [c]}.
     */
    private HashMap<String, List<PDM_ProductDetails.ProductPropertyEntity>> buildPropertyMap() {
        List<PDM_ProductDetails.ProductPropertyEntity> productProperty = getProductDetails().getProductProperty();

        HashMap<String, List<PDM_ProductDetails.ProductPropertyEntity>> propertyGroup = new HashMap<>();
        String key = "";
        for (int i = 0; i < productProperty.size(); i++) {

            // A key different from the previous entry starts a fresh list, so a key that reappears
            // after another key replaces its earlier list in the map.
            if (!productProperty.get(i).getKey().equals(key)) {
                key = productProperty.get(i).getKey();
                List<PDM_ProductDetails.ProductPropertyEntity> itemList = new ArrayList<>();
                itemList.add(productProperty.get(i));
                propertyGroup.put(key, itemList);
            } else {
                // Entries whose key is empty at the start match the initial key and fall into this
                // branch, where they are skipped.
                if (!key.equals("")) {
                    List<PDM_ProductDetails.ProductPropertyEntity> productPropertyEntities = propertyGroup.get(key);
                    productPropertyEntities.add(productProperty.get(i));
                    propertyGroup.put(key, productPropertyEntities);
                }
            }
        }

        // The arrays get one slot per group and start at 0 or null, so every group reads as
        // unchosen until a tag is tapped.
        int size = propertyGroup.size();
        selectedIndexes = new int[size];
        selectedValues = new String[size];
        if (selectedIds == null) {
            selectedIds = new Integer[size];
        }


        return propertyGroup;
    }

    /**
     * Guards one-time construction of the spec popup in showSkuPopup, which is stored in
     * classifyPopup.
     */
    private boolean classifyPopupShown = false;

    /**
     * 积分选项弹出
     *
     * @param v
     */
    private void showPointsPopup(View v) {

        // Same structure as showBeansPopup, but it fills pointsRules and stores the chosen points
        // rule id in pointsRuleId.
        if (!beansPopupShown) {

            beansPopupShown = true;

            View contentView = LayoutInflater.from(this).inflate(R.layout.show_popupwindow_postions, null);

            ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = Math.round(AppConstants.totalPages * 0.5f);
            scrollView.setLayoutParams(params);
            FlowTagLayout ftl_integral = (FlowTagLayout) contentView.findViewById(R.id.ftl_integral);
            ftl_integral.setTagCheckedMode(1);
            // The product's points rules are copied into pointsRules once, inside the one-time
            // branch.
            pointsRules.addAll(getProductDetails().getPointsRule());
            final PointsRuleAdapter ruleAdapter = new PointsRuleAdapter(mContext, pointsRules, R.layout.item_product_details_tab_item);
            ftl_integral.setAdapter(ruleAdapter);
            ruleAdapter.notifyDataSetChanged();

            ftl_integral.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                @Override
                public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {

                    if (null != selectedList && selectedList.size() > 0) {
                        int index = selectedList.get(0);
                        pointsValuesView.setText(pointsRules.get(index).getP_DisplayTitle());
                        pointsLayout.setVisibility(View.VISIBLE);
                        pointsView.setText("积分兑换：" + pointsRules.get(index).getP_DisplayTitle());
                        salePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        salePriceView.setText("￥" + AppUtils.formatMoney(getProductDetails().getSaleprice()));
                        // The id is read from the product's own rule list at the same index; it
                        // matches pointsRules because that list was copied from it in the same
                        // order.
                        pointsRuleId = ((PointsRuleEntity) getProductDetails().getPointsRule().get(index)).getP_RuleID();
                    }

                }
            });

            // Shown at the bottom of the screen anchored to the points row; click() dismisses it
            // on sureSku.
            pointsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pointsPopup.setAnimationStyle(R.style.anim_menu_bottombar);
            pointsPopup.setFocusable(true);
            pointsPopup.setOutsideTouchable(true);
            pointsPopup.setBackgroundDrawable(new BitmapDrawable());

        }

        pointsPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Reads the product id and collectId extras (both default 0) and looks up every view. initData
     * later uses scrollView and productId, so this method must run first.
     */
    @Override
    public void bindView() {
        productId = getIntent().getIntExtra("productId", 0);
        collectId = getIntent().getIntExtra("collectId", 0);
        // 加载进度条
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // 收藏按钮
        collectImage = (ImageView) findViewById(R.id.iv_collect);

        // 轮播图
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The banner height is AppConstants.currentPage rounded to whole pixels.
        layoutParams.height = Math.round(AppConstants.currentPage);
        banner.setLayoutParams(layoutParams);
        nameView = (TextView) findViewById(R.id.tv_name);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        pointsView = (TextView) findViewById(R.id.tv_points);

        selectPointsLayout = (RelativeLayout) findViewById(R.id.rl_select_points);
        selectBeansLayout = (RelativeLayout) findViewById(R.id.rl_select_doudou);
        doudouView = (TextView) findViewById(R.id.tv_doudou);

        marketPriceView = (TextView) findViewById(R.id.tv_marketprice);
        salePriceView = (TextView) findViewById(R.id.tv_saleprice);
        ruleProportionView = (TextView) findViewById(R.id.tv_ruleproportion);
        selectSkuLayout = (RelativeLayout) findViewById(R.id.rl_select_sku);

        numberEdit = (EditText) findViewById(R.id.tv_number);
        dealCheckBox = (CheckBox) findViewById(R.id.cb_deal);
        //商品评论
        commonLayout = (LinearLayout) findViewById(R.id.ll_common);
        scoreLayout = (ScoreLayoutView) findViewById(R.id.scorelayoutview);

        addButton = (Button) findViewById(R.id.btn_add);
        shareButton = (Button) findViewById(R.id.btn_share);

        webView = (X5WebView) findViewById(R.id.zywebview);


        //选择的商品属性显示
        skuValueView = (TextView) findViewById(R.id.tv_skuvalue);
        pointsValuesView = (TextView) findViewById(R.id.tv_pointsvalues);

        returnButton = (Button) findViewById(R.id.btn_return);

        scrollView = (ProductDetailsScrollView) findViewById(R.id.scrollView);


        addButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_details).setSelected(true);
    }

    /***
     * 发送取消收藏请求
     *
     * @param favId
     */
    private void cancelFavorite(int favId) {

        // Shows a progress dialog that only onFinished dismisses, while the request to
        // CANCEL_FAVOR carries the favorite id and user id.
        final ProgressDialog progress = AppUtils.showProgressDialog(mContext, "正在取消收藏...");
        List<ZYKeyValue> parmas = new ArrayList<>();
        parmas.add(new ZYKeyValue("favId", favId));
        parmas.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestTag) {
                progress.dismiss();
            }

            @Override
            public void onSuccess(long requestTag, String json) {
                // Success clears both the icon state and the collected flag, so the next tap on
                // the collect row goes to addFavorite.
                collectImage.setSelected(false);
                collected = false;
                AppUtils.showToast(mContext, "取消收藏成功");
            }

            @Override
            public void onFailure(long requestTag, String errorMsg, int errorType) {
                // On failure the icon is set back to selected and collected is left unchanged.
                collectImage.setSelected(true);
                AppUtils.showToast(mContext, errorMsg);
            }
        }).sendRequest(parmas, ApiActions.CANCEL_FAVOR);

    }

    /**
     * Dispatches the activity's view taps. Nothing here runs until loaded is true, so buttons do
     * nothing while the product is loading or after a failed load.
     */
    @Override
    public void click(View v) {
        //首先判断是否已经加载了成功
        if (loaded) {
            // Branches that call getProductDetails() rely on the loaded gate, because
            // productDetails stays null until a successful reply.
            switch (v.getId()) {
                case R.id.btn_return:

                    scrollView.smoothScrollTo(0, 0);

                    break;
                case R.id.btn_subtract: //减

                    // Changes the popup quantity, but not below 1, and mirrors it into numberEdit,
                    // which is the value the cart and order actually read.
                    int number = Integer.parseInt(numberEditPopup.getText().toString());
                    if (number - 1 > 0) {
                        numberEditPopup.setText((number - 1) + "");
                        numberEdit.setText(numberEditPopup.getText().toString());
                    }
                    break;
                case R.id.btn_add: //加
                    // numberEditPopup exists only after the spec popup has been built, since
                    // showSkuPopup assigns it.
                    numberEditPopup.setText((Integer.parseInt(numberEditPopup.getText().toString()) + 1) + "");
                    numberEdit.setText(numberEditPopup.getText().toString());
                    break;
                case R.id.protocol: // 你购卖货协议
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebViewActivity.class);
                    // WebViewActivity receives AppConstants.protocolKey under the "intent" extra
                    // to pick the page it shows.
                    intent.putExtra("intent", AppConstants.protocolKey);
                    startActivity(intent);
                    break;
                case R.id.ll_collect: // 商品是否收藏
                    // Picks the request from the current collected flag; favId comes from the
                    // product details or from a successful addFavorite.
                    if (collected) {
                        cancelFavorite(favId);
                    } else {
                        addFavorite(productId);
                    }

                    break;
                case R.id.go_shopcar: // 进入购物车

                    // Started for a result so that onActivityResult can finish this screen when
                    // the cart reports RESULT_OK.
                    startActivityForResult(new Intent(mContext, ShoppCarActivityV3.class), 0);

                    break;
                case R.id.add_shoppcar: // 添加到购物车


                    // The checks run in order: SKU, then points rule, then gold-coin rule. -1
                    // means that rule has not been chosen; a rule is asked for only where its row
                    // is shown. Only the first failing check shows a toast.
                    if (getProductDetails().isHasSKU() && !skuSelected) {
                        AppUtils.showToast(mContext, "请选择商品类型");

                    } else if (getProductDetails().isHasPointsRule() && selectPointsLayout.getVisibility() == View.VISIBLE && pointsRuleId == -1) {
                        AppUtils.showToast(mContext, "请选择积分兑换方式");
                    } else if (getProductDetails().isHasBeansRule() && selectBeansLayout.getVisibility() == View.VISIBLE && beansRuleId == -1) {
                        AppUtils.showToast(mContext, "请选择金币兑换方式");
                    } else {
                        // sku is the product's default sku unless a spec was resolved. A rule id
                        // can still be -1 here when its row is hidden; addToCart sends it anyway
                        // if the product has that rule type.
                        addToCart(sku, numberEdit.getText().toString(), pointsRuleId,beansRuleId);
                    }
                    break;
                case R.id.once_shopping: // 立即购买

                    // The same three checks as the cart branch, plus a required agreement
                    // checkbox; only the first failing check shows its toast.
                    if (getProductDetails().isHasSKU() && !skuSelected) {
                        AppUtils.showToast(mContext, "请选择商品类型");
                    } else if (getProductDetails().isHasPointsRule() && selectPointsLayout.getVisibility() == View.VISIBLE && pointsRuleId == -1) {
                        AppUtils.showToast(mContext, "请选择积分兑换方式");
                    } else if (getProductDetails().isHasBeansRule() && selectBeansLayout.getVisibility() == View.VISIBLE && beansRuleId == -1) {
                        AppUtils.showToast(mContext, "请选择金币兑换方式");
                    } else if (!dealCheckBox.isChecked()) {
                        AppUtils.showToast(mContext, "请同意本公司协议");
                    } else {

                        // Builds a one-item order for OrdersureActivity from the current spec,
                        // quantity and sale price. The rule ids are wrapped in bare rule entities,
                        // possibly holding -1.
                        ArrayList<ItemsEntity> itemsEntities = new ArrayList<>();

                        ItemsEntity itemsEntity = new ItemsEntity();
                        itemsEntity.setName(getProductDetails().getName());
                        itemsEntity.setsKU(sku);
                        itemsEntity.setQuantity(Integer.parseInt(numberEdit.getText().toString()));
                        itemsEntity.setHasPointsRule(getProductDetails().isHasPointsRule());

                        itemsEntity.setHasBeansRule(getProductDetails().isHasBeansRule());

                        itemsEntity.setAdjustedPrice(getProductDetails().getSaleprice());

                        // Only the rule id is set on these entities; their other fields stay at
                        // their defaults.
                        PointsRuleEntity pointsRuleEntity = new PointsRuleEntity();
                        pointsRuleEntity.setP_RuleID(pointsRuleId);

                        BeansRuleEntity beansRuleEntity = new BeansRuleEntity();
                        beansRuleEntity.setB_RuleID(beansRuleId);


                        itemsEntity.setBeansRule(beansRuleEntity);
                        itemsEntity.setPointsRule(pointsRuleEntity);

                        itemsEntities.add(itemsEntity);

                        Intent orderSureIntent = new Intent(mContext, OrdersureActivity.class);

                        // submitType 2 and collectId are passed through unchanged for
                        // OrdersureActivity to read; a RESULT_OK from that screen finishes this
                        // one too.
                        orderSureIntent.putExtra("datas", itemsEntities);
                        orderSureIntent.putExtra("submitType", 2);
                        orderSureIntent.putExtra("collectId", collectId);

                        startActivityForResult(orderSureIntent, 0);
                    }

                    break;
                case R.id.rl_select_sku: // 选择商品规格

                    // The current quantity text seeds the popup's own quantity field on its first
                    // build.
                    showSkuPopup(selectSkuLayout, numberEdit.getText().toString());
                    break;
                case R.id.rl_select_points: // 积分选择

                    showPointsPopup(selectPointsLayout);

                    break;

                case R.id.rl_select_doudou: // 豆豆兑换选择

                    showBeansPopup(selectBeansLayout);
                    break;

                case R.id.rl_common_more: //查看更多评论

                    if (getProductDetails().getCommentCount() > 0) {
                        Intent intent1 = new Intent(mContext, CommonListDetailsActivity.class);
                        intent1.putExtra("productId", productId);
                        startActivity(intent1);
                    } else {
                        AppUtils.showToast(mContext, "暂时没有更多评论");
                    }

                    break;

                // Confirm button from the popups. It dismisses whichever of the three popups
                // exist; the null checks cover popups that have not been built yet.
                case R.id.sureSku:

                    if (null != classifyPopup) {
                        classifyPopup.dismiss();
                    }

                    if (null != pointsPopup) {
                        pointsPopup.dismiss();
                    }

                    if (null != skuPopup) {
                        skuPopup.dismiss();
                    }

                    break;
            }
        }


    }

    /**
     * 填充
     */
    private void fillProductDetails(PDM_ProductDetails productDetails) {

        // The default sku is taken from the product first, so a product without specs still has a
        // code for the cart and order.
        sku = productDetails.getSku();
        favId = productDetails.getFavId();
        // The favorite flag arrives as text and is compared with "true"; any other value leaves
        // the icon and collected at their defaults.
        if (productDetails.getHasFav().equals("true")) {
            //收藏
            collectImage.setSelected(true);
            collected = true;
        }
        //填充轮播图
        setBanner((ArrayList<String>) productDetails.getBigPic());
        // The spec row is shown only for products with specs; the cart and buy checks require a
        // spec choice under the same condition.
        if (productDetails.isHasSKU()) {
            selectSkuLayout.setVisibility(View.VISIBLE);
        } else {
            selectSkuLayout.setVisibility(View.GONE);
        }
        //设置名称
        nameView.setText(productDetails.getName());

        //市场价
        marketPriceView.setText("￥" + AppUtils.formatMoney(productDetails.getMarketprice()));
        //设置横线
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //奖励比例
        ruleProportionView.setText(productDetails.getRuleProportion());

        //销售价
        if (Double.valueOf(productDetails.getRankPrice()) > 0) {
            // The price shown depends on the data: a positive rank price wins; otherwise a product
            // with specs shows "￥min-￥max" from its default price range, and one without specs
            // shows the sale price.
            salePriceView.setText("￥" + AppUtils.formatMoney(productDetails.getRankPrice()));
        } else {
            if (productDetails.isHasSKU()) {
                selectSkuLayout.setVisibility(View.VISIBLE);
                salePriceView.setText("￥" + AppUtils.formatMoney(productDetails.getDefaultPrice().getMinPrice()) + "-" + "￥" + AppUtils.formatMoney(productDetails.getDefaultPrice().getMaxPrice()));
            } else {
                salePriceView.setText("￥" + AppUtils.formatMoney(productDetails.getSaleprice()));
            }
        }

        //当有积分选项的时候
        if (productDetails.isHasPointsRule() && getIntent().getIntExtra("Cid", 1) == 120) {
            // The points row appears only when the product has points rules and the launching
            // Intent's "Cid" extra equals 120. The default of 1 means a missing extra never
            // matches.
            selectPointsLayout.setVisibility(View.VISIBLE);
        }

        // Same rule for the beans row, with the "Cid" extra compared to 132.
        if (productDetails.isHasBeansRule() && getIntent().getIntExtra("Cid", 1) == 132) {
            selectBeansLayout.setVisibility(View.VISIBLE);
        }

        // collectId 1 or 2 forces the points or beans row visible regardless of the has-rule
        // flags. The click checks still require a rule only when the product also has that rule
        // type.
        if (collectId == 1) {
            selectPointsLayout.setVisibility(View.VISIBLE);
        }else if(collectId ==2){
            selectBeansLayout.setVisibility(View.VISIBLE);
        }

        //当有评论的时候
        showComment(productDetails);
        //设置数量
        numberEdit.setText("1");

        //加载商品详情页面
        loadDetailsHtml(productDetails.getXmltext());

    }

    /**
     * Makes relative image sources absolute, forces every image to the screen's content width, and
     * wraps the fragment in a full HTML page for the X5 web view.
     */
    private void loadDetailsHtml(String content) {
        //补全图片的相对地址
        String regex = "<img( ||.*?)src=('|\\\"|)([^\\\"|^\\']+)('|\\\"|>| )";
        // Group 3 of the pattern captures the src value up to the closing quote, space or bracket.
        Pattern p_script = Pattern.compile(regex);
        Matcher m_script = p_script.matcher(content);

        while (m_script.find()) {
            // A src containing "http" is taken as absolute and left alone; any other src gets the
            // shop host prepended.
            if (m_script.group(3).contains("http")) {
            } else {
                String replace = m_script.group(3);
                String replacement = "http://www.shop.example" + replace;
                // Replacing the whole string with the replacement simply yields the prefixed path.
                replace = replace.replace(replace, replacement);
                // String.replace rewrites every occurrence of that path text in the content, not
                // just the matched tag.
                content = content.replace(m_script.group(3), replace);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);

        int screenWidth = AppUtils.getScreenWidth(this);
        // The CSS width is the screen width converted by px2dip minus 15; e.g. if px2dip returns
        // 360, images get "width:345px".
        int webContentWidth = AppUtils.px2dip(this, screenWidth) - 15;

        // The !important rules override inline width and height on images, and height:auto keeps
        // each image's aspect ratio.
        String style = "<style>img{" + "width:" + webContentWidth + "px!important;" + "height:auto!important}</style>";

        String data = style + content;

        // The viewport meta fixes the scale at 1.0 and disables zoom, so the CSS pixel width above
        // lines up with the device width.
        String htmlFragment = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "\t<head>\n" +
                "\t\t<title>你购我惠</title>\n" +
                "\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">\n" +
                "\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                "\t\t<meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
                "\t\t<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n" +
                "\t\t<meta name=\"format-detection\" content=\"telephone=no\">\n" +
                "\t</head>\n" +
                "\n" +
                "\t<body>" + data +
                "</body>\n" +
                "\n" +
                "</html>";

        LogUtils.logError(getTag(), htmlFragment);
        // Loaded with a null base URL, so every image needs an absolute address, which is why
        // relative src values were rewritten above.
        webView.loadDataWithBaseURL(null, htmlFragment, "text/html", "utf-8", null);
    }

    /**
     * 展示评论
     *
     * @param details
     */

    private void showComment(PDM_ProductDetails details) {
        // Shows one comment only when a comment object exists and the count is positive; otherwise
        // the section keeps its layout visibility.
        if (details.getComment() != null && details.getCommentCount() > 0) {

            commonLayout.setVisibility(View.VISIBLE);
            //评论设置

            scoreLayout.setScoreNumber(details.getComment().getScore());
            String realName = details.getComment().getName();
            int length = realName.length();
            String name = realName;

            // Masks the reviewer's name: "张三丰" becomes "张***丰", a one-character name such as "李"
            // becomes "李***", and an empty name becomes "***".
            if (length >= 2) {
                name = realName.substring(0, 1) + "***" + realName.substring(length - 1, length);
            } else {
                name = realName + "***";
            }

            scoreLayout.setCommentInfo(name, details.getComment().getCommontime(), details.getComment().getCommoncontent());

            // Images are handed to the score layout only when the list is non-empty.
            if (details.getComment().getImagelist().size() > 0) {
                scoreLayout.setImageDatas(details.getComment().getImagelist());
            }
        }
    }

    /**
     * -1是返回的标记，原样返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child started from here that returns RESULT_OK, whatever the request code, makes
        // this screen return RESULT_OK and close, passing the result up to its own caller.
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_productdetails);
    }

    /**
     * Installs the scroll listener, then starts the load; productId and scrollView must already be
     * set by bindView.
     */
    @Override
    public void initData() {
        scrollView.setScrollViewListener(new ProductDetailsScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int newX, int newY, int oldX, int oldY) {

                // The back-to-top button uses the previous scroll position, so it appears once the
                // old Y offset passes AppConstants.totalPages and hides again below it.
                if (oldY > AppConstants.totalPages) {
                    returnButton.setVisibility(View.VISIBLE);
                } else {
                    returnButton.setVisibility(View.GONE);
                }
            }
        });

        //加载商品数据
        loadProductDetails(productId);
    }

    /**
     * 填充轮播图
     */
    private void setBanner(ArrayList<String> details) {

        // Each banner page gets a new BannerImageHolder, the two mipmaps act as the unselected and
        // selected page dots, and pages turn automatically every 3000 ms.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        }, details).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        banner.startTurning(3000L);
    }

    /**
     * 添加收藏
     *
     * @param productId
     */
    private void addFavorite(int productId) {
        // Adds the product to favorites for the logged-in user, passing collectId as the source; a
        // successful reply supplies the favId that cancelFavorite later sends.
        final ProgressDialog progress = AppUtils.showProgressDialog(mContext, "正在加入收藏...");
        List<ZYKeyValue> parmas = new ArrayList<>();
        parmas.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
        parmas.add(new ZYKeyValue("productId", productId));
        parmas.add(new ZYKeyValue("source", collectId));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestTag) {

                progress.dismiss();
            }

            @Override
            public void onSuccess(long requestTag, String json) {
                RPCModelFav favRs = JsonUtils.parseJson(json, RPCModelFav.class);
                // A reply missing any wrapper level changes nothing and shows no toast; the icon
                // keeps its current state.
                if (favRs != null && favRs.getResult() != null && favRs.getResult().getResult() != null && favRs.getResult().getItem() != null) {
                    ModelFav modelFav = favRs.getResult().getItem();
                    // Storing the new favId is required, because the next tap on the collect row
                    // sends this id to cancel.
                    favId = modelFav.getFavId();
                    collectImage.setSelected(true);
                    collected = true;
                    AppUtils.showToast(mContext, "成功添加到收藏夹");
                }
            }

            @Override
            public void onFailure(long requestTag, String errorMsg, int errorType) {
                // On failure the icon is shown unselected and collected is left unchanged.
                collectImage.setSelected(false);
                AppUtils.showToast(mContext, errorMsg);
            }
        }).sendRequest(parmas, ApiActions.ADD_FAVOR);

    }

    /**
     * 添加购物车
     *
     * @param sku
     * @param value
     * @param pointRuleId
     * @param beansRuleId
     */
    private void addToCart(String sku, String value, int pointRuleId,int beansRuleId) {

        // Sends sku, quantity and user id to ADD_SHOPPING_CART_V2. No progress dialog is shown,
        // and success only shows a toast.
        List<ZYKeyValue> parmas = new ArrayList<>();
        parmas.add(new ZYKeyValue("SKU", sku));
        parmas.add(new ZYKeyValue("Count", value));

        // 积分兑换方式
        if (getProductDetails().isHasPointsRule()) {
            // Each rule id is sent only when the product has that rule type, so its value can be
            // -1 if the row was hidden and nothing was picked.
            parmas.add(new ZYKeyValue("pointRuleID", pointRuleId));
        }

        // 豆豆兑换方式
        if (getProductDetails().isHasBeansRule()) {
            parmas.add(new ZYKeyValue("beansRuleID", beansRuleId));
        }

        parmas.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long requestTag) {

            }

            @Override
            public void onSuccess(long requestTag, String json) {

                AppUtils.showToast(mContext, "成功添加到购物车");

            }

            @Override
            public void onFailure(long requestTag, String errorMsg, int errorType) {

                AppUtils.showToast(mContext, errorMsg);

            }
        }).sendRequest(parmas, ApiActions.ADD_SHOPPING_CART_V2);

    }

    /**
     * 轮播图视图
     */
    public class BannerImageHolder implements Holder<String> {

        /**
         * Each holder keeps the single ImageView it creates in createView, which UpdateUI then
         * fills.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // FIT_XY stretches the picture to the banner's full size, ignoring its aspect ratio.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // The load-failed picture is set first as a placeholder, so it stays visible if
            // AppUtils.displayImage does not replace it.
            imageView.setImageResource(R.mipmap.chat_ic_picture_loadfailed);
            AppUtils.displayImage(data, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // On tap, every big-picture path is turned into a full image address with
                    // UrlConfig.base, and the pager opens at this page's position.
                    String[] imgs = new String[productDetails.getBigPic().size()];
                    for (int i = 0; i < productDetails.getBigPic().size(); i++) {
                        imgs[i] = UrlConfig.base("http://img.shop.example") + "/" + productDetails.getBigPic().get(i);
                    }
                    AppUtils.startImagePager(position, imgs, mContext);
                }
            });
        }
    }
}
