/*
 * Launcher screen that puts a menu fragment in the container and swaps it, or starts another
 * screen, as options-menu items are chosen. The fragment gets a menu type: 0 for Learning and 1
 * for Practice.
 */
package mng.com.pronounciation.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.BaseActivity;

/**
 * The launcher. Shows the Learning or Practice menu; the options menu switches between them and
 * opens Favorite and Search.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        // On recreation the fragment manager restores the fragment that was showing, so a fresh
        // menu is added only on first creation. Without this check, a Practice menu would reset to
        // Learning on every rotation.
        if (savedInstanceState == null) {
            showMenu(0);
        }
    }

    /**
     * replace drops any fragment already in the container, so the two menus never stack.
     */
    private void showMenu(int menuType) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, LearningPronounFragment.getInstance(menuType))
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_learning) {
            showMenu(0);
        } else if (id == R.id.action_practice) {
            showMenu(1);
        } else if (id == R.id.action_favorite) {
            startActivity(FavoriteActivity.getInstance(this));
        } else if (id == R.id.action_search) {
            startActivity(SearchActivity.getInstance(this, 0));
        } else {
            // Items not handled here go to the superclass, whose result is returned instead of
            // true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
