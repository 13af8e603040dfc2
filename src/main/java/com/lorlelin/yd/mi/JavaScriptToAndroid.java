/*
 * Lets the web page start a payment through the game-center SDK. A page calls doPay with a JSON
 * order string. createMIBuyInfo turns that string into a MiBuyInfo. doPay then hands it to
 * MiCommplatform.miUniPay, with a listener that turns the returned status code into a toast. The
 * activity given to the constructor launches the payment, while its application context is used
 * for toasts and string resources.
 */
package com.lorlelin.yd.mi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptToAndroid{
   
    Context  ctx;
    Activity activity;
   
    public JavaScriptToAndroid(Activity activity) {
        this.activity = activity;
        // Toasts and resource lookups go through the application context, but miUniPay is given
        // the activity itself.
        ctx = activity.getApplicationContext();
    }
    /**
     * Unlike MainActivity.ShowToast, this makes the toast on the calling thread instead of posting
     * it to the UI thread.
     */
    public void ShowToast(String str2Show) {
        Toast.makeText(ctx, str2Show, Toast.LENGTH_SHORT).show();
    }
   
    @JavascriptInterface
    public void doPay(String jsonData) throws RemoteException {
        MiBuyInfo buyInfo = createMIBuyInfo(jsonData);
        // Null means parsing failed and an error toast was already shown, so no payment is
        // started.
        if (buyInfo == null) {
            return;
        }
        MiCommplatform.getInstance().miUniPay(activity, buyInfo,
                new OnPayProcessListener() {

                    @Override
                    public void finishPayProcess(int payStatusCode) {
                        // 支付状态返回码含义
                        // 0        订单支付成功
                        // -18003   订单支付失败
                        // -102     登录失败
                        // -18005   已进行支付操作
                        switch (payStatusCode) {
                        // Codes other than these four match no case and show nothing.
                        case 0:
                            ShowToast(ctx.getResources().getString(R.string.app_pay_success));
                            break;
                            
                        case -18003:
                            ShowToast(ctx.getResources().getString(R.string.app_pay_failed));
                            break;
                            
                        case -102:
                        	ShowToast(ctx.getResources().getString(R.string.app_pay_error_login_failed));
                            break;
                            
                        case -18005:
                        	ShowToast(ctx.getResources().getString(R.string.app_pay_action_executed));
                            break;
                        }
                    }
                });
    }
    
    private MiBuyInfo createMIBuyInfo(String jsonData) {
    	MiBuyInfo buyInfo = new MiBuyInfo();
    	JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonData);
			int amount = jsonObject.getInt("amount");
			buyInfo.setAmount(amount);
			
			// The same requestId value is stored as both the user info and the order ID.
			String orderid = jsonObject.getString("requestId");
			buyInfo.setCpUserInfo(orderid);
			buyInfo.setCpOrderId(orderid);
    		
	        // The bundle renames the JSON fields: role_level becomes lv, role_name roleName,
	        // role_id roleId and server_name serverName.
	        Bundle mBundle = new Bundle();
	        String user_lv = jsonObject.getString("role_level");
			mBundle.putString("lv", user_lv);
			
			String role_name = jsonObject.getString("role_name");
			mBundle.putString("roleName", role_name);
			
			String role_id = jsonObject.getString("role_id");
			mBundle.putString("roleId", role_id);
			
			String server_name = jsonObject.getString("server_name");
			mBundle.putString("serverName", server_name);
	        
			buyInfo.setExtraInfo(mBundle);
			
		} catch (JSONException e) {
			// Any missing or mistyped field aborts the whole order; the toast appends the
			// exception text to the error message.
			ShowToast(ctx.getResources().getString(R.string.app_json_error) + e.toString());
			return null;
		}
    	
    	return buyInfo;
    }
}
