package bhakti.sagar.kali.aarti;

import android.app.Activity;
import android.content.Intent;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Random;

/**
 * Class to display interstitial ads using startapp or appbrain
 */
@SuppressWarnings("All")
public class AdManager {
    /**
     * Created eagerly, but the ad objects exist only after init(); until then showAds() builds a
     * StartApp ad on demand and skips AppBrain.
     */
    private static AdManager instance = new AdManager();

    private InterstitialBuilder interstitialBuilder;

    private StartAppAd startAppAd;
    private int counter = 1;

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    public void init(final Activity activity) {
        AppBrain.init(activity);

        startAppAd = new StartAppAd(activity);

        interstitialBuilder = InterstitialBuilder.create()
                .setAdId(AdId.DEFAULT)
                .setOnDoneCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Preload again as soon as an interstitial finishes, so the next show()
                        // has an ad ready.
                        interstitialBuilder.preload(activity);
                    }
                });
        interstitialBuilder.preload(activity);

        startAppAd.loadAd();
    }


    public static void onShareApp(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Try This " + activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Hey Check out this awesome  " + activity.getString(R.string.app_name) + " app \n" + "Now available on Google play store,You can also download it from \"" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\"");
            activity.startActivityForResult(Intent.createChooser(intent, "Share via"), 200);
        } catch (Exception e) {
        }

    }

    public static void maybeShowAd(Activity activity) {
        // nextInt(4) returns 0..3, so roughly one call in four shows an ad.
        if (new Random().nextInt(4) == 2) {
            AdManager.getInstance().showAds(activity);
        }
    }


    public void showAds(Activity activity) {

        // counter runs 2, 1, 2, 1... from its start value of 1, so the first call goes straight to
        // AppBrain and every second call tries StartApp first.
        if (counter >= 2) counter = 0;
        counter++;
        // prefer startapp ad periodically
        if (counter == 1) {
            if (startAppAd == null) {
                startAppAd = new StartAppAd(activity);
                startAppAd.loadAd();
            }

            // show startapp
            if (showStartApp()) { // returns true if showing ad
                return;
            }
        }

        // showing appbrain
        if ((interstitialBuilder != null) && (interstitialBuilder.show(activity))) {
            return;
        }

        // appbrain is not showing, show startapp
        if (startAppAd == null) {
            // An ad created here has only started loading, so nothing is shown on this call.
            startAppAd = new StartAppAd(activity);
            startAppAd.loadAd();
            return;
        }

        showStartApp();

    }

    private boolean showStartApp() {

        if (startAppAd != null && startAppAd.showAd()) {
            // Load the next StartApp ad right after one is shown, so a later call has one ready.
            startAppAd.loadAd();
            return true;
        }

        return false;
    }

}
