/*
 * Shows a web page inside this activity, either an HTML string read from bundled assets or a URL
 * passed in the launching Intent. onCreate applies the WebView settings, then uses Intent extras
 * to set orientation, zoom and text size before loading the content. Only when no local HTML was
 * found does it attach ViewClient, ChromeClient, DownloadHandler and JsBridge to the WebView. The
 * fields loadingView, errorLayout and loadFailed are shared state that ViewClient and the retry
 * button update to switch between the loading, error and page views. File picking runs from
 * ChromeClient.onShowFileChooser through openFileChooser to onActivityResult, with
 * filePathCallback carrying the pending answer between them.
 */
package com.web;

import app.util.strings.StringDecoder2;
import app.util.strings.StringDecoder;
import app.launch.data.AppLaunchData;
import ad.sdk.core.manager.AppContext;
import app.download.task.FileTaskManager;
import app.asset.loader.Base64Util;
import app.asset.loader.AssetLoader;
import app.asset.loader.LogUtil;
import app.asset.loader.ConfigManager;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ex.fccs.nearme.gamecenter.R;
import com.ixtavio.cmn.biz.web.preload.cache.PreloadCache;
import com.ixtavio.cmn.biz.web.preload.model.WebResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;

/**
 * Result codes sent back to the caller are 2 (JsBridge.giveReward, onFreegetButtonClick) and 3
 * (JsBridge.jumpTo); each is delivered only when the activity finishes.
 */
public class WebViewActivity extends Activity {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, the size passed to PreloadCache.init when a URL is
     * loaded in onCreate.
     */
    public static final long PRELOAD_CACHE_BYTES = 50L * 1024 * 1024;
    /**
     * Last value reported by ChromeClient.onProgressChanged.
     */
    public int progress;
    public WebView webView;
    public View loadingView = null;  //加载页面
    /**
     * Set to 1 by either onReceivedError overload and reset to 0 by shouldOverrideUrlLoading and
     * the retry button; onPageFinished shows errorLayout while it is 1.
     */
    public int loadFailed = 0;
    public RelativeLayout errorLayout;
    public TextView retryButton;
    /**
     * Empty means no local page was found; onCreate uses this to choose between
     * loadDataWithBaseURL and loading the Intent URL, and to decide whether the clients are
     * attached.
     */
    public String htmlContent = "";


    /**
     * Builds a content-picking Intent from decoded action, category and MIME type, then wraps it
     * in a system chooser. Request code 36865 is the value onActivityResult checks before
     * answering filePathCallback.
     */
    public final void openFileChooser() {
        String action = StringDecoder2.decrypt2(new byte[]{}, 85);
        Intent i = new Intent(action);
        i.addCategory(StringDecoder.decode(new byte[]{}, 97));
        String mimeType = StringDecoder2.decrypt2(new byte[]{}, 226);
        i.setType(mimeType);
        String chooserTitle = StringDecoder2.decrypt2(new byte[]{}, 24);
        startActivityForResult(Intent.createChooser(i, chooserTitle),36865);
    }

