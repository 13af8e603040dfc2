/*
 * Hosts the game. On creation the activity goes full screen and starts the SDK login. A successful
 * login builds a YDPlayerInfo and then, on the UI thread, creates a WebView. That WebView loads
 * the adapter URL carrying the session ID, uid and nickname, exposes a JavaScriptToAndroid as
 * "xdandroid", and becomes the content view. Unrecognised login codes start login again.
 * GameWebViewClient keeps navigation inside the WebView for the adapter's scheme and host, and the
 * back key needs two presses within two seconds to exit.
 */
package com.lorlelin.yd.mi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MainActivity extends AppCompatActivity {
    private WebView webview;
    /**
     * Starting at 0 means the first back press is always more than 2000 ms later, so it only shows
     * the exit hint.
     */
    private long prevBackTime = 0;
    private String url_test_adapter_login = "https://pt0.login-host.example/xiaomigc/login";
    private String url_adapter_login = "https://pt1.login-host.example/xiaomigc/login";
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // requestWindowFeature has to come before any content view is set; here the content is
        // only set later, in doJoinGame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // No content view exists until the login callback returns code 0 and doJoinGame runs.
        doLogin();
    }

    private void doLogin() {
        MiCommplatform.getInstance().miLogin(MainActivity.this,
                new OnLoginProcessListener() {
                    public void finishLoginProcess(int code,
                                                   MiAccountInfo accountInfo) {
                        switch (code) {
                            // Cancel shows the cancel and exit messages but neither retries the
                            // login nor finishes the activity.
                            case -12:
                                ShowToast(getResources().getString(R.string.app_gamecenter_login_cancelled));
                                ShowToast(getResources().getString(R.string.app_exit));
                                break;

                        // This code only shows a toast; login is not started again.
                        case -18006:
                            ShowToast(getResources().getString(R.string.app_gamecenter_login_executed));
                            break;

                            case 0:
                                // 登录成功
                                final YDPlayerInfo playerInfo  = new YDPlayerInfo();
                                playerInfo.setUid(accountInfo.getUid());
                                playerInfo.setSessionId(accountInfo.getSessionId());
                                playerInfo.setNickName(accountInfo.getNikename());

                                // runOnUiThread runs the block at once when already on the UI
                                // thread, otherwise it posts it there, so the WebView is always
                                // built on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        doJoinGame(playerInfo);
                                    }
                                });

                                break;

                            // Every unlisted code shows a failure toast and calls doLogin again,
                            // with no limit on the number of attempts.
                            default:
                                ShowToast(getResources().getString(R.string.app_gamecenter_login_failed));
                                doLogin();
                                break;
                        }
                    }
                });
    }

    @SuppressWarnings("deprecation")
	private void doJoinGame(YDPlayerInfo playerInfo) {
        String uid = playerInfo.getUid();
        // A null or empty uid leaves the activity without any WebView.
        if (uid != null && !"".equalsIgnoreCase(uid)) {
            String sessionId = playerInfo.getSessionId();
            String nickname = playerInfo.getNickName();

            webview = new WebView(this);
            WebSettings websetting = webview.getSettings();
            websetting.setJavaScriptEnabled(true);
            websetting.setJavaScriptCanOpenWindowsAutomatically(true);
            websetting.setDefaultTextEncodingName("utf-8");
            websetting.setDomStorageEnabled(true);

            // Only the nickname is URI-encoded; for example "A B" becomes "A%20B", while sessionId
            // and uid are inserted as they are.
            String url = url_adapter_login + "?sessionId="+ sessionId +"&uid=" + uid + "&nickname=" + Uri.encode(nickname);
            // The page reaches the bridge through the global name xdandroid, for example
            // xdandroid.doPay(json).
            webview.addJavascriptInterface(new JavaScriptToAndroid(this), "xdandroid");

            webview.loadUrl(url);

            setContentView(webview);

            // onJsAlert only delegates to the default behaviour.
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url,
                                         String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            };

            webview.setWebChromeClient(webChromeClient);
            webview.setWebViewClient(new GameWebViewClient());

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出处理
            long nowBackTime = System.currentTimeMillis();
            // Presses at 5000 ms and 6500 ms differ by 1500, which is at most 2000, so the app
            // exits; presses at 5000 and 8000 just show the hint again.
            if (nowBackTime - prevBackTime > 2000) {
                ShowToast(getResources().getString(R.string.app_exit));
            } else {
                finish();
                System.exit(0);
            }
            // Updated on every press, so each hint press restarts the two-second window.
            prevBackTime = nowBackTime;
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posting to the UI thread lets SDK callbacks call this from any thread.
     */
    private void ShowToast(final String mStr2Show) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), mStr2Show,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * webview的方法,覆盖重写此类
     */
    class GameWebViewClient extends WebViewClient {

        // 重写父类的此方法，参数： url即将要加载的url
        // 此方法作用：只在当前WebView中加载游戏站点(同协议同主机)的url，其他站点不加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri game = Uri.parse(url_adapter_login), link = Uri.parse(url);
            if (game.getScheme().equals(link.getScheme()) && game.getHost().equals(link.getHost())) {
                view.loadUrl(url);
            }
            // Both branches return true, so non-matching links are dropped instead of being handed
            // to another app.
            return true; //设置true就是需要都是在webview的基础上进行点击，当设置为false代表需要进行任意跳转，就是手机可以自己选择哪个浏览器进行显示
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // On any SSL error the load is cancelled.
            handler.cancel();
        }
    }

}
