// Stand-in for the game center's app type, which no registry serves; called members only.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
    online
}