    /**
     * Pending WebView file-chooser answer, set by ChromeClient.onShowFileChooser and cleared by
     * onActivityResult after it is answered.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * On RESULT_OK with request code 36865, passes a one-element array holding the picked Uri;
     * that element is null when data is null. On RESULT_CANCELED, passes null whatever the request
     * code. Any other result code, or OK with a different request code, returns early and leaves
     * the callback pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String format = StringDecoder2.decrypt2(new byte[]{}, 2);
        String suffix = StringDecoder.decode(new byte[]{}, 236);
        LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 90), format + requestCode + suffix);
        if (resultCode != RESULT_OK) {
            if (resultCode != RESULT_CANCELED|| filePathCallback==null)return;
            filePathCallback.onReceiveValue(null);
        } else {
            if (requestCode != 36865 || filePathCallback==null)return;
            Uri uri = data==null?null:data.getData();
            filePathCallback.onReceiveValue(new Uri[]{uri});
        }
        // Clearing the field makes later results with no pending chooser stop at the null checks
        // above instead of answering the same callback again.
        filePathCallback=null;
    }

    /**
     * Exposed to page script under a decoded name by onCreate. Its methods run on the WebView's
     * JavaScript thread, not the UI thread. Neither setResult call closes the activity; a later
     * call replaces the earlier result.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String data) {
            String key = StringDecoder2.decrypt2(new byte[]{}, 248);
            Intent result = new Intent();
            result.putExtra(key, data);
            // Code 2 with the page's data under a decoded extra key; onFreegetButtonClick sends
            // the same code without extras.
            WebViewActivity.this.setResult(2, result);
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            String key = StringDecoder2.decrypt2(new byte[]{}, 191);
            Intent result = new Intent();
            result.putExtra(key, url);
            // Code 3 carries the URL the page asked for under its own decoded key.
            WebViewActivity.this.setResult(3, result);
        }

        @JavascriptInterface
        public void goback() {
            // onBackPressed calls finish, so the script closes the whole activity rather than
            // stepping back in the page history.
            WebViewActivity.this.onBackPressed();
        }

    }

    public class ChromeClient extends WebChromeClient {

        public ChromeClient() {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 37), StringDecoder2.decrypt2(new byte[]{}, 237));
            WebViewActivity.this.filePathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view,progress);
            String prefix = StringDecoder.decode(new byte[]{}, 178);
            LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 46), prefix + progress);
            // Values follow the WebChromeClient progress range of 0 to 100.
            WebViewActivity.this.progress = progress;
        }

        // 设置网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String prefix = StringDecoder2.decrypt2(new byte[]{}, 149);
            LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 38), prefix + title);
            String titleKey = StringDecoder2.decrypt2(new byte[]{}, 67);
            String titleText = WebViewActivity.this.getIntent().getStringExtra(titleKey);
            TextView headerText = findViewById(R.id.k75);
            // The page title replaces the header only when the title extra read here is null or
            // empty; otherwise the header text set in onCreate stays.
            if (titleText != null && titleText.length() != 0) return;
            headerText.setText(title);
        }
        // 处理js alert
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String prefix = StringDecoder2.decrypt2(new byte[]{}, 113);
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 207), prefix + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 43);
            String buttonText = StringDecoder2.decrypt2(new byte[]{}, 145);
            // The first text pair is kept when the device language matches the decoded code; any
            // other language gets the second pair.
            if (!WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 75))) {
                title = StringDecoder2.decrypt2(new byte[]{}, 201);
                buttonText = StringDecoder2.decrypt2(new byte[]{}, 124);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(buttonText, null);
            // Consuming every key, back included, together with setCancelable(false), means the
            // dialog closes only through its button.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    LogUtil.logVerbose(StringDecoder2.decrypt2(new byte[]{}, 117), StringDecoder2.decrypt2(new byte[]{}, 194) + keyCode + StringDecoder2.decrypt2(new byte[]{}, 68) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // Confirming right after show lets the page's script continue at once instead of
            // waiting for the user to tap the button.
            result.confirm();
            return true;
        }
    }

    public class ViewClient extends WebViewClient {
        // A page kept in the preload cache is served from there.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            File cached = new File(PreloadCache.getCacheFilePath(WebViewActivity.this, url));
            String mimeType = URLConnection.guessContentTypeFromName(url);
            try {
                // Encoding is left null. If the file disappears between isFile and opening the
                // stream, the FileNotFoundException is an IOException and the request falls
                // through to the network.
                return cached.isFile() ? new WebResourceResponse(mimeType == null ? "text/html" : mimeType, null, new FileInputStream(cached)) : null;
            } catch (IOException e) {
                return null;
            }
        }

       @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            String tag = StringDecoder.decode(new byte[]{}, 26);
            LogUtil.logWithStack(tag, StringDecoder2.decrypt2(new byte[]{}, 85));
            // Every new page hides the error view first, so a successful retry does not keep
            // showing the previous failure.
            errorLayout.setVisibility(View.GONE);
            //页面开始时，显示进度布局
            if (loadingView != null)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完毕时，隐藏进度布局
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 27));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // onReceivedError starts another load, and the error view must stay up after that load
            // finishes. This check re-shows it while loadFailed is still 1.
            if (loadFailed == 1){
                //2.如果失败，显示自定义错误布局错误页面的事件处理可以直接在这里进行
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
            // Failures of images, scripts and other subresources leave the page and loadFailed
            // untouched.
            if (!request.isForMainFrame()) {
                return;
            }
            String prefix = StringDecoder.decode(new byte[]{}, 87);
           LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 15), prefix+error);
            loadFailed = 1;
            if(loadingView!=null){
                loadingView.setVisibility(View.GONE);
            }
            if (view!=null){
                // Two loads start back to back on the same WebView, since this client is attached
                // only to webView. The second, built from two decoded parts, is the one the
                // WebView ends up showing.
                view.loadUrl(StringDecoder2.decrypt2(new byte[]{}, 229));
                WebViewActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 57)+StringDecoder2.decrypt2(new byte[]{}, 163));
            }
            //2.显示自定义错误页面:
            if (errorLayout!=null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 36));
            errorLayout.setVisibility(View.GONE);
            loadFailed = 0;
            if (url.startsWith(StringDecoder2.decrypt2(new byte[]{}, 249)) || url.startsWith(StringDecoder2.decrypt2(new byte[]{}, 240))) {
                return false;
            }
            try {
                Uri uri = Uri.parse(url);
                String action = StringDecoder2.decrypt2(new byte[]{}, 110);
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            String prefix = StringDecoder.decode(new byte[]{}, 139);
            LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 136), prefix+description);

            loadFailed = 1;
            //隐藏进度布局
            if(loadingView!=null){
                loadingView.setVisibility(View.GONE);
            }
            if (view!=null){
                // Same back-to-back loading as the newer overload, using its own decoded strings.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 86));
                WebViewActivity.this.webView.loadUrl(StringDecoder2.decrypt2(new byte[]{}, 83)+StringDecoder2.decrypt2(new byte[]{}, 206));
            }
            //2.如果失败，显示自定义错误布局错误页面的事件处理可以直接在这里进行；
            if (errorLayout!=null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Turns a WebView download request into a confirmation dialog and, after the positive button,
     * a FileTaskManager task.
     */
    public class DownloadHandler implements DownloadListener {

