/*
 * Searches every vocabulary word by its English text as the user types and shows the matches in a
 * single-column RecyclerView. onCreate binds the views, wires the clear and back buttons, then
 * calls onActivityStart to attach the text watcher. Each edit runs searchVocabulary over all menu
 * items, their categories and their words, and installs a new VocabularyAdapter with the result.
 * Clearing the field also triggers the watcher, which then shows an empty list.
 */
package mng.com.pronounciation.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.BaseActivity;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.customcontrol.VocabularyAdapter;
import mng.com.pronounciation.db.DBHandler;
import mng.com.pronounciation.entity.MyMenuItem;
import mng.com.pronounciation.entity.PronounListItem;
import mng.com.pronounciation.entity.Vocabulary;

public class SearchActivity extends BaseActivity {
    private View btnClear;
    private View btnBack;
    private EditText etSearchContent;
    private RecyclerView rvList;

    /**
     * The search type is stored under "SearchType", and onCreate reads it back under the same key.
     */
    public static Intent getInstance(Context context, int searchType){
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("SearchType", searchType);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        btnClear = findViewById(R.id.button_clear);
        btnBack = findViewById(R.id.button_back);
        etSearchContent = findViewById(R.id.search_content);
        rvList = findViewById(R.id.rv_list);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with the intent built by getInstance.
        Bundle bundle = getIntent().getExtras();
        bundle.getInt("SearchType");
        GridLayoutManager gridLayout = new GridLayoutManager(SearchActivity.this, 1);
        rvList.setLayoutManager(gridLayout);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Setting the text to empty fires afterTextChanged, which replaces the list
                    // with an empty result.
                    etSearchContent.setText("");
                }
                catch (Exception ex){
                    Utility.handleException(ex);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    onBackPressed();
                }
                catch (Exception ex){
                    Utility.handleException(ex);
                }
            }
        });
        onActivityStart();

    }

    /**
     * Each change of the text lists the words whose English contains it, ignoring case.
     */
    private void onActivityStart() {
        // The watcher is attached only after the buttons are wired, and only once, so each edit
        // runs a single search.
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A new adapter is built on every keystroke and no state is kept between
                    // searches.
                    rvList.setAdapter(new VocabularyAdapter(SearchActivity.this, searchVocabulary(s.toString())));
                } catch (Exception ex) {
                    Utility.handleException(ex);
                }
            }
        });
    }

    /**
     * Returns an empty list for null or empty text without touching the database. Otherwise the
     * match is a lowercase substring test. For example, "AT" becomes "at" and matches the English
     * "Cat".
     */
    private ArrayList<Vocabulary> searchVocabulary(String text) {
        ArrayList<Vocabulary> lstFound = new ArrayList<Vocabulary>();
        if (Utility.isNullOrEmpty(text))
            return lstFound;
        String lowerText = text.toLowerCase();
        DBHandler db = new DBHandler(this);
        // One category query runs per menu item and one vocabulary query per category, so each
        // keystroke costs a full pass over the data.
        for (MyMenuItem menu : Utility.getListMenuItem()) {
            for (PronounListItem pronoun : db.getCategoryByMenu(menu.getCategorySymbol(), false)) {
                for (Vocabulary vocabulary : db.getVocabularyByCategory(pronoun.getId())) {
                    // Matches are added in menu, category and word order with no de-duplication,
                    // so a word listed under two categories can appear twice.
                    if (vocabulary.getEnglish().toLowerCase().contains(lowerText))
                        lstFound.add(vocabulary);
                }
            }
        }
        return lstFound;
    }
}
