/*
 * Shows one piece of web content picked by the launching intent's "intent" extra: a help article,
 * an agreement text, an ad help page, a user message, a logistics page or an arbitrary URL.
 * startInit routes to a loader that sends an RPC request; its callback either renders returned
 * HTML through showHtmlContent or loads a URL into the WebView. Results that come from a
 * background thread go through messageHandler so the UI is touched on the main thread. The
 * progress dialog opened in onCreate, or again on a retry tap, is dismissed by the loaders or by
 * the page-finished hook, and failures swap the WebView for a tappable error layout.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelHelp;
import com.lorberel.nigouwohui.bean.RPCModelHelp;
import com.lorberel.nigouwohui.bean.RPCModelHelpV3;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.PRC_ModelUserMessageDetail;
import com.lorberel.nigouwohui.chat.model.UserMesageDetailModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends MyActivity {
    private WebView webView;
    private ProgressDialog progressDialog;
    /**
     * Shown in place of webView when a load fails; tapping it reruns startInit.
     */
    private RelativeLayout errorLayout;
    /**
     * Value of the "intent" extra that selects the content to load; startInit reads it again on
     * each retry.
     */
    private String intentAction;
    private TextView titleView;

    /**
     * Requests help articles of one class and renders the first one, setting its title as the
     * screen title.
     */
    private void loadHelpByClassId(int classid){
        ArrayList<ZYKeyValue> list = new ArrayList<>();
        list.add(new ZYKeyValue("classid", classid));
        RpcRequestSender rpcRequestSender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long seq, String result) {
                RPCModelHelp rpcModelHelp = JsonUtils.fromJson(result, RPCModelHelp.class);
                // A null at any level or an empty help list counts as failure, so get(0) below is
                // only reached with at least one entry.
                if (rpcModelHelp != null && rpcModelHelp.getResult() != null && rpcModelHelp.getResult().getResult() != null && rpcModelHelp.getResult().getResult().getHelp() != null && !rpcModelHelp.getResult().getResult().getHelp().isEmpty()) {
                    ModelHelp modelHelp = rpcModelHelp.getResult().getResult().getHelp().get(0);
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // The dialog is dismissed inside showHtmlContent, which is why onFinished
                    // below has nothing to do.
                    showHtmlContent(modelHelp.getContent());
                    titleView.setText(modelHelp.getTitle());
                } else {
                    progressDialog.dismiss();
                    errorLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(long seq, String error, int id) {
                progressDialog.dismiss();
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AppUtils.showToast(mContext, error);
            }
            @Override
            public void onFinished(long seq) {

            }
        });
        rpcRequestSender.sendRequest(list, ApiActions.HELP_DETAIL);
    }

    /**
     * Asks the server for the tracking page of an order and loads it as a URL; type is sent
     * unchanged as the "type" parameter.
     */
    private void loadLogisticsInfo(int orderid,int type) {
        ArrayList<ZYKeyValue> list = new ArrayList<>();
        list.add(new ZYKeyValue("oid",orderid));
        list.add(new ZYKeyValue("type",type));
        RpcRequestSender rpcRequestSender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long seq) {
                // Runs whether the request succeeded or failed, so neither branch below has to
                // dismiss the dialog itself.
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(long seq, String result) {
                titleView.setText("物流信息");
                String url = "";
                try {
                    // Expects the response shape {"result":{"result":[url, ...]}} and takes the
                    // first array element as the page to open.
                    url = new JSONObject(result).getJSONObject("result").getJSONArray("result").getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    return;
                }
                webView.loadUrl(url);
            }

            @Override
            public void onFailure(long seq, String error, int id) {
                AppUtils.showToast(mContext, error);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        rpcRequestSender.sendRequest(list, ApiActions.GET_EXPRESS_INFO);
    }

    /**
     * Rewrites relative image sources to absolute ones on the site host, caps image width to the
     * screen and loads the result as inline HTML.
     */
    private void showHtmlContent(String content){
        int width = AppUtils.getScreenWidth(this);
        // Prefix relative image sources with the site host
        Pattern pattern = Pattern.compile("<img( ||.*?)src=('|\\\"|)([^\\\"|^\\']+)('|\\\"|>| )");
        Matcher matcher = pattern.matcher(content);
        Set<String> replaced = new HashSet<>();
        // The matcher keeps scanning the original string, because reassigning content does not
        // change the text it was built on.
        while (matcher.find()){
            // The set keeps a path from being prefixed twice: replace() rewrites every occurrence
            // at once, so a second match of "/a.png" would otherwise turn the already-prefixed
            // copies into double prefixes.
            if (!matcher.group(3).contains("http") && replaced.add(matcher.group(3))) {
                String old_str = matcher.group(3);
                content = content.replace(old_str,"http://www.shop.example"+old_str);
            }
        }
        // The width is the screen width after px2dip, minus 15; if px2dip gives 360, every image
        // is forced to 345px wide with its height scaled to match.
        String html = "<style>img{width:" + (AppUtils.px2dip(this,width)-15) + "px!important;height:auto!important}</style>"+content;
        progressDialog.dismiss();
        // A null base URL means the page has no origin of its own, which is why the image sources
        // are made absolute first.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
    /**
     * Created on the main thread, so handleMessage runs there; background work passes a title and
     * an "info" value in the message data.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // what=1: "info" is a URL to load in the WebView.
                case 1:
                    Bundle bundle = msg.getData();
                    titleView.setText(bundle.getString("title"));
                    webView.loadUrl(bundle.getString("info"));
                    break;
                // what=2: "info" is HTML markup to render through showHtmlContent.
                case 2:
                    Bundle bundle1 = msg.getData();
                    titleView.setText(bundle1.getString("title"));
                    showHtmlContent(bundle1.getString("info"));
                    break;
            }
        }
    };

    /**
     * Fetches the statement texts with no request parameters; type picks which statement and title
     * to show (1 registration, 2 payment, 3 legal notice).
     */
    private void loadAgreement(String apiAction,int type) {
        ArrayList<ZYKeyValue> list = new ArrayList<>();
        RpcRequestSender rpcRequestSender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long seq) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(long seq, String result) {
                String talk = "";
                try {
                    // The inner "result" is a JSON string rather than an object, so it is parsed a
                    // second time.
                    String result_str = new JSONObject(result).getJSONObject("result").getString("result");
                    JSONObject jsonObject = new JSONObject(result_str);
                    if (type==1){
                        talk += jsonObject.getString("RegistStatement");
                        titleView.setText("注册协议");
                    }else if (type==2){
                        talk += jsonObject.getString("PayStatement");
                        titleView.setText("ExampleShop商城快捷支付相关协议");
                    }else if (type==3){
                        talk += jsonObject.getString("LegalNoticesStatement");
                        titleView.setText("法律声明及隐私权政策协议");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    return;
                }
                showHtmlContent(talk);
            }

            @Override
            public void onFailure(long seq, String error, int id) {
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AppUtils.showToast(mContext, error);
            }
        });
        rpcRequestSender.sendRequest(list, apiAction);
    }

    /**
     * Dispatches on the intent action; the home entries map to fixed help class ids, and an action
     * that matches no branch starts no load.
     */
    private void startInit(){
        intentAction = getIntent().getStringExtra("intent");
        if (intentAction.equals("fragmentHome5")) {
            loadHelpByClassId(41);
        } else if(intentAction.equals("fragmentHome2")){
            loadHelpByClassId(49);
        } else if(intentAction.equals(AppConstants.contactKey)){
            // The class id comes from the "index" extra, defaulting to 0.
            loadHelpByClassId(getIntent().getIntExtra("index",0));
        } else if(intentAction.equals("fragmentHome3")){
            loadHelpByClassId(51);
        } else if(intentAction.equals("fragmentHome4")){
            loadHelpByClassId(53);
        } else if(intentAction.equals(AppConstants.protocolKey)){
            // All three agreements call the same action; only the type argument decides which
            // field of the response is shown.
            loadAgreement(ApiActions.REGISTER_STATEMENT, 2);
        } else if(intentAction.equals(AppConstants.registProtocolKey)){
            loadAgreement(ApiActions.REGISTER_STATEMENT, 1);
        } else if(intentAction.equals(AppConstants.legalNoticeKey)){
            loadAgreement(ApiActions.REGISTER_STATEMENT, 3);
        } else if(intentAction.equals(AppConstants.orderListKey)){
            loadLogisticsInfo(getIntent().getIntExtra("orderId",0), 1);
        }else if(intentAction.equals("fragmentHome6")){
            loadHelpByClassId(56);
        }else if(intentAction.equals("fragmentHome7")){
            loadHelpByClassId(58);
        }else if(intentAction.equals("fragmentHome8")){
            loadHelpByClassId(60);
        }else if(intentAction.equals("fragmentHomeAD")){
            loadAdHelp(getIntent().getIntExtra("id",-1));
        }else if(intentAction.equals("fragmentHomeWebView")){
            titleView.setText(getIntent().getStringExtra("title"));
            // The page is fetched off the main thread just to read its <title>; the WebView then
            // loads the URL itself through messageHandler.
            ThreadPoolHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        RpcHttpClient httpClient = new RpcHttpClient();
                        String result = httpClient.httpGet(getIntent().getStringExtra("url"));
                        int start = result.indexOf("<title>");
                        int end = result.indexOf("</title>");
                        // The offset 7 is the length of "<title>": for "<title>Sale</title>" start
                        // is 0, end is 11 and substring(7, 11) is "Sale"; missing or misordered
                        // tags fall back to the intent's "title" extra.
                        String title = (start >= 0 && end > start) ? result.substring(start + 7, end) : getIntent().getStringExtra("title");
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("info",getIntent().getStringExtra("url"));
                        msg.what=1;
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // Any failure here, including a failed fetch, is only logged, so no
                        // message is sent and the URL is not loaded.
                        e.printStackTrace();
                    }
                }
            });
        }else if(intentAction.equals("usermessage")){
            loadUserMessage(getIntent().getIntExtra("Mid", 1));
        }
    }

    /**
     * Loads the help page tied to an ad id from the "id" extra; this response carries a single
     * help object instead of a list.
     */
    private void loadAdHelp(int id) {
        ArrayList<ZYKeyValue> list = new ArrayList<>();
        list.add(new ZYKeyValue("aid",id));
        RpcRequestSender rpcRequestSender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {

            @Override
            public void onFinished(long seq) {
            }

            @Override
            public void onSuccess(long seq, String result) {
                RPCModelHelpV3 rpcModelHelpV3 = JsonUtils.fromJson(result, RPCModelHelpV3.class);
                // When any level is null, nothing in the view changes.
                if (rpcModelHelpV3 != null && rpcModelHelpV3.getResult() != null && rpcModelHelpV3.getResult().getResult() != null && rpcModelHelpV3.getResult().getResult().getHelp() != null) {
                    ModelHelp modelHelp = rpcModelHelpV3.getResult().getResult().getHelp();
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    showHtmlContent(modelHelp.getContent());
                    titleView.setText(modelHelp.getTitle());
                }
            }

            @Override
            public void onFailure(long seq, String error, int id) {
                progressDialog.dismiss();
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AppUtils.showToast(mContext, error);
            }
        });
        rpcRequestSender.sendRequest(list, ApiActions.HELP_DETAIL_V2);
    }

    /**
     * Collects every <img> on the page into one comma-joined string and passes it to the bridge
     * registered as "imagelistner".
     */
    private void injectImageListener() {
        webView.loadUrl("javascript:(function(){ " +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var strImageUrl ;" +
                "for(var i=0;i<objs.length;i++){" +
                "var temp = objs[i]+\",\";" +
                "strImageUrl =strImageUrl + temp;" +
                "}" +
                "window.imagelistner.openImage(strImageUrl);" +
                "})()");
    }

    public class JsImageBridge {
        private Context context;
        public JsImageBridge(Context context){
            this.context=context;
        }
        @JavascriptInterface
        public void openImage(String image){
            // Only logs the collected image list; nothing is opened.
            Log.e(getTag(), "imgUrl-->" + image);
        }
    }

    /**
     * Loads one user message by detail id and renders its HTML content with its title.
     */
    private void loadUserMessage(int id){
        ArrayList<ZYKeyValue> list = new ArrayList<>();
        list.add(new ZYKeyValue("detailId", id));
        RpcRequestSender rpcRequestSender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {

            @Override
            public void onFinished(long seq) {}

            @Override
            public void onSuccess(long seq, String result) {
                PRC_ModelUserMessageDetail model = JsonUtils.fromJson(result, PRC_ModelUserMessageDetail.class);
                if (model != null && model.getResult() != null && model.getResult().getResult() != null) {
                    UserMesageDetailModel detail = model.getResult().getResult();
                    try {
                        // Goes through messageHandler with what=2 so the title and content are
                        // applied on the main thread.
                        Message msg0 = new Message();
                        Bundle bundle0 = new Bundle();
                        bundle0.putString("title", detail.getTitle());
                        bundle0.putString("info",detail.getContent());
                        msg0.what=2;
                        msg0.setData(bundle0);
                        messageHandler.sendMessage(msg0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(long seq, String error, int id) {
               progressDialog.dismiss();
               errorLayout.setVisibility(View.VISIBLE);
               webView.setVisibility(View.GONE);
               AppUtils.showToast(WebViewActivity.this,error);
            }
        });
        rpcRequestSender.sendRequest(list, ApiActions.DIRECT_MSG_DETAIL);
    }

    @Override
    public void bindView() {
        webView = (WebView) this.findViewById(R.id.wv);
        // JavaScript must stay on for injectImageListener and the bridge registered below to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // SINGLE_COLUMN makes the WebView reflow content to the view width, which goes with the
        // image width cap in showHtmlContent.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(14);
        webView.addJavascriptInterface(new JsImageBridge(this),"imagelistner");
        errorLayout = (RelativeLayout) findViewById(R.id.error);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {
        // Starts the first load before the retry listener and the WebViewClient below are
        // attached.
        startInit();

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry opens a new progress dialog before reloading, because the previous one
                // was dismissed when the failure was shown.
                progressDialog = AppUtils.showProgressDialog(mContext, getString(R.string.net_loading), true);
                errorLayout.setVisibility(View.GONE);
                startInit();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Fires for URL loads and for the inline HTML, so the dialog is dismissed for both
                // kinds of content.
                progressDialog.dismiss();
                // Runs after the page has finished loading so that its img elements exist when the
                // script collects them.
                injectImageListener();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_webview);
        // Keeps a reference to the loading dialog so the load callbacks and onPageFinished can
        // dismiss it.
        progressDialog = AppUtils.showProgressDialog(mContext, getString(R.string.net_loading), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //当有页面历史的时候执行返回上一个历史页面
            webView.goBack();
            return true;
        }
        // With no page history left, the key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
