/*
 * Initializes the game-center SDK once when the process starts, with app ID, key and online type,
 * before MainActivity calls miLogin or JavaScriptToAndroid calls miUniPay.
 */
package com.lorlelin.yd.mi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

public class YDApplication extends Application {

    public static MiAppInfo appinfo;

    @Override
    public void onCreate() {
        super.onCreate();
        appinfo = new MiAppInfo();
        appinfo.setAppId("YOUR_APP_ID");
        appinfo.setAppKey("YOUR_APP_KEY");
        appinfo.setAppType(MiAppType.online);
        MiCommplatform.Init(this, appinfo);
    }
}
