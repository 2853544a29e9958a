/*
 * Home page: an ad banner carousel, a six-tile shortcut grid, and buttons for messages and online
 * customer service. onCreate inflates the view once and finds the widgets; initEvents then builds
 * the grid, sends the banner and app-config requests, reads feature flag "20" and binds the
 * buttons, while onCreateView only returns the cached view. Banner data arrives asynchronously and
 * replaces the loading image with the carousel, and each BannerHolder page routes ad taps by jump
 * type. The customer-service button fetches an online agent account and opens a chat with it.
 * Umeng page timing starts in onResume and ends in onPause.
 */
package com.lorberel.nigouwohui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.adapter.HomeGridAdapter;
import com.lorberel.nigouwohui.activites.ProductActivity;
import com.lorberel.nigouwohui.activites.ProductDetailsActivity;
import com.lorberel.nigouwohui.activites.WebViewActivity;
import com.lorberel.nigouwohui.activites.WebViewActivityV2;
import com.lorberel.nigouwohui.applib.moment.CircleManager;
import com.lorberel.nigouwohui.applib.moment.SportCircleFragmentActivity;
import com.lorberel.nigouwohui.bean.HomeModel;
import com.lorberel.nigouwohui.bean.ModelAD;
import com.lorberel.nigouwohui.bean.ModelADJump;
import com.lorberel.nigouwohui.bean.RPCModelAD;
import com.lorberel.nigouwohui.bean.RPCModelAppName;
import com.lorberel.nigouwohui.bean.RPCModelServerOnline;
import com.lorberel.nigouwohui.chat.activity.ChatActivity;
import com.lorberel.nigouwohui.chat.activity.MainUserMessageActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender.RequestCallback;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeFragment extends MyFragment {

    /**
     * Built once in onCreate and handed back by every onCreateView call.
     */
    private View rootView;
    private ImageView customerServiceButton;
    private ImageView messageButton;

    /**
     * Placeholder shown in the banner's place until banner data arrives; it is given the banner's
     * layout params.
     */
    private ImageView loadingView;

    private TextView titleText;

    private TextView debugText;
    private ConvenientBanner banner;
    private GridView gridView;

    /**
     * Defaults to false, so the circle tile opens the web page unless feature "20" is enabled for
     * the logged-in user.
     */
    private boolean sportCircleEnabled = false;
    /**
     * bgResIds, iconResIds and titles are parallel: index i of each makes grid tile i. initGrid
     * loops over bgResIds.length, so the other two must be at least as long or it throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] bgResIds = new int[]{R.drawable.bg_home_1, R.drawable.bg_home_2,
            R.drawable.bg_home_3, R.drawable.bg_home_4, R.drawable.bg_home_5, R.drawable.bg_home_6,};
    private int[] iconResIds = new int[]{R.mipmap.fg_home_1, R.mipmap.fg_home_2,
            R.mipmap.fg_home_3, R.mipmap.fg_home_4, R.mipmap.fg_home_5, R.mipmap.fg_home_6,};
    private String[] titles = new String[]{"会员", "商城", "金币", "福利", "特惠", "圈子",};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating in onCreate lets initEvents start requests and bind listeners before any view
        // is attached.
        this.rootView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_home, null);
        initViews();
        initEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached root may still be attached to an earlier container, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        customerServiceButton = (ImageView) rootView.findViewById(R.id.img_customer_service);
        messageButton = (ImageView) rootView.findViewById(R.id.img_message);
        titleText = (TextView) rootView.findViewById(R.id.title);

        debugText = (TextView) rootView.findViewById(R.id.debug);
        loadingView = (ImageView) rootView.findViewById(R.id.loading);
        banner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        // The banner's own params are set on it again and shared with the loading image, so the
        // placeholder takes the same size as the carousel.
        ViewGroup.LayoutParams params = this.banner.getLayoutParams();
        banner.setLayoutParams(params);
        loadingView.setLayoutParams(params);
        gridView = (GridView) rootView.findViewById(R.id.gv_home);

        // The debug label is always hidden here.
        debugText.setVisibility(View.GONE);
    }


    /**
     * 加载APP配置
     *
     * @param nameID
     */
    private void loadAppName(int nameID) {
        ArrayList<ZYKeyValue> paramList = new ArrayList<ZYKeyValue>();
        paramList.add(new ZYKeyValue("key", nameID));
        RpcRequestSender sender = new RpcRequestSender(
                new RequestCallback() {
                    @Override
                    public void onSuccess(long httpRequestId, String response) {
                        RPCModelAppName jsonResult = JsonUtils.parseJson(response,
                                RPCModelAppName.class);
                        if (jsonResult == null || jsonResult.getResult() == null
                                || jsonResult.getResult().getResult() == null) {
                            return;
                        }

                    }

                    @Override
                    public void onFailure(long httpRequestId, String response,
                                          int errorCode) {
                    }

                    @Override
                    public void onFinished(long httpRequestId) {
                    }
                });
        sender.sendRequest(paramList, ApiActions.APP_NAME);
    }

    /**
     * 设置轮换图,并添加数据
     *
     * @param data
     */
    private void setupBanner(ArrayList<ModelAD> data) {
        // Binds the ad list to BannerHolder pages; the two indicator images are the normal and the
        // focused page dot.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolder();
            }
        }, data).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        // Turns pages automatically every 5000 ms.
        banner.startTurning(5000L);
    }

    private void initEvents() {
        // The grid is built synchronously, while the banner and config requests only start here
        // and finish later through their callbacks.
        initGrid();
        loadBanner(1);
        loadAppName(1);

        HashMap<String, UserModel.FunctionFule> map = LoginManager.getInstance().getUser().getFunctionFule();
        // Only key "20" sets the circle flag. This runs during onCreate, so the flag is known
        // before any grid tap.
        for (Object obj : map.keySet()) {
            switch (obj.toString()) {
                case "20":
                    sportCircleEnabled = map.get("20").isF_UseState();
                    break;
                default:
                    break;
            }
        }

        // Opens the message list screen.
        messageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainUserMessageActivity.class);
                startActivity(intent);

            }
        });

        // Customer service starts a network request first, and the chat opens only when that
        // request returns an account.
        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerService();
            }
        });
    }


    /**
     * 加载轮换图
     */
    private void loadBanner(int aid) {
        ArrayList<ZYKeyValue> listParam = new ArrayList<ZYKeyValue>();
        listParam.add(new ZYKeyValue("Aid", aid));
        RpcRequestSender sender = new RpcRequestSender(
                new RequestCallback() {
                    @Override
                    public void onSuccess(long httpRequestId, String response) {
                        RPCModelAD jsonResult = JsonUtils.parseJson(response,
                                RPCModelAD.class);
                        // The ad list sits three result levels deep; if any level is null the
                        // loading image stays and the banner is never set up.
                        if (jsonResult == null || jsonResult.getResult() == null
                                || jsonResult.getResult().getResult() == null
                                || jsonResult.getResult().getResult().getResult() == null) {
                            return;
                        }
                        ArrayList<ModelAD> data = jsonResult.getResult()
                                .getResult().getResult();
                        // The banner is filled before the placeholder is hidden and the carousel
                        // made visible, so no empty carousel is shown.
                        setupBanner(data);
                        loadingView.setVisibility(View.GONE);
                        banner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(long httpRequestId, String response,
                                          int errorCode) {
                        // A failed banner request shows the server's response text as a toast and
                        // leaves the loading image in place.
                        AppUtils.showToast(getActivity(), response);
                    }

                    @Override
                    public void onFinished(long httpRequestId) {
                    }
                });
        sender.sendRequest(listParam, ApiActions.AD_DETAIL);
    }

    private void initGrid() {
        List<HomeModel> list = new ArrayList<>();
        // Example: i = 0 pairs bg_home_1, fg_home_1 and "会员" into the first tile; six entries give
        // six tiles.
        for (int i = 0; i < bgResIds.length; i++) {
            HomeModel m = new HomeModel(bgResIds[i], iconResIds[i], titles[i]);
            list.add(m);
        }


        gridView.setAdapter(new HomeGridAdapter(getActivity(), list, R.layout.activity_main_gridview));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // clz stays null for a position without a target, so no activity starts and only
                // the default toast appears.
                Class<?> clz = null;
                Intent i = new Intent();
                // Tiles 0 to 4 open ProductActivity with the "Cid" values 118, 120, 132, 119 and
                // 123 in that order; tile 2 also sets "intent" to "fragmentHome5".
                switch (position) {
                    case 0:
                        clz = ProductActivity.class;
                        i.putExtra("Cid", 118);
                        break;
                    case 1:
                        clz = ProductActivity.class;
                        i.putExtra("Cid", 120);
                        break;
                    case 2:
                        clz = ProductActivity.class;
                        i.putExtra("intent", "fragmentHome5");
                        i.putExtra("Cid", 132);
                        break;
                    case 3:
                        clz = ProductActivity.class;
                        i.putExtra("Cid", 119);
                        break;
                    case 4:
                        clz = ProductActivity.class;
                        i.putExtra("Cid", 123);
                        break;
                    case 5:
                        // Tile 5 opens the native circle after loading circle data for the current
                        // user, or WebViewActivityV2 tagged "fragmentHome2" when feature "20" is
                        // off.
                        if (sportCircleEnabled) {
                            CircleManager.getInstance().loadCircle(getActivity(), LoginManager.getInstance().getUser().getUserId());
                            clz = SportCircleFragmentActivity.class;
                        } else {
                            clz = WebViewActivityV2.class;
                            i.putExtra("intent", "fragmentHome2");
                        }
                        break;
                    case 6:
                        clz = WebViewActivityV2.class;
                        i.putExtra("intent", "fragmentHome6");
                        break;
                    case 7:
                        clz = WebViewActivityV2.class;
                        i.putExtra("intent", "fragmentHome7");
                        break;
                    case 8:
                        clz = WebViewActivityV2.class;
                        i.putExtra("intent", "fragmentHome8");
                        break;

                    // Any other position shows a "feature under development" toast.
                    default:
                        AppUtils.showToast(getActivity(), "功能开发中敬请期待");
                        break;
                }

                // The target class is set last, after the case has added its extras.
                if (clz != null) {
                    i.setClass(getActivity(), clz);
                    startActivity(i);
                }

            }

        });
    }

    /**
     * Asks the server for an online service account with no parameters. On success it opens
     * ChatActivity with that account's id, head image, user name and nickname, and chatType 1.
     * Nothing happens when any result level is missing or the request fails.
     */
    private void openCustomerService() {
        ArrayList<ZYKeyValue> paramList = new ArrayList<ZYKeyValue>();
        RpcRequestSender sender = new RpcRequestSender(
                new RequestCallback() {
                    @Override
                    public void onSuccess(long httpRequestId, String response) {
                        RPCModelServerOnline jsonResult = JsonUtils.parseJson(response,
                                RPCModelServerOnline.class);
                        if (jsonResult == null || jsonResult.getResult() == null
                                || jsonResult.getResult().getResult() == null) {
                            return;
                        }
                        Intent i = new Intent();
                        // The same account id is sent under both "userId" and "suserid".
                        i.putExtra("userId", jsonResult.getResult().getResult().getUserId());
                        i.putExtra("suserid", jsonResult.getResult().getResult().getUserId());
                        i.putExtra("suserHead", jsonResult.getResult().getResult().getHeadImage());
                        i.putExtra("suserName", jsonResult.getResult().getResult().getUserName());
                        i.putExtra("sUserNickname", jsonResult.getResult().getResult().getNickName());
                        i.putExtra("chatType", 1);

                        i.setClass(getActivity(), ChatActivity.class);
                        startActivity(i);

                    }

                    @Override
                    public void onFailure(long httpRequestId, String response,
                                          int errorCode) {
                    }

                    @Override
                    public void onFinished(long httpRequestId) {
                    }
                });
        sender.sendRequest(paramList, ApiActions.SERVER_ONLINE);
    }


    /**
     * Builds one carousel page: createView makes the widgets once per holder, and UpdateUI fills
     * them for the ad at a position. As an inner class it uses the fragment's getActivity.
     */
    public class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<ModelAD> {
        private ImageView imageView;
        private View itemView;
        private TextView titleView;

        @Override
        public View createView(Context context) {
            // Inflates with the fragment's activity rather than the context passed in.
            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.convenient_content, null);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Shows a placeholder image until UpdateUI binds an ad.
            imageView.setImageResource(R.mipmap.placeholder_512);
            titleView = (TextView) itemView.findViewById(R.id.title);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, final ModelAD item) {
            // Sets the load-failed image first, then AppUtils.displayImage loads the ad's picture
            // into the same view.
            imageView.setImageResource(R.mipmap.chat_ic_picture_loadfailed);
            AppUtils.displayImage(item.getPic(), imageView);
            titleView.setText(item.getTitle());

            // A new click listener replaces the old one on each bind, so a tap always uses the ad
            // currently shown.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelADJump modelADJump = item.getJump();
                    // Ads with no jump data, or with an empty redirect, do nothing on tap.
                    if (modelADJump == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(modelADJump.getRedirect())) {
                        // Types 2, 3 and 4 parse the redirect as an int, so a non-numeric redirect
                        // throws NumberFormatException on tap. Type 5 passes it as a URL with the
                        // type name as title. Any other type does nothing.
                        switch (modelADJump.getType()) {
                            case 2://商城
                                // Type 2 opens ProductActivity with the redirect as "Cid", the
                                // same extra the grid tiles use.
                                intent.putExtra("Cid", Integer.parseInt(modelADJump.getRedirect()));
                                intent.setClass(getActivity(), ProductActivity.class);
                                startActivity(intent);
                                break;
                            case 3://商城商品详情
                                intent.setClass(getActivity(), ProductDetailsActivity.class);
                                intent.putExtra("productId", Integer.parseInt(modelADJump.getRedirect()));
                                startActivity(intent);
                                break;
                            case 4:
                                // Type 4 opens WebViewActivity tagged "fragmentHomeAD" with the
                                // parsed redirect as "id".
                                intent.setClass(getActivity(), WebViewActivity.class);
                                intent.putExtra("intent", "fragmentHomeAD");
                                intent.putExtra("id", Integer.parseInt(modelADJump.getRedirect()));
                                startActivity(intent);
                                break;
                            case 5://url

                                intent.setClass(getActivity(), WebViewActivity.class);
                                intent.putExtra("intent", "fragmentHomeWebView");
                                intent.putExtra("url", modelADJump.getRedirect());
                                intent.putExtra("title", modelADJump.getTypeName());
                                startActivity(intent);
                                break;
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends Umeng page timing under the class name, matching onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        // Setting the banner's current layout params again requests a fresh layout each time the
        // page resumes; banner is null-checked first.
        if (banner != null) {
            ViewGroup.LayoutParams params = this.banner.getLayoutParams();
            banner.setLayoutParams(params);
        }
    }


}
