/*
 * Robolectric tests of the player's toolbar menu: rating, sharing, setting a track as ringtone or
 * alarm tone, and the more-apps ads. The tone tests first set the write-settings app-op and the
 * external storage state through shadows. They then check the toast, the copied file, the
 * MediaStore insert and the default tone URI. The ad tests count the AppBrain and StartApp entries
 * that the ad stubs write to the log.
 */
package bhakti.sagar.kali.aarti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Picks an item of the player's options menu, as the toolbar shows it. */
    private static void pick(FinalgodsoundActivity player, int itemId) {
        // Opening the menu and idling lets the toolbar inflate its items before they are looked
        // up.
        player.openOptionsMenu();
        Launch.idle(0);
        Toolbar toolbar = player.findViewById(R.id.my_toolbar);
        // performIdentifierAction returns false when no item has that id, so a missing menu item
        // fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    /** The user's answer on the write-settings screen. */
    private static void writeSettings(int mode) {
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // The app-op mode stands for the user's answer: MODE_ALLOWED grants the permission and
        // MODE_ERRORED refuses it.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), Launch.PACKAGE, mode);
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        FinalgodsoundActivity player = Launch.player(0);
        pick(player, R.id.rate_btn);
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=bhakti.sagar.kali.aarti"), intent.getData());
    }

    @Test
    public void shareOffersTheAppAndItsStoreLink() throws Exception {
        FinalgodsoundActivity player = Launch.player(0);
        pick(player, R.id.share_btn);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Kali Aarti"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=bhakti.sagar.kali.aarti"));
    }

    @Test
    public void ringtoneWithoutTheGrantAsksForIt() throws Exception {
        // Refused: the test expects a dialog instead of a tone, and its positive button must open
        // the system write-settings page.
        writeSettings(AppOpsManager.MODE_ERRORED);
        FinalgodsoundActivity player = Launch.player(0);
        pick(player, R.id.ringtone_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Require Permission!!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle(0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
    }

    /** With the grant and storage, the item copies the track, registers it and makes it the default tone of that type. */
    private static void setsTone(int start, int itemId, String entry, int type, String toast) throws Exception {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Storage must read as mounted for the copy to happen; ringtoneWithoutStorageSaysSo covers
        // the removed state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FinalgodsoundActivity player = Launch.player(start);
        pick(player, itemId);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The copy goes under KaliArti/Audio in external storage, named after the raw entry, for
        // example kaliarti.mp3 for track 1.
        File copy = new File(Environment.getExternalStorageDirectory(), "KaliArti/Audio/" + entry + ".mp3");
        try (InputStream track = player.getResources().openRawResource(player.getResources().getIdentifier(entry, "raw", Launch.PACKAGE))) {
            // The copy must equal the raw resource byte for byte.
            assertArrayEquals(track.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // The first insert on the resolver is taken as the tone's row; its DATA column must hold
        // the copy's path.
        ShadowContentResolver.InsertStatement insert = shadowOf(player.getContentResolver()).getInsertStatements().get(0);
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(player, type);
        // The default tone must be a row under the insert's table URI, hence the prefix check with
        // a trailing slash.
        assertTrue(tone.toString().startsWith(insert.getUri() + "/"));
    }

    @Test
    public void ringtoneCopiesTheTrackAndSetsIt() throws Exception {
        // Track 1's raw file is kaliarti.
        setsTone(1, R.id.ringtone_btn, "kaliarti", RingtoneManager.TYPE_RINGTONE, "Ringtone Set");
    }

    @Test
    public void alarmToneCopiesTheTrackAndSetsIt() throws Exception {
        // Track 4's raw file is kalibhajan.
        setsTone(4, R.id.alarm_btn, "kalibhajan", RingtoneManager.TYPE_ALARM, "Alarm tone Set");
    }

    @Test
    public void ringtoneWithoutStorageSaysSo() throws Exception {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pick(Launch.player(0), R.id.ringtone_btn);
        // Only the toast is checked; no file, insert or tone is expected.
        assertEquals("No Storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsAdsAlternateTheNetworksStartingWithAppBrain() throws Exception {
        FinalgodsoundActivity player = Launch.player(0);
        pick(player, R.id.moreapp_btn);
        pick(player, R.id.moreapp_btn);
        pick(player, R.id.moreapp_btn);
        // Three picks must leave four log entries, alternating from AppBrain. ads() counts every
        // ad since the test began, so any ad shown while the player opened is included.
        assertEquals(List.of("AppBrain", "StartApp", "AppBrain", "StartApp"), Launch.ads());
    }

    @Test
    public void maybeShowAdShowsAboutOneTimeInFour() throws Exception {
        FinalgodsoundActivity player = Launch.player(0);
        int before = Launch.ads().size();
        for (int i = 0; i < 400; i++) {
            AdManager.maybeShowAd(player);
        }
        int shows = Launch.ads().size() - before;
        // 400 calls at odds of one in four give about 100 shows. The window from 50 to 150 leaves
        // room for chance.
        assertTrue("shows: " + shows, shows > 50 && shows < 150);
    }
}
