/*
 * Test helper that recreates a first launch. It swaps in a new AdManager by reflection, registers
 * every raw resource with ShadowMediaPlayer as a 60-second track, and starts the app's launch
 * activity. player() then taps a list row and builds the activity it started; next() does the same
 * from any activity. ads() reads ShadowLog for the tags the ad stubs write, and idle() advances
 * the main looper.
 */
package bhakti.sagar.kali.aarti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Opens the screens the way a user does, from the launcher, in a fresh app with its media known to the host. */
final class Launch {
    static final String PACKAGE = "bhakti.sagar.kali.aarti";

    static MainActivity launcher() throws Exception {
        // A fresh process: a new AdManager, as the class loader would give.
        Constructor<AdManager> fresh = AdManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // Reflection needs a static field named instance and a no-argument constructor, or it
        // throws here.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());
        // Without media info ShadowMediaPlayer cannot prepare a source. Each raw file gets a 60000
        // ms duration and a 0 ms preparation delay.
        for (Field raw : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(media(raw.getInt(null)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Reads the launch activity from the manifest, so the cast below throws if that activity
        // is not MainActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    static DataSource media(int rawId) {
        // Tests compare this with the player's data source, so the two are equal only when the
        // player uses this android.resource URI form.
        return DataSource.toDataSource("android.resource://" + PACKAGE + "/" + rawId);
    }

    /** The ad networks that showed an ad so far, in order. */
    static List<String> ads() {
        List<String> networks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // AppBrain is the tag the InterstitialBuilder stub logs on each show.
            if (item.tag.equals("AppBrain") || item.tag.equals("StartApp")) {
                networks.add(item.tag);
            }
        }
        return networks;
    }

    static ListView titles(MainActivity launcher) {
        // The launcher sets the list as its content, so it is the first child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    static FinalgodsoundActivity player(int start) throws Exception {
        MainActivity launcher = launcher();
        // The position doubles as the id. The view is null, which the launcher's click listener
        // does not read.
        titles(launcher).performItemClick(null, start, start);
        return next(launcher, FinalgodsoundActivity.class);
    }

    /** Opens the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call takes the next
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int drawableOf(ImageView view) {
        // Works only for drawables set from a resource id, and gives back that id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void idle(long millis) {
        // Runs tasks posted up to millis ahead on the paused main looper; idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
