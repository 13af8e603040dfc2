/*
 * Robolectric tests of MainActivity's launch: the stubbed platform's next sign-in answer decides
 * whether a WebView opens on the login URL, which toasts appear and whether sign-in is retried.
 * Other tests cover link and SSL handling in the WebView client and the back key, and the static
 * helpers are shared with JavaScriptToAndroidTest.
 */
package com.lorlelin.yd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        // setup() drives the activity through create, start and resume, so sign-in and any page
        // load are done when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The game's WebView set as the content view, or null when no page opened. */
    static WebView webView(MainActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : (WebView) content.getChildAt(0);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void launchSignsInAndOpensTheGameForTheAccount() {
        // The nickname mixes a non-ASCII character, a space and an ampersand; the expected URL
        // shows the space as %20 rather than a plus and the ampersand as %26, so it cannot start a
        // new query parameter.
        MiCommplatform.getInstance().setNextLogin(0, new MiAccountInfo("42", "session-1", "小 明&"));

        MainActivity activity = launch();

        // Init must have been handed the very object YDApplication.appinfo holds.
        assertSame(YDApplication.appinfo, MiCommplatform.getInstance().getAppInfo());
        assertFalse(activity.getSupportActionBar().isShowing());
        WebView webView = webView(activity);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertEquals("https://pt1.login-host.example/xiaomigc/login?sessionId=session-1&uid=42&nickname=%E5%B0%8F%20%E6%98%8E%26",
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("xdandroid") instanceof JavaScriptToAndroid);
    }

    @Test
    public void signInAnswers() {
        MiCommplatform platform = MiCommplatform.getInstance();

        // Code -12 opens no page and shows two toasts, the cancel text and then the exit text
        // last.
        platform.setNextLogin(-12, null);
        assertNull(webView(launch()));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(string(R.string.app_gamecenter_login_cancelled)));
        assertEquals(string(R.string.app_exit), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Code -18006 shows only its own text, without the exit hint.
        platform.setNextLogin(-18006, null);
        assertNull(webView(launch()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.app_gamecenter_login_executed), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // After -1 the activity signs in again; the stub's one-shot answer is spent, so the retry
        // gets the default local account with code 0 and a page loads.
        platform.setNextLogin(-1, null);
        MainActivity retried = launch();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.app_gamecenter_login_failed), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(webView(retried)).getLastLoadedUrl());

        // A success code with an empty uid still opens no page.
        platform.setNextLogin(0, new MiAccountInfo("", "session-2", "nobody"));
        assertNull(webView(launch()));
    }

    @Test
    public void linksLoadInTheSameWebViewAndSslErrorsCancel() {
        WebView webView = webView(launch());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Every URL is claimed, but only the first, same-host https one ends up last loaded, so
        // the other two were not loaded into this view after it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://pt1.login-host.example/game/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://pt1.login-host.example/game/plain"));
        assertEquals("https://pt1.login-host.example/game/next", shadowOf(webView).getLastLoadedUrl());

        final boolean[] cancelled = {false};
        // The handler records cancel; the SslError is null, so this passes only if the client
        // cancels without reading it.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, (SslError) null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void backShowsTheExitHintAndStays() {
        MainActivity activity = launch();

        // True means the back key is consumed, so the activity does not finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(string(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
