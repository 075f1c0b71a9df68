/*
 * Exercises the web page hosted by PageActivity in login mode and pay mode, along with the login
 * delivery path, the page's JS bridge and cookie saving. Most tests register a game callback
 * through DefaultSdkClient or PayManager, and open the page with the same start call the SDK uses.
 * They then destroy or poke the page and check what reached the callback.
 */
package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.ads.crypto.StringDecoderB;

import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.PageActivity;
import com.vivo.unionsdk.utils.CookieEncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The H5 login and pay page: its outcome when the player closes it, its JS bridge gate, and the cookie store. */
@RunWith(RobolectricTestRunner.class)
public class WebPageH5Test {

    /** Opens the web page in its host as the SDK does, in the given mode (0 login, 1 pay). */
    private static ActivityController<PageActivity> openWebPage(Activity caller, String mode) {
        // PageActivity.start only asks the caller to start an intent, so the shadow hands back
        // that intent and the host is built from it with the same extras.
        HashMap<String, String> params = new HashMap<>();
        // The mode travels in the params map that is passed to PageActivity.start.
        params.put(StringDecoderB.decode(new byte[]{}, 113), mode);
        PageActivity.start(caller, WebPage.class, caller.getPackageName(), params);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PageActivity.class, intent).setup();
    }

    /**
     * Keeps what the account callback receives; the fields stay at their defaults until a callback
     * fires, so null or false means none arrived.
     */
    private static final class Account implements VivoAccountCallback {
        boolean cancelled;
        String userName;
        String openId;
        String authToken;

        public void onVivoAccountLogin(String userName, String openId, String authToken) {
            this.userName = userName;
            this.openId = openId;
            this.authToken = authToken;
        }

        public void onVivoAccountLogout(int reason) {
        }

        public void onVivoAccountLoginCancel() {
            cancelled = true;
        }
    }

    @Test
    public void loginPage_closedWithoutLogin_reportsCancel() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Account account = new Account();
        new DefaultSdkClient().registerAccountCallback(game, account);
        // Destroying the host before any login happened must report a cancel and hand over no
        // account.
        openWebPage(game, "0").destroy();
        assertTrue(account.cancelled);
        assertNull(account.openId);
    }

    @Test
    public void loginPage_accountItHandsOn_reachesTheGameInTheCallbacksOrder() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Account account = new Account();
        new DefaultSdkClient().registerAccountCallback(game, account);
        // what the page's bridge hands on once the player logged in
        PushMessage login = CookieHelper.parseAppInfo("{\"openId\":\"o-1\",\"userName\":\"player\",\"authToken\":\"t-1\"}");
        // With code 0, userName, openId and authToken must reach the callback's three arguments in
        // that order.
        LoginManager.getInstance().notifyLoginResult(0, login, -1);
        assertEquals("player", account.userName);
        assertEquals("o-1", account.openId);
        assertEquals("t-1", account.authToken);
    }

    @Test
    public void payPage_closedWithoutResult_reportsUnpaid() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The code starts at Integer.MIN_VALUE, so a reported code of any value, even 0, can be
        // told apart from no callback at all.
        final int[] code = {Integer.MIN_VALUE};
        final OrderResultInfo[] info = new OrderResultInfo[1];
        VivoPayInfo pay = new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo("order-2")
                .setOrderAmount("100").build();
        PayManager.getInstance().startPay(game, pay, new VivoPayCallback() {
            public void onVivoPayResult(int c, OrderResultInfo i) {
                code[0] = c;
                info[0] = i;
            }
        });
        // The pay flow is already open before the page exists, so closing the page is what has to
        // end it.
        assertTrue(PayManager.getInstance().isPaying());
        openWebPage(game, "1").destroy();
        // A close with no result must report -1 together with the caller's own order number, and
        // must clear the paying flag.
        assertEquals(-1, code[0]);
        assertEquals("order-2", info[0].getCpOrderNumber());
        assertFalse(PayManager.getInstance().isPaying());
    }

    @Test
    public void page_aFailedPartOfThePage_keepsThePageShown() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PageActivity host = openWebPage(game, "0").get();
        // The host's content root holds a container whose first child is the WebView and whose
        // second child is the tip view; this test relies on that order.
        ViewGroup container = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) container.getChildAt(0);
        TextView tip = (TextView) container.getChildAt(1);
        // A request that is not for the main frame, so the error belongs to only one part of the
        // page.
        WebResourceRequest picture = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://127.0.0.1/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The error object is null, so the client's handling of a subframe failure must not depend
        // on it, and the tip must stay hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, picture, null);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void jsBridge_loginFromUnlistedPage_refused() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Account account = new Account();
        new DefaultSdkClient().registerAccountCallback(game, account);
        // Built with empty params and never loaded, so the page has no address that the bridge
        // accepts.
        WebPage page = new WebPage(game, new HashMap<String, String>());
        page.new JsBridge().onVivoAccountLogin("{\"openId\":\"o-1\",\"authToken\":\"t\"}");
        // Drains main-looper work, so any posted delivery would have run before the check.
        ShadowLooper.idleMainLooper();
        assertNull(account.openId);
    }

    @Test
    public void cookieSync_savesAccountCookiesEncrypted() {
        PushMessage login = CookieHelper.parseAppInfo("{\"openId\":\"o-5\",\"userName\":\"n\",\"authToken\":\"t\"}");
        CookieSync sync = CookieSync.init(RuntimeEnvironment.getApplication());
        // saveCookies returns true and records o-5 as the last account; the cookie string is
        // stored encrypted under that openId and decrypts back unchanged.
        assertTrue(sync.saveCookies(login, "sid=abc; uid=5"));
        assertEquals("o-5", sync.getLastAccount());
        assertEquals("sid=abc; uid=5", CookieEncryptUtil.decrypt(RuntimeEnvironment.getApplication(), "o-5"));
    }
}
