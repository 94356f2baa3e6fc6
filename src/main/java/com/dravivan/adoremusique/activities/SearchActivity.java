/*
 * Live song search. Each change of the query text runs a new MediaStore title query and swaps its
 * cursor into the list, and tapping a row plays that single song. The adapter starts with no
 * cursor, so the list stays empty until the first text change.
 */
package com.dravivan.adoremusique.activities;

import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.dravivan.adoremusique.PlaybackController;

import java.util.Collections;

public class SearchActivity extends BaseActivity {
    public SearchView searchView;
    public ListView list;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                new String[]{"title"}, new int[]{android.R.id.text1}, 0);
        searchView = new SearchView(this);
        list = new ListView(this);
        list.setAdapter(adapter);
        // The row id comes from the cursor's _id column, which SimpleCursorAdapter requires;
        // because songs selects _id, the id is the MediaStore audio id that the service queues.
        list.setOnItemClickListener((parent, view, position, id) -> PlaybackController.service.open(Collections.singletonList(id), 0));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to SearchView's default handling; the list
                // already follows every keystroke.
                return false;
            }

            public boolean onQueryTextChange(String query) {
                // changeCursor closes the previous cursor, so each keystroke's query is released
                // once a newer one replaces it.
                adapter.changeCursor(PlaybackController.songs(SearchActivity.this, query));
                return true;
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchView);
        layout.addView(list);
        setContentView(layout);
    }
}
