/*
 * Robolectric tests of the flower shower. They drive the player's flower button and the settings
 * screen, then check the "flow" preference and which drawables end up as children of the container
 * pr. Launch.idle advances the main looper so that posted particle frames run before each check.
 * Settings go through openSettings and save, which also check the request code, the defaults shown
 * and the result, so each test exercises the whole round trip back into the player.
 */
package bhakti.sagar.kali.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FlowerTest {
    /**
     * Only pinkLily and redLily are checked by default, so these two drawables are what an unsaved
     * shower shows.
     */
    private static final Set<Integer> LILIES = Set.of(R.drawable.pink_lili, R.drawable.red_lily);

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The drawables of the flowers falling in the container pr. */
    private static Set<Integer> falling(FinalgodsoundActivity player) {
        // Every child of pr is taken as a falling flower. The set drops repeats, so it tells which
        // kinds fall, not how many.
        ViewGroup container = player.findViewById(R.id.pr);
        Set<Integer> flowers = new HashSet<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            flowers.add(Launch.drawableOf((ImageView) container.getChildAt(i)));
        }
        return flowers;
    }

    @Test
    public void flowerButtonTogglesTheShowerAndReopeningKeepsIt() throws Exception {
        FinalgodsoundActivity player = Launch.player(0);
        ImageView button = player.findViewById(R.id.select_flw);
        button.performClick();
        // Runs a second of posted frames so that particles get added; the first frame already
        // emits one.
        Launch.idle(1000);
        assertEquals(R.drawable.flower_pressed_icon, Launch.drawableOf(button));
        assertTrue(preferences().getBoolean("flow", false));
        // Only lilies fall because nothing was saved yet, so the defaults apply.
        assertEquals(LILIES, falling(player));

        button.performClick();
        Launch.idle(1000);
        assertEquals(R.drawable.flower_icon, Launch.drawableOf(button));
        assertFalse(preferences().getBoolean("flow", true));
        assertEquals(Set.of(), falling(player));

        // Writes the flag directly and reopens through the launcher, checking that a new player
        // reads the stored state on creation.
        preferences().edit().putBoolean("flow", true).commit();
        FinalgodsoundActivity reopened = Launch.player(0);
        Launch.idle(1000);
        assertEquals(R.drawable.flower_pressed_icon, Launch.drawableOf((ImageView) reopened.findViewById(R.id.select_flw)));
        assertEquals(LILIES, falling(reopened));
    }

    /** Opens the settings from a player whose shower is on; they show the player's defaults. */
    private static Flower_Select_Activity openSettings(FinalgodsoundActivity player) {
        player.findViewById(R.id.setings).performClick();
        // peek leaves the request queued, so Launch.next can still take it below.
        ShadowActivity.IntentForResult request = shadowOf(player).peekNextStartedActivityForResult();
        assertEquals(Flower_Select_Activity.class.getName(), request.intent.getComponent().getClassName());
        // The test requires request code 100 for the settings screen.
        assertEquals(100, request.requestCode);
        Flower_Select_Activity settings = Launch.next(player, Flower_Select_Activity.class);
        // Same order as the settings screen's BOXES, with its DEFAULTS as the expected states.
        int[] boxes = {R.id.mariGold, R.id.pinkLily, R.id.redLily, R.id.rose, R.id.sunFlower, R.id.Repeat};
        boolean[] checked = {false, true, true, false, false, true};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(checked[i], ((CheckBox) settings.findViewById(boxes[i])).isChecked());
        }
        // 5 is the count shown when none is saved.
        assertEquals(5, ((SeekBar) settings.findViewById(R.id.flower_count)).getProgress());
        return settings;
    }

    private static void save(FinalgodsoundActivity player, Flower_Select_Activity settings) {
        settings.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // receiveResult matches the request by the started intent, so passing settings.getIntent()
        // delivers RESULT_OK to the player as the answer to request 100.
        shadowOf(player).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
        Launch.idle(1000);
    }

    @Test
    public void savedFlowerChoiceRestartsTheShowerWithIt() throws Exception {
        // The shower must already be on when the player opens, so that saving restarts it with the
        // new choice.
        preferences().edit().putBoolean("flow", true).commit();
        FinalgodsoundActivity player = Launch.player(0);
        Flower_Select_Activity settings = openSettings(player);
        ((CheckBox) settings.findViewById(R.id.pinkLily)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.redLily)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.rose)).setChecked(true);
        save(player, settings);
        // Rose alone falls: both lilies were unchecked and no other flower was on.
        assertEquals(Set.of(R.drawable.rose), falling(player));
    }

    @Test
    public void savedFlowerCountOfZeroGivesNoShower() throws Exception {
        preferences().edit().putBoolean("flow", true).commit();
        FinalgodsoundActivity player = Launch.player(0);
        Flower_Select_Activity settings = openSettings(player);
        ((SeekBar) settings.findViewById(R.id.flower_count)).setProgress(0);
        save(player, settings);
        assertEquals(Set.of(), falling(player));
    }

    @Test
    public void savedRepeatOffLetsTheTrackEnd() throws Exception {
        FinalgodsoundActivity player = Launch.player(0);
        Flower_Select_Activity settings = openSettings(player);
        ((CheckBox) settings.findViewById(R.id.Repeat)).setChecked(false);
        save(player, settings);
        // Repeat off must reach both the open player and one opened afterwards.
        assertFalse(player.mPlayer.isLooping());
        FinalgodsoundActivity reopened = Launch.player(0);
        assertFalse(reopened.mPlayer.isLooping());
        // 61 s is past the 60000 ms length that Launch gives every track, so the track completes
        // and the player drops mPlayer.
        Launch.idle(61000);
        assertNull(reopened.mPlayer);
    }
}