        /**
         * Overwritten on every request, so while a dialog is open a second download only replaces
         * the URL the positive button will fetch.
         */
        public String downloadUrl;
        public Dialog downloadDialog;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            downloadUrl = url;
            // Only one dialog exists at a time. Both buttons and cancel reset the field to null,
            // so the next request builds a fresh dialog.
            if (downloadDialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 39);
                String message = StringDecoder2.decrypt2(new byte[]{}, 40);
                String positiveText = StringDecoder2.decrypt2(new byte[]{}, 177);
                String negativeText = StringDecoder2.decrypt2(new byte[]{}, 158);
                if (!WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 115))) {
                    title = StringDecoder.decode(new byte[]{}, 161);
                    message = StringDecoder.decode(new byte[]{}, 77);
                    positiveText = StringDecoder.decode(new byte[]{}, 117);
                    negativeText = StringDecoder.decode(new byte[]{}, 71);
                }
                downloadDialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(title).setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(downloadUrl);
                        downloadDialog = null;
                    }
                }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadDialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        downloadDialog = null;
                    }
                }).show();
                // Touching outside does not dismiss the dialog, but the back key still cancels it
                // through onCancel.
                downloadDialog.setCanceledOnTouchOutside(false);
            }
        }
        /**
         * Fills AppLaunchData with fixed numbers and a language-dependent content string; of
         * these, only name (the URL) and content reach the task. The extension appends the current
         * millisecond clock value to a decoded prefix, so downloads started in different
         * milliseconds get different extensions.
         */
        public final void startDownload(String url) {
            AppLaunchData info = new AppLaunchData();
            info.level = 0;
            info.flags = 0;
            info.status = 1;

            String languageCode = StringDecoder.decode(new byte[]{}, 81);
            String matchedContent = StringDecoder.decode(new byte[]{}, 43);
            String otherContent = StringDecoder.decode(new byte[]{}, 121);
            // The first content string is used when the device language matches the decoded code,
            // the second for any other language.
            info.content = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(languageCode) ? matchedContent : otherContent;
            info.name = url;
            info.version = 0;
            FileTaskManager manager = FileTaskManager.getInstance(WebViewActivity.this);
            FileTaskManager.DownloadTask task = new FileTaskManager.DownloadTask(info.name);
            task.setName(info.content);
            String prefix = StringDecoder.decode(new byte[]{}, 117);
            long timeStamp = System.currentTimeMillis();
            task.setExtension(prefix + timeStamp);
            manager.submit(task);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Sends result code 2 with no data and closes.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling the back key here and returning true keeps the default key handling from
        // running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be found before the settings and loads that use them, and
        // the clients are attached last, only for URL loading.
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.t62);
        this.loadingView = findViewById(R.id.zf4);
        errorLayout = findViewById(R.id.c3j);
        retryButton = findViewById(R.id.dv0);
        // The error view starts hidden and only appears once a load fails.
        errorLayout.setVisibility(View.GONE);
        TextView licenseView = findViewById(R.id.ydv);
        if (licenseView != null) {
            String languageCode = StringDecoder2.decrypt2(new byte[]{}, 2);
            String language = getResources().getConfiguration().locale.getLanguage();
            // The layout's own text is kept when the language matches the decoded code; any other
            // language gets the decoded replacement.
            if (!language.equalsIgnoreCase(languageCode)) {
                String licenseText = StringDecoder.decode(new byte[]{}, 38);
                licenseView.setText(licenseText);
            }
        }
        webView=findViewById(R.id.h2a);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Enable content access and file access
        webView.getSettings().setAllowContentAccess(true);
        // File and content URLs may load, but the two settings below stop file-origin pages from
        // reading other files or other origins.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked: HTTP resources are not loaded into HTTPS pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 83));
        String type = intent.getStringExtra(StringDecoder2.decrypt2(new byte[]{}, 196));
        String titleKey = StringDecoder.decode(new byte[]{}, 69);
        String title = intent.getStringExtra(titleKey);
        String portraitType = StringDecoder.decode(new byte[]{}, 165);
        // Locks portrait only for one decoded type. Any exception from the orientation call is
        // ignored, so the page still loads in the current orientation.
        if (type != null && type.equals(portraitType)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(title)) {
            String zoomTitle1 = StringDecoder2.decrypt2(new byte[]{}, 30);
            String zoomTitle2 = StringDecoder.decode(new byte[]{}, 89);
            // Built-in zoom is turned on only for two decoded titles; every other title, or no
            // title, leaves it off.
            if (title.equals(zoomTitle1) || title.equals(zoomTitle2)) {
                webView.getSettings().setBuiltInZoomControls(true);
            } else {
                webView.getSettings().setBuiltInZoomControls(false);
            }
        } else {
            webView.getSettings().setBuiltInZoomControls(false);
        }
        int current = getResources().getConfiguration().orientation;
        if (current == Configuration.ORIENTATION_LANDSCAPE) {
            // Configuration.ORIENTATION_LANDSCAPE = 0x00000002
        } else {
            // Set zoom when in portrait mode    Configuration.ORIENTATION_PORTRAIT = 0x00000001
            if (current == Configuration.ORIENTATION_PORTRAIT) {
                if (!TextUtils.isEmpty(title)) {
                    // For one decoded title in portrait, text zoom scales with screen width
                    // against an 860-pixel reference, capped at 230%. For example, 720 px gives
                    // 720/860 ≈ 0.8372, rounded to 0.84, times 230 = 193.2, stored as 193. A 1080
                    // px screen gives 1.26, capped at 1.0, so 230.
                    if (title.equals(StringDecoder.decode(new byte[]{}, 213))) {
                        float width = getResources().getDisplayMetrics().widthPixels;
                        BigDecimal bdScale = new BigDecimal(width / 860.0F);
                        // Two decimal places, rounded half up, are applied before the cap and the
                        // multiplication.
                        bdScale = bdScale.setScale(2, BigDecimal.ROUND_HALF_UP);
                        double widthScale = bdScale.doubleValue();
                        double limitedScale = Math.min(widthScale, 1.0);
                        int adjustedSize = (int) (limitedScale * 230);
                        webView.getSettings().setTextZoom(adjustedSize);
                    }
                }
            }
        }
        htmlContent = "";
        String htmlUrl = "";
        try {
            String bid1 = StringDecoder.decode(new byte[]{}, 50);
            // The type extra chooses which decoded config key names the asset file. Any other type
            // leaves htmlUrl empty and skips the asset load entirely.
            if (TextUtils.equals(bid1, type)) {
                htmlUrl = StringDecoder2.decrypt2(new byte[]{}, 114);
            } else {
                String bid2 = StringDecoder.decode(new byte[]{}, 4);
                if (TextUtils.equals(bid2, type)) {
                    htmlUrl = StringDecoder2.decrypt2(new byte[]{}, 210);
                }
            }
            LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 49),StringDecoder2.decrypt2(new byte[]{}, 69)+ htmlUrl);
            if (!TextUtils.isEmpty(htmlUrl)) {
                // The chosen key is resolved through ConfigManager to the real asset name before
                // loading.
                htmlUrl = ConfigManager.getInstance(WebViewActivity.this).getConfig(htmlUrl);
                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 248),StringDecoder2.decrypt2(new byte[]{}, 173) + htmlUrl);
                List<String> pages = AssetLoader.loadFiles(AppContext.getInstance().getContext(), "", htmlUrl);
                if (pages != null && pages.size() > 0) {
                    // Only the first loaded file is used as the page.
                    htmlContent = pages.get(0);
                    if(AssetLoader.getLoadMode()!=3) {
                        // Unless the loader reports mode 3, the content is Base64-decoded twice to
                        // get the HTML.
                        htmlContent = Base64Util.decodeBase64(Base64Util.decodeBase64(pages.get(0)));
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure leaves htmlContent as last assigned before the throw: empty if nothing
            // was loaded, or the undecoded file if decoding failed.
            t.printStackTrace();
        }
        LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 210) + htmlContent.length());
        if (TextUtils.isEmpty(htmlContent)){
        }
        else{
            if(loadingView!=null){
                loadingView.setVisibility(View.GONE);
            }
            // Empty base URL, a decoded MIME type and encoding, and a null history URL.
            webView.loadDataWithBaseURL("", htmlContent, StringDecoder2.decrypt2(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 85), null);
        }
        if (!TextUtils.isEmpty(htmlContent)){
        }else if (url != null) {
            // The URL path runs only without local HTML. The preload cache is set up with the 50
            // MiB limit and asked to preload this same URL, which
            // ViewClient.shouldInterceptRequest can then serve from disk.
            webView.loadUrl(url);
            PreloadCache.getInstance().init(getApplicationContext(), PRELOAD_CACHE_BYTES);
            PreloadCache.getInstance().preload(Collections.singletonList(new WebResource(url, null)));
        } else {
            String toastLanguage = StringDecoder.decode(new byte[]{}, 51);
            String toastText = StringDecoder2.decrypt2(new byte[]{}, 192);
            String language = getResources().getConfiguration().locale.getLanguage();
            // With neither local HTML nor a URL, a short toast is shown and the activity closes;
            // its text depends on the device language.
            if (language.equalsIgnoreCase(toastLanguage)) {
                toastText = StringDecoder2.decrypt2(new byte[]{}, 85);
            }
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
            finish();
        }

        String label = StringDecoder.decode(new byte[]{}, 21);
        LogUtil.logDebug(StringDecoder2.decrypt2(new byte[]{}, 232), label + url);

        // Captured for the listener. Retry always reloads the original Intent URL, not the page
        // that failed; when that URL is null or empty, retry only hides the error view.
        final String key = url;
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the retry view from transparent to opaque over 300 ms as tap feedback.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                animator.setDuration(300);
                animator.start();
                if(webView!=null){
                    errorLayout.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(key)) {
                        if (loadingView!=null){
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        loadFailed = 0;
                        webView.loadUrl(key);
                    }
                }
            }
        });

        // htmlContent 有内容代表已加载完毕【不需要等待webview加载】
        if (TextUtils.isEmpty(htmlContent)){
            // With local HTML none of these are attached, so that page runs without the bridge,
            // file chooser, download dialog, error view or preload-cache interception.
            webView.setWebViewClient(new ViewClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            String bridgeName = StringDecoder.decode(new byte[]{}, 31);
            webView.addJavascriptInterface(new JsBridge(), bridgeName);
        }
        // The title extra is shown right away; ChromeClient later leaves the header alone when its
        // title extra is non-empty.
        if (title != null) {
            TextView titleView = findViewById(R.id.k75);
            titleView.setText(title);
        }
        // Whenever a type is given, the close button is removed and the WebView is placed below
        // another view with full width and height and no margins.
        if (type != null) {

            ImageButton closeButton = findViewById(R.id.lq3);
            if (closeButton != null) {
                ViewGroup parent = (ViewGroup) closeButton.getParent();
                if (parent != null)
                    parent.removeView(closeButton);

                RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.nyg);
                webViewLayoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(webViewLayoutParams);
            }
        }
    }
}
