// Stand-in for the game center's sign-in and payment service, which no registry serves and which is not
// rebuilt here. Sign-in answers with a local account unless a test set the next answer; payment is billing
// and answers -18003 (unpaid) unless a test set another code, and keeps the order it was handed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance;

    private final MiAppInfo appInfo;
    private Integer nextLoginCode;
    private MiAccountInfo nextLoginAccount;
    private int payCode = -18003;
    private MiBuyInfo lastBuyInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform(appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    /** Sets the answer of the next sign-in only. */
    public void setNextLogin(int code, MiAccountInfo account) {
        nextLoginCode = code;
        nextLoginAccount = account;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (nextLoginCode != null) {
            int code = nextLoginCode;
            MiAccountInfo account = nextLoginAccount;
            nextLoginCode = null;
            nextLoginAccount = null;
            listener.finishLoginProcess(code, account);
            return;
        }
        String uid = String.valueOf(activity.getApplicationInfo().uid);
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString(), "player" + uid));
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }
}
