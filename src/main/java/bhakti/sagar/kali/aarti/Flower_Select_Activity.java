/*
 * Loads six boolean settings and a flower count from the default shared preferences into the
 * checkboxes and seek bar of the flower_select layout. On Save, it writes every control back in
 * one commit, sets RESULT_OK and finishes. KEYS, BOXES and DEFAULTS are parallel arrays read by
 * the same index, so adding a switch means extending all three in step.
 */
package bhakti.sagar.kali.aarti;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the flower shower settings that the player reads: which flowers fall, how many, and
 * whether the track repeats. Save writes them and returns RESULT_OK.
 */
public class Flower_Select_Activity extends AppCompatActivity {
    /**
     * Index i of KEYS pairs with BOXES[i] and DEFAULTS[i]. The last entry is the repeat switch,
     * not a flower, so code that treats entries as flowers must stop one short.
     */
    private static final String[] KEYS = {"mariGold", "pinkLily", "redLily", "rose", "sunFlower", "Repeat"};
    private static final int[] BOXES = {R.id.mariGold, R.id.pinkLily, R.id.redLily, R.id.rose, R.id.sunFlower, R.id.Repeat};
    // The player's defaults: lilies on, the other flowers off, repeat on.
    private static final boolean[] DEFAULTS = {false, true, true, false, false, true};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_select);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        for (int i = 0; i < KEYS.length; i++) {
            ((CheckBox) findViewById(BOXES[i])).setChecked(preferences.getBoolean(KEYS[i], DEFAULTS[i]));
        }
        final SeekBar count = findViewById(R.id.flower_count);
        // A count that was never saved shows as 5. Save stores whatever the bar holds, including
        // 0.
        count.setProgress(preferences.getInt("flower_count", 5));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = preferences.edit();
                for (int i = 0; i < KEYS.length; i++) {
                    edit.putBoolean(KEYS[i], ((CheckBox) findViewById(BOXES[i])).isChecked());
                }
                edit.putInt("flower_count", count.getProgress());
                // commit() writes synchronously. The in-memory values are already updated when it
                // returns, so whoever reads the preferences after finish() sees the new choice.
                edit.commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
