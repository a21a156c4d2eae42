/*
 * Screen listing the favourite vocabulary in a single-column RecyclerView. onCreate fetches the
 * favourite results from RealmHelper, copies them out of Realm, and hands the plain list to a
 * VocabularyAdapter. If any step of that setup throws, the exception goes to
 * Utility.handleException and no adapter is attached. The toolbar's up arrow behaves like the back
 * key.
 */
package mng.com.pronounciation.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.BaseActivity;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.customcontrol.VocabularyAdapter;
import mng.com.pronounciation.db.RealmHelper;
import mng.com.pronounciation.entity.Vocabulary;

public class FavoriteActivity extends BaseActivity {
    /**
     * Builds the explicit Intent only; no extras are needed because onCreate reads the list from
     * Realm.
     */
    public static Intent getInstance(Context context) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        return intent;
    }

    private Toolbar mToolbar;
    private RecyclerView rcFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite);
        mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Favorite");

        try {
            rcFavorite = findViewById(R.id.rv_favorite);
            RealmHelper realmHelper = new RealmHelper();
            RealmResults<Vocabulary> lstFavorite = realmHelper.getListFavorite();
            Realm realm = Realm.getDefaultInstance();
            // copyFromRealm returns unmanaged objects that stay readable after this Realm instance
            // is closed on the next line, which the adapter relies on for as long as it shows
            // them.
            List<Vocabulary> myLstFavorite = realm.copyFromRealm(lstFavorite);
            realm.close();

            // A span count of one lays the items out as a plain vertical list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(FavoriteActivity.this, 1);

            rcFavorite.setLayoutManager(gridLayoutManager);
            rcFavorite.setItemAnimator(new DefaultItemAnimator());
            rcFavorite.setAdapter(new VocabularyAdapter(FavoriteActivity.this, myLstFavorite));
            rcFavorite.setNestedScrollingEnabled(false);
            rcFavorite.setHasFixedSize(false);
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This id is the toolbar up arrow enabled in onCreate; it runs the same path as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
