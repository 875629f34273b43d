/*
 * Builds its view in code: a padded 18sp TextView holding entry "start" of the texts string array,
 * inside a ScrollView so that long texts scroll.
 */
package bhakti.sagar.kali.aarti;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the text of track "start", the same index as the player's songs and list.
 */
public class ReadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int start = getIntent().getIntExtra("start", 0);
        TextView text = new TextView(this);
        // Converts 16dp to pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(18);
        // A missing extra gives 0, the first text. An index past the end of the array throws.
        text.setText(getResources().getStringArray(R.array.texts)[start]);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
