/*
 * Shows one of several kinds of content in the web view, chosen by the "intent" extra the activity
 * was started with. startInit routes that value to a loader. Help entries, ads and agreements are
 * fetched over RPC and rendered as wrapped HTML through showHtmlContent, and logistics fetches a
 * URL and loads it. The plain web-page case fetches the page on a pool thread to read its title,
 * then passes title and URL back to the main thread through the handler. A progress dialog opened
 * in onCreate is shared by all loaders and dismissed when content is shown, a page finishes or a
 * request ends; tapping the error layout reruns startInit.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelHelp;
import com.lorberel.nigouwohui.bean.RPCModelHelp;
import com.lorberel.nigouwohui.bean.RPCModelHelpV3;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;
import com.lorberel.nigouwohui.widget.x5.X5WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivityV2 extends MyActivity{

    private X5WebView webView;
    private String intentAction;
    private RelativeLayout errorLayout;
    private TextView titleView;
    private ProgressDialog progressDialog;

    private ProgressBar progressBar = null;

    /**
     * Created with the activity on the main thread, so handleMessage runs there. what 1 carries a
     * "title" and an "info" URL posted by the background title fetch in startInit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // webView is nulled in onDestroy, so a fetch that finishes after the activity
                    // is gone is dropped here instead of loading into a destroyed view.
                    if (webView == null) {
                        break;
                    }
                    Bundle bundle = msg.getData();
                    titleView.setText(bundle.getString("title"));
                    webView.loadUrl(bundle.getString("info"));
                    break;
                default:
                    break;
            }
        }
    };




    @Override
    public void bindView() {
        // Looks up the views and wires the scroll and progress callbacks; initData relies on the
        // webView and errorLayout assigned here.
        webView = (X5WebView) findViewById(R.id.x5webview);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        errorLayout = (RelativeLayout) findViewById(R.id.error);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
        webView.setOnScrollChangedListener(new X5WebView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrolledToBottom(int l, int t, int oldl, int oldt) {
                LogUtils.logInfo(getTag(),"滑动到底部");
            }

            @Override
            public void onScrolledToTop(int l, int t, int oldl, int oldt) {
                LogUtils.logInfo(getTag(),"滑动到顶部");
                // Reaching the top lets parent views intercept touch events again, so an enclosing
                // scroller can take over the gesture.
                webView.requestDisallowInterceptTouchEvent(false);
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and hides once the page
                // reports 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
    }

    @Override
    public void click(View view) {

    }

    @Override
    public void initData() {
        startInit();
        // Registers an empty object under the name "Android", so pages see that name but can call
        // no methods on it.
        webView.addJavascriptInterface(new Object() {
        }, "Android");
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: shows a fresh dialog, hides the error view and reruns the same
                // intent routing.
                progressDialog = AppUtils.showProgressDialog(mContext, getString(R.string.net_loading), true);
                errorLayout.setVisibility(View.GONE);
                startInit();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // JavaScript is switched on at both the start and the finish of every page load,
                // so it is on for pages opened by any route below.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Ends the loading dialog for URL loads; HTML loads also end it in
                // showHtmlContent.
                progressDialog.dismiss();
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
        });
    }

    /**
     * Asks the HELP_DETAIL endpoint for the help entries of one class id and renders the first
     * entry's content and title. A missing or empty list leaves the views unchanged. onFinished
     * does nothing, so the dialog closes through showHtmlContent on success or through onFailure
     * on error.
     */
    private void loadHelpByClassId(int idva) {
        List<ZYKeyValue> postData = new ArrayList<>();
        postData.add(new ZYKeyValue("classid", idva));
        RpcRequestSender adapter = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long tagId) {

            }

            @Override
            public void onSuccess(long tagId, String message) {
                RPCModelHelp json = JsonUtils.fromJson(message, RPCModelHelp.class);
                if (json!=null&&json.getResult()!=null&&json.getResult().getResult()!=null&&json.getResult().getResult().getHelp()!=null&&!json.getResult().getResult().getHelp().isEmpty()){
                    // Only the first entry is used, even when the list holds several.
                    ModelHelp mHelp = (ModelHelp) json.getResult().getResult().getHelp().get(0);
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    showHtmlContent(mHelp.getContent());
                    titleView.setText(mHelp.getTitle());
                }
            }

            @Override
            public void onFailure(long tagId, String errorDesc, int errorCode) {
                progressDialog.dismiss();
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AppUtils.showToast(mContext,errorDesc);
            }
        });
        adapter.sendRequest(postData, ApiActions.HELP_DETAIL);
    }

    /**
     * Fetches a tracking page URL for order oid with the given type, which startInit passes as 1,
     * and loads it. The dialog is closed in onFinished whatever the outcome.
     */
    private void loadLogistics(int oid, int state) {
        List<ZYKeyValue> postData = new ArrayList<>();
        postData.add(new ZYKeyValue("oid", oid));
        postData.add(new ZYKeyValue("type", state));
        RpcRequestSender adapter = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long tagId) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(long tagId, String message) {
                titleView.setText("物流信息");
                String url = "";
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Expected shape is {"result":{"result":["<url>", ...]}}, and only the first
                    // array element is used. A missing key or a non-array value throws
                    // JSONException and shows the error layout instead.
                    url = jsonObject.getJSONObject("result").getJSONArray("result").getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                webView.loadUrl(url);
            }

            @Override
            public void onFailure(long tagId, String errorDesc, int errorCode) {
                AppUtils.showToast(mContext, errorDesc);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        adapter.sendRequest(postData, ApiActions.GET_EXPRESS_INFO);
    }

    /**
     * url names the RPC action, not a page. The request carries no parameters, and the response's
     * result.result string is rendered as HTML.
     */
    private void loadAgreement(String url) {
        List<ZYKeyValue> postData = new ArrayList<>();
        RpcRequestSender adapter = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long tagId) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(long tagId, String message) {
                String html = "";
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A parse failure leaves html empty, so an empty page is still rendered with
                    // the title set.
                    html = jsonObject.getJSONObject("result").getString("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showHtmlContent(html);
                titleView.setText("协议");
            }

            @Override
            public void onFailure(long tagId, String errorDesc, int errorCode) {
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AppUtils.showToast(mContext, errorDesc);
            }


        });
        adapter.sendRequest(postData, url);
    }

    /**
     * Reads the "intent" extra, which must be present because it is compared with equals, and
     * dispatches on it. A value that matches no branch starts no load. Both protocol keys load the
     * same REGISTER_STATEMENT agreement.
     */
    private void startInit() {
        intentAction = getIntent().getStringExtra("intent");
        if (intentAction.equals(AppConstants.playVideoKey)) {
            webView.loadUrl("");
        } else if (intentAction.equals("fragmentHome5")) {
            loadHelpByClassId(41);
        } else if (intentAction.equals("fragmentHome2")) {
            loadHelpByClassId(49);
        } else if (intentAction.equals(AppConstants.contactKey)) {
            // The class id comes from the "index" extra, 0 if it is absent.
            loadHelpByClassId(getIntent().getIntExtra("index",0));
        } else if (intentAction.equals("fragmentHome3")) {
            loadHelpByClassId(51);
        } else if (intentAction.equals("fragmentHome4")) {
            loadHelpByClassId(53);
        } else if (intentAction.equals(AppConstants.protocolKey)) {
            loadAgreement(ApiActions.REGISTER_STATEMENT);
        } else if (intentAction.equals(AppConstants.registProtocolKey)) {
            loadAgreement(ApiActions.REGISTER_STATEMENT);
        } else if (intentAction.equals(AppConstants.orderListKey)) {
            loadLogistics(getIntent().getIntExtra("orderId", 0), 1);

        } else if (intentAction.equals("fragmentHome6")) {
            loadHelpByClassId(56);
        } else if (intentAction.equals("fragmentHome7")) {
            loadHelpByClassId(58);
        } else if (intentAction.equals("fragmentHome8")) {
            loadHelpByClassId(60);
        } else if (intentAction.equals("fragmentHomeAD")) {
            // A missing "id" extra sends -1 as the ad id.
            loadAdById(getIntent().getIntExtra("id",-1));
        } else if (intentAction.equals("fragmentHomeWebView")) {
            // The extra's title is shown at once; the background task may later replace it with
            // the page's own <title>.
            titleView.setText(getIntent().getStringExtra("title"));
            ThreadPoolHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String title = getIntent().getStringExtra("title");
                    try {
                        // Takes the text between the first <title> and the first </title>. For
                        // "<head><title>Shop</title>" the tags sit at 6 and 17, so substring(13,
                        // 17) gives "Shop". A missing tag or an exception keeps the extra's title.
                        String html = RpcHttpClient.httpGet(getIntent().getStringExtra("url"));
                        int htmlIndex = html.indexOf("<title>");
                        int titleEnd = html.indexOf("</title>");
                        if (htmlIndex >= 0 && titleEnd > htmlIndex) {
                            title = html.substring(htmlIndex + 7, titleEnd);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The result goes through the handler because views must be updated on the
                    // main thread. The URL itself is loaded there, not the HTML fetched here.
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("title", title);
                    data.putString("info", getIntent().getStringExtra("url"));
                    msg.what = 1;
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });
        } else if (intentAction.equals("webRED")) {
            titleView.setText(getIntent().getStringExtra("title"));
            LogUtils.logInfo("请求",getIntent().getStringExtra("webRED") + LoginManager.getInstance().getUser().getUE_InvitationCode());
            // The logged-in user's invitation code is appended to the URL from the "webRED" extra
            // as plain text, with no separator added.
            webView.loadUrl(getIntent().getStringExtra("webRED") + LoginManager.getInstance().getUser().getUE_InvitationCode());
        }
    }

    /**
     * Same flow as loadHelpByClassId, but against HELP_DETAIL_V2 keyed by ad id, whose response
     * holds a single help object rather than a list.
     */
    private void loadAdById(int id) {
        List<ZYKeyValue> postData = new ArrayList<>();
        postData.add(new ZYKeyValue("aid", id));
        RpcRequestSender not = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onFinished(long tagId) {

            }

            @Override
            public void onSuccess(long tagId, String message) {
                RPCModelHelpV3 json = JsonUtils.fromJson(message, RPCModelHelpV3.class);
                if (json!=null&&json.getResult()!=null&&json.getResult().getResult()!=null&&json.getResult().getResult().getHelp()!=null){
                    ModelHelp mHelp = json.getResult().getResult().getHelp();
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    showHtmlContent(mHelp.getContent());
                    titleView.setText(mHelp.getTitle());
                }
            }

            @Override
            public void onFailure(long tagId, String errorDesc, int errorCode) {
                progressDialog.dismiss();
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                AppUtils.showToast(mContext,errorDesc);
            }
        });
        not.sendRequest(postData, ApiActions.HELP_DETAIL_V2);
    }


    private void showHtmlContent(String html) {
        // Captures each <img> tag's src value in group 3, whether it is quoted with ' or " or
        // unquoted.
        Pattern p = Pattern
                .compile("<img( ||.*?)src=('|\\\"|)([^\\\"|^\\']+)('|\\\"|>| )");
        // The matcher scans the original string, so reassigning html below does not shift the
        // positions it walks.
        Matcher matcher = p.matcher(html);
        List<String> replacedImgs = new ArrayList<>();
        // Relative image paths get the site host prepended
        while (matcher.find()) {
            // String.replace rewrites every occurrence of the path in the document, so each
            // distinct path is prefixed once and recorded to avoid prefixing it again. A src
            // containing "http" anywhere is left as is; for example "/up/a.jpg" becomes the host
            // followed by "/up/a.jpg".
            if (!matcher.group(3).contains("http") && !replacedImgs.contains(matcher.group(3))) {
                String oldImg = matcher.group(3);
                replacedImgs.add(oldImg);
                html = html.replace(oldImg, "http://www.shop.example" + oldImg);
            }
        }
        StringBuilder sb = new StringBuilder();
        // Forces every image to the screen width from px2dip less 15, with proportional height. If
        // px2dip gives 360, the rule reads width:345px.
        sb.append("<style>img{width:").append((AppUtils.px2dip(this, AppUtils.getScreenWidth(this)) - 15)).append("px!important;height:auto!important}</style>").append(html);
        html = sb.toString();
        StringBuilder stringBuilder = new StringBuilder();
        // Wraps the fragment in a full document with a device-width, non-zoomable viewport and a
        // UTF-8 content type.
        stringBuilder.append("<!DOCTYPE html>").append("\n").append("<html>").append("\n").append("\t").append("<head>").append("\n").append("\t\t").append("<title>你购我惠</title>").append("\n")
                .append("\t\t").append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">").append("\n")
                .append("\t\t").append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">").append("\n").append("\t\t").append("<meta name=\"apple-mobile-web-app-capable\" content=\"yes\">").append("\n")
                .append("\t\t").append("<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">").append("\n").append("\t\t").append("<meta name=\"format-detection\" content=\"telephone=no\">").append("\n").append("\t").append("</head>").append("\n").append("\n").append("\t").append("<body>")
                .append(html)
                .append("</body>")
                .append("\n")
                .append("\n")
                .append("</html>");
        String data = stringBuilder.toString();
        progressDialog.dismiss();
        // With no base URL, relative paths would not resolve to the site, which is why image paths
        // were made absolute above.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_webviewv2);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The dialog opens before any loader runs, and each load path is responsible for
        // dismissing it.
        progressDialog = AppUtils.showProgressDialog(mContext, getString(R.string.net_loading), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears the view down in order: show a blank page and stop loading, detach the callbacks
        // so none fire on a finished activity, destroy the view, then null the field that the
        // handler checks.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history and only leaves the activity when there is no
        // page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the web view along with the activity, so page processing follows the
        // activity's lifecycle.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
