/*
 * Initialises the ad manager, then makes a bare ListView of FinalgodsoundActivity.list the whole
 * content. A tap starts FinalgodsoundActivity with the tapped row's position in the "start" extra.
 */
package bhakti.sagar.kali.aarti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: sets up the ads and lists the tracks; a tap opens the player for that track.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the launcher, before any player screen can open.
        AdManager.getInstance().init(this);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, FinalgodsoundActivity.list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, FinalgodsoundActivity.class);
                // The row position is the track index that the player and ReadActivity both read
                // from "start".
                intent.putExtra("start", position);
                startActivity(intent);
            }
        });
        // The list is the content's only child, which Launch.titles relies on to find it.
        setContentView(listView);
    }
}
