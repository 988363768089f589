package com.pridatra.catchtoy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.TestServer;
import com.pridatra.catchtoy.helper.WebMessageBridge;
import com.pridatra.catchtoy.manager.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A web page opens with the session token, and its JavaScript bridge opens app screens and shows toasts. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    static WebMessageBridge bridge(WebActivity web) {
        // The WebView shadow records the interfaces added to it, so the bridge can be looked up by
        // its JavaScript name.
        return (WebMessageBridge) shadowOf((WebView) web.findViewById(R.id.container)).getJavascriptInterface("android");
    }

    @Test
    public void thePageGetsTheTokenAndItsBridgeOpensScreens() {
        String token = "guest_web_" + System.nanoTime();
        UserSessionManager.getInstance().setToken(token);
        String help = TestServer.start().getBaseUrl() + "web/help";
        Intent intent = new Intent().putExtra(WebActivity.EXTRA_URL, help).putExtra(WebActivity.EXTRA_TITLE, "Help")
                .putExtra(WebActivity.EXTRA_LOGIC_TYPE, 0);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.container);
        // The help URL has no query, so the token is joined with "?".
        assertEquals(help + "?t=" + token, shadowOf(page).getLastLoadedUrl());

        WebMessageBridge bridge = bridge(web);
        // The payload is a number, a semicolon and an argument; 4 with no argument opens
        // PlayerShowActivity, as asserted.
        bridge.callAndroid(WebActivity.TYPE_OPEN_ACTIVITY, "4;");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerShowActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        String rules = TestServer.start().getBaseUrl() + "web/rules";
        // 1 with a URL opens another WebActivity carrying that URL in EXTRA_URL.
        bridge.callAndroid(WebActivity.TYPE_OPEN_ACTIVITY, "1;" + rules);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rules, next.getStringExtra(WebActivity.EXTRA_URL));

        bridge.callAndroid(WebActivity.TYPE_SHOW_TOAST, "Welcome back");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());

        // A close call must finish the screen.
        bridge.callAndroid(WebActivity.TYPE_CLOSE, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aListParameterIsNoTokenAndAChatLinkWithNoOtherParameterOpensTheChat() {
        String token = "guest_web_list_" + System.nanoTime();
        UserSessionManager.getInstance().setToken(token);
        String list = TestServer.start().getBaseUrl() + "web/help?list=1";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL, list)).setup().get();
        // The list URL already has a query, so the token is joined with "&".
        assertEquals(list + "&t=" + token, shadowOf((WebView) web.findViewById(R.id.container)).getLastLoadedUrl());

        web.onPageBegan("tencent://message/?uin=123456789");
        assertTrue(shadowOf(web).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat?"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void onlyThePageInFrontAnswersItsBridge() {
        UserSessionManager.getInstance().setToken("guest_web_pages_" + System.nanoTime());
        Intent intent = new Intent().putExtra(WebActivity.EXTRA_URL, TestServer.start().getBaseUrl() + "web/help");
        ActivityController<WebActivity> first = Robolectric.buildActivity(WebActivity.class, intent).setup();
        bridge(first.get()).callAndroid(WebActivity.TYPE_OPEN_ACTIVITY, "1;" + TestServer.start().getBaseUrl() + "web/rules");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        // The first page is paused before the second is built and stopped after, the order of a
        // real navigation between them.
        first.pause();
        WebActivity second = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        first.stop();

        // A close through the front page's bridge must finish that page only, leaving the one
        // behind it open.
        bridge(second).callAndroid(WebActivity.TYPE_CLOSE, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertFalse(first.get().isFinishing());
    }
}
