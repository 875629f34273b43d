/*
 * Robolectric tests of the player screen. They cover the title, font, idol and rays animation for
 * a track, the bell and conch taps with their sound players, the up button, and a rotation. The
 * tests reach into the activity's fields mPlayer, bellPlayer, conchPlayer and bell, and compare
 * data sources with Launch.media.
 */
package bhakti.sagar.kali.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Test
    public void playerShowsTheTitleInTheAssetFontAndLoopsTheTrack() throws Exception {
        // Track 2 is MahaKali Aarti, whose raw file is mangalsevaarti.
        FinalgodsoundActivity player = Launch.player(2);
        TextView title = player.findViewById(R.id.tvTitle);
        assertEquals("MahaKali Aarti", title.getText().toString());
        assertEquals(Typeface.createFromAsset(player.getAssets(), "COLUMBUS.TTF"), title.getTypeface());
        assertEquals(R.drawable.kali_ji, Launch.drawableOf((ImageView) player.findViewById(R.id.god)));
        assertNotNull(player.findViewById(R.id.rays_bt).getAnimation());
        assertTrue(player.mPlayer.isPlaying());
        // Looping is expected because the repeat setting is on by default.
        assertTrue(player.mPlayer.isLooping());
        assertEquals(Launch.media(R.raw.mangalsevaarti), shadowOf(player.mPlayer).getDataSource());
    }

    @Test
    public void bellTapSwingsTheBellAndRingsIt() throws Exception {
        FinalgodsoundActivity player = Launch.player(0);
        player.findViewById(R.id.bell).performClick();
        // getAnimation is non-null only while a view animation is set on the bell.
        assertNotNull(player.bell.getAnimation());
        assertTrue(player.bellPlayer.isPlaying());
        assertEquals(Launch.media(R.raw.bell), shadowOf(player.bellPlayer).getDataSource());
    }

    @Test
    public void conchTapBlowsTheConchAndOpensTheTextOfTheTrack() throws Exception {
        FinalgodsoundActivity player = Launch.player(3);
        player.findViewById(R.id.conch).performClick();
        assertTrue(player.conchPlayer.isPlaying());
        assertEquals(Launch.media(R.raw.conch), shadowOf(player.conchPlayer).getDataSource());

        // The conch tap must also start ReadActivity, carrying the same start index.
        ReadActivity read = Launch.next(player, ReadActivity.class);
        assertEquals(3, read.getIntent().getIntExtra("start", -1));
        assertTrue(textOf(read).contains("Kali Mantra"));
        // Built directly with start 1 and no player, to show that the text follows the extra.
        ReadActivity other = Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("start", 1)).setup().get();
        assertTrue(textOf(other).contains("Kali Aarti"));
    }

    private static String textOf(ReadActivity read) {
        // ReadActivity's content is a ScrollView whose only child is the TextView.
        ScrollView scroll = (ScrollView) ((ViewGroup) read.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void upStopsTheTrackClosesTheScreenAndAsksForAnAd() throws Exception {
        FinalgodsoundActivity player = Launch.player(1);
        int ads = Launch.ads().size();
        // android.R.id.home is the up arrow. The test expects it to release the track, finish the
        // screen and show one ad.
        shadowOf(player).clickMenuItem(android.R.id.home);
        assertNull(player.mPlayer);
        assertTrue(player.isFinishing());
        // Exactly one more ad entry than before the tap.
        assertEquals(ads + 1, Launch.ads().size());
    }

    @Test
    public void rotationReleasesTheTrackOfTheOldScreen() throws Exception {
        MainActivity launcher = Launch.launcher();
        Launch.titles(launcher).performItemClick(null, 4, 4);
        // Built through an ActivityController so that recreate() can run the destroy and create of
        // a rotation.
        ActivityController<FinalgodsoundActivity> screen = Robolectric.buildActivity(FinalgodsoundActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        MediaPlayer first = screen.get().mPlayer;
        screen.recreate();
        // END is the state after release(), so the old screen's player was freed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The recreated activity must build its own player and start it.
        assertTrue(screen.get().mPlayer.isPlaying());
    }
}
