// Stand-in for the game center's payment callback, which no registry serves; called members only.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int payStatusCode);
}
