/*
 * Opens WebViewActivity the way the game does, through AppLauncher from a GameActivity, and checks
 * how it handles a page served by a LocalServer. The tests cover serving the page from
 * PreloadCache, the JavaScript bridge's results, the error and retry views, and sub-resource
 * errors. They also cover the download prompt and AppLauncher's extras screen. The page's
 * WebViewClient and listeners are taken from the WebView's shadow and called directly, standing in
 * for real network events.
 */
package com.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.launch.data.AppLauncher;
import app.request.LocalServer;

import com.ex.fccs.nearme.gamecenter.R;
import com.extras.ExtrasActivity;
import com.game.host.GameActivity;
import com.ixtavio.cmn.biz.web.preload.cache.PreloadCache;

import java.io.File;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Field initialisers run in order for each test instance, so every test gets its own server,
     * page url and host activity.
     */
    private final LocalServer server = new LocalServer().serve("/page", "<html>page</html>");
    private final String page = server.url("/page");
    private final Activity host = Robolectric.buildActivity(GameActivity.class).setup().get();
    { shadowOf(host).clearNextStartedActivities(); } // the consent screen that the first start asks for

    /**
     * Declared to throw Exception because Java requires every constructor to declare checked
     * exceptions that field initialisers may throw.
     */
    public WebViewActivityTest() throws Exception {
    }

    @After
    public void stop() {
        // Stops the server each test started.
        server.close();
    }

    // AppLauncher opens the web screen with the page, as the game would.
    private WebViewActivity open(String url) {
        AppLauncher.getDefault().launch(host, url);
        // Idling runs the launch, so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    private WebViewClient client(WebViewActivity web) {
        // The client the activity installed, called directly to stand in for WebView events.
        return shadowOf(web.webView).getWebViewClient();
    }

    @Test
    public void opensUrlAndServesItFromPreloadCache() throws Exception {
        WebViewActivity web = open(page);
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(page, ((TextView) web.findViewById(R.id.k75)).getText().toString());
        File cached = new File(PreloadCache.getCacheFilePath(web, page));
        // Preloading runs in the background; the check waits until the cached file holds the whole
        // 17-character body.
        LocalServer.waitFor(() -> cached.length() == "<html>page</html>".length());
        // A main-frame request for the cached url is answered from the file, not the network.
        WebResourceResponse response = client(web).shouldInterceptRequest(web.webView, request(page));
        assertEquals("<html>page</html>", new Scanner(response.getData()).useDelimiter("\\A").next());
        // A url with no cached file gets null, so the WebView loads it normally.
        assertNull(client(web).shouldInterceptRequest(web.webView, request(server.url("/other"))));
    }

    @Test
    public void jsBridgeGivesRewardJumpsAndGoesBack() {
        WebViewActivity web = open(page);
        // The bridge object the activity added to its WebView for page scripts.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web.webView).getJavascriptInterface("");
        bridge.giveReward("gift");
        // giveReward finishes with result code 2 and the reward name, jumpTo with code 3 and the
        // target, and goback finishes the screen.
        assertEquals(2, shadowOf(web).getResultCode());
        assertEquals("gift", shadowOf(web).getResultIntent().getStringExtra(""));
        bridge.jumpTo("next");
        assertEquals(3, shadowOf(web).getResultCode());
        assertEquals("next", shadowOf(web).getResultIntent().getStringExtra(""));
        bridge.goback();
        assertTrue(web.isFinishing());
    }

    @Test
    public void unreachablePageShowsErrorAndRetryReloads() {
        // Closing the server first makes the page unreachable.
        server.close();
        WebViewActivity web = open(page);
        client(web).onReceivedError(web.webView, WebViewClient.ERROR_CONNECT, "refused", page);
        // A main-frame error shows the c3j view and hides zf4; clicking dv0 swaps them back and
        // loads the same url again.
        assertEquals(View.VISIBLE, web.findViewById(R.id.c3j).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.zf4).getVisibility());
        web.findViewById(R.id.dv0).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.c3j).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.zf4).getVisibility());
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void failedImageKeepsThePageAndPlainHttpIsRefused() {
        WebViewActivity web = open(page);
        // A failed sub-resource (not the main frame) neither shows the error view nor counts in
        // loadFailed.
        client(web).onReceivedError(web.webView, request(server.url("/a.png"), false), null);
        assertEquals(View.GONE, web.findViewById(R.id.c3j).getVisibility());
        assertEquals(0, web.loadFailed);
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void downloadLinkAsksToDownload() {
        WebViewActivity web = open(page);
        // A download link raises an AlertDialog asking whether to download.
        shadowOf(web.webView).getDownloadListener().onDownloadStart(server.url("/app.apk"), "", "", "", 10);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Closed with the back key, the next download asks again.
        ShadowDialog.getLatestDialog().cancel();
        // Idling lets the cancel handling run before the next download starts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(web.webView).getDownloadListener().onDownloadStart(server.url("/app2.apk"), "", "", "", 10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launcherOpensExtrasScreenFromAnActivityOnly() {
        // From an activity, the launcher starts ExtrasActivity, which shows the passed value; from
        // the application context it starts nothing.
        AppLauncher.getDefault().startActivityWithExtras(host, "target", "key", "value");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ExtrasActivity.class.getName(), started.getComponent().getClassName());
        Activity extras = Robolectric.buildActivity(ExtrasActivity.class, started).setup().get();
        View content = ((android.view.ViewGroup) extras.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) content).getText().toString().contains("value"));
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.getDefault().startActivityWithExtras(app, "target", "key", "value");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * A minimal GET request for the client calls; mainFrame tells a page load from a sub-resource.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
