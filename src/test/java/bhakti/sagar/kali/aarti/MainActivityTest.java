/*
 * Checks that the launcher lists five titles in the order that serves as the track index, and that
 * tapping row 2 starts FinalgodsoundActivity with start 2.
 */
package bhakti.sagar.kali.aarti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherListsTheTracksAndATapOpensThePlayerForIt() throws Exception {
        MainActivity launcher = Launch.launcher();
        ListView titles = Launch.titles(launcher);
        ListAdapter adapter = titles.getAdapter();
        String[] expected = {"Maa Kali Chalisa", "Kali Aarti", "MahaKali Aarti", "Kali Mantra", "Kali Amritvani"};
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], adapter.getItem(i));
        }

        // Position and id 2 pick MahaKali Aarti. Only the started intent is checked; the player
        // itself is not built here.
        titles.performItemClick(null, 2, 2);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FinalgodsoundActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("start", -1));
    }
}
