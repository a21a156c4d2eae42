/*
 * Lists the categories for one menu symbol and opens the detail screen for the category the user
 * taps. getInstance packs a title and symbol into the intent, and activityLoad reads them back,
 * sets the title and fills the ListView from DBHandler.getCategoryByMenu. onResume queries the
 * same symbol again and hands the result to the adapter, so returning from the detail screen shows
 * current data. A tap passes the whole tapped item to PronouciationDetailActivity.getInstance.
 */
package mng.com.pronounciation.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.BaseActivity;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.customcontrol.PronounListAdapter;
import mng.com.pronounciation.db.DBHandler;
import mng.com.pronounciation.entity.PronounListItem;

public class PronounListActivity extends BaseActivity {

    private PronounListAdapter adapter;
    private ListView listView;
    private DBHandler db;
    private ArrayList<PronounListItem> pronounItems;

    private Toolbar mToolbar;
    private String symbol;

    /**
     * The keys "KEY_TITLE" and "KEY_SYMBOL" must match those read in activityLoad.
     */
    public static Intent getInstance(Context context, String title, String symbol) {
        Intent intent = new Intent(context, PronounListActivity.class);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("KEY_SYMBOL", symbol);
        return intent;
    }

    @Override
    protected void activityLoad() {
        setContentView(R.layout.activity_pronoun_list);
        mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        // These steps sit outside the try, so failures here are not routed to
        // Utility.handleException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            listView = findViewById(R.id.listview);
            Bundle bundle = getIntent().getExtras();
            // With no extras, db, symbol and adapter stay null and the list stays empty.
            if(bundle != null){
                String title = bundle.getString("KEY_TITLE");
                symbol = bundle.getString("KEY_SYMBOL");
                setTitle(title);
                db = new DBHandler(this);
                pronounItems = db.getCategoryByMenu(symbol);
                // The adapter and click listener are attached only when the query returns a list.
                if(pronounItems != null){
                    adapter = new PronounListAdapter(this, pronounItems);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(onPronounItemClick);
                }
            }
        } catch (Exception e) {
            Utility.handleException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // This relies on activityLoad having set db, symbol and adapter. If one is null, the
            // exception goes to Utility.handleException and nothing is refreshed.
            pronounItems = db.getCategoryByMenu(symbol);
            adapter.setData(pronounItems);
        } catch (Exception e) {
            Utility.handleException(e);
        }
    }

    private AdapterView.OnItemClickListener onPronounItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            try {

                // The item is taken from the adapter, so the position refers to the data last
                // passed to it in activityLoad or onResume.
                PronounListItem item = adapter.getItem(position);
                if (item != null) {
                    Intent newIntent = PronouciationDetailActivity.getInstance(PronounListActivity.this,item);
                    startActivity(newIntent);
                }
            } catch (Exception e) {
                Utility.handleException(e);
            }
        }
    };

}
