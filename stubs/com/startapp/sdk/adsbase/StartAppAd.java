/*
 * Stand-in for the StartApp ad service, which is not rebuilt here: loadAd() makes one ad ready;
 * showAd() logs and uses it up.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        ready = true;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("StartApp", "ad shown");
        return true;
    }
}
