/*
 * Robolectric tests that take the JavaScriptToAndroid bridge from a launched MainActivity's
 * WebView and call doPay with a JSON order. They check the MiBuyInfo the stubbed platform received
 * and the toast shown for each pay code.
 */
package com.lorlelin.yd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptToAndroidTest {
    /**
     * Order JSON as the page sends it; requestId feeds both the order id and the user info, and
     * the four role and server fields land in the extras bundle.
     */
    private static final String ORDER = "{\"amount\":6,\"requestId\":\"order-7\",\"role_level\":\"12\","
            + "\"role_name\":\"hero\",\"role_id\":\"r-3\",\"server_name\":\"s1\"}";

    /**
     * Returns the object the launched activity registered on its WebView under the JavaScript name
     * xdandroid.
     */
    private static JavaScriptToAndroid bridge() {
        MainActivity activity = MainActivityTest.launch();
        return (JavaScriptToAndroid) shadowOf(MainActivityTest.webView(activity)).getJavascriptInterface("xdandroid");
    }

    @Test
    public void payOrdersWhatThePageSentAndToastsTheResult() throws Exception {
        JavaScriptToAndroid bridge = bridge();
        MiCommplatform platform = MiCommplatform.getInstance();

        // With no pay code set, the stub answers -18003, which must show app_pay_failed.
        bridge.doPay(ORDER);
        MiBuyInfo buyInfo = platform.getLastBuyInfo();
        assertEquals(6, buyInfo.getAmount());
        assertEquals("order-7", buyInfo.getCpOrderId());
        assertEquals("order-7", buyInfo.getCpUserInfo());
        Bundle extras = buyInfo.getExtraInfo();
        assertEquals("12", extras.getString("lv"));
        assertEquals("hero", extras.getString("roleName"));
        assertEquals("r-3", extras.getString("roleId"));
        assertEquals("s1", extras.getString("serverName"));
        assertEquals(MainActivityTest.string(R.string.app_pay_failed), ShadowToast.getTextOfLatestToast());

        // Codes and expected texts pair by index; each setPayCode holds until it is changed, so
        // every doPay in the loop reuses the same order.
        int[] codes = {0, -102, -18005};
        int[] texts = {R.string.app_pay_success, R.string.app_pay_error_login_failed, R.string.app_pay_action_executed};
        for (int i = 0; i < codes.length; i++) {
            platform.setPayCode(codes[i]);
            bridge.doPay(ORDER);
            assertEquals(MainActivityTest.string(texts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anOrderLackingAFieldToastsTheJsonError() throws Exception {
        // Dropping server_name makes parsing fail; the toast is app_json_error followed directly
        // by the exception's string form.
        bridge().doPay(ORDER.replace(",\"server_name\":\"s1\"", ""));

        assertTrue(ShadowToast.showedToast(MainActivityTest.string(R.string.app_json_error)
                + "org.json.JSONException: No value for server_name"));
    }
}
