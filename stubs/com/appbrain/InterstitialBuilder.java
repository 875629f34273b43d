/*
 * Stand-in for the AppBrain ad service, which is not rebuilt here: preload() makes one ad ready;
 * show() logs and uses it up, then runs the done callback as a closed interstitial would.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class InterstitialBuilder {
    private Runnable onDone;
    private boolean ready;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }

    public void preload(Context context) {
        ready = true;
    }

    public boolean show(Context context) {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("AppBrain", "interstitial shown");
        if (onDone != null) {
            onDone.run();
        }
        return true;
    }
}
