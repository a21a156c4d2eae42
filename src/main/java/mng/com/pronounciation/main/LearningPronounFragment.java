/*
 * Fragment listing menu categories as a learning menu when the menu type is 0 and as a practice
 * menu with per-category star averages for any other type. onCreateView builds the items from
 * Utility.getListMenuItem and picks the adapter from the MENU_TYPE argument. In practice mode
 * loadScore reads each category's items from DBHandler on a worker thread and writes the averages
 * into the same MyMenuItem objects the adapter was built from. It then refreshes the adapter on
 * the UI thread, and onResume repeats this for type 1.
 */
package mng.com.pronounciation.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.customcontrol.LearningCategoryAdapter;
import mng.com.pronounciation.customcontrol.PracticeCategoryAdapter;
import mng.com.pronounciation.db.DBHandler;
import mng.com.pronounciation.entity.MyMenuItem;
import mng.com.pronounciation.entity.PronounListItem;

public class LearningPronounFragment extends Fragment {
    /**
     * The menu type goes into the arguments bundle rather than a field, so it comes back when the
     * system recreates the fragment.
     */
    public static LearningPronounFragment getInstance(int menuType) {
        LearningPronounFragment f = new LearningPronounFragment();
        Bundle args = new Bundle();
        args.putInt("MENU_TYPE", menuType);
        f.setArguments(args);
        return f;
    }

    private RecyclerView recyclerView;
    private ArrayList<MyMenuItem> lstMenu;
    private int menuType;

    /**
     * Adds up the Star of every item DBHandler returns for the menu's category symbol and divides
     * by the count; stars 2, 3 and 4 give 9 / 3 = 3.0. An empty list divides 0f by 0 and yields
     * NaN rather than throwing.
     */
    private float getStarOfMenu(MyMenuItem myMenuItem) {
        DBHandler dbHandler = new DBHandler(getContext());
        ArrayList<PronounListItem> pronunList = dbHandler.getCategoryByMenu(myMenuItem.getCategorySymbol());
        float total = 0f;
        for (PronounListItem pronunItem : pronunList) {
            total += pronunItem.getStar();
        }
        return total / pronunList.size();
    }

    /**
     * Runs off the main thread because getStarOfMenu opens a DBHandler and runs one query per
     * category.
     */
    private void loadScore() {
        // get score in background
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (MyMenuItem menu : lstMenu) {
                        float star = getStarOfMenu(menu);
                        menu.setStar(star);
                    }
                    // Adapter refreshes must run on the UI thread, so this is posted only after
                    // every star is set. The adapter shows the new values because it was built
                    // from this same lstMenu list.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            } catch (Exception ex) {
                                Utility.handleException(ex);
                            }
                        }
                    });

                } catch (Exception ex) {
                    Utility.handleException(ex);
                }
            }
        });
        t.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_learning_pronoun, container, false);
        // initialize recyclerview
        recyclerView = view.findViewById(R.id.rv_category);
        lstMenu = Utility.getListMenuItem();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        try {
            // Read inside the try, so a missing arguments bundle reaches Utility.handleException
            // instead of breaking view creation.
            menuType = getArguments().getInt("MENU_TYPE");
            if (menuType == 0) {
                // Set CustomAdapter as the adapter for RecyclerView.
                LearningCategoryAdapter learningCategoryAdapter = new LearningCategoryAdapter(lstMenu, getContext());
                recyclerView.setAdapter(learningCategoryAdapter);
                this.getActivity().setTitle("Learning");
            } else {
                PracticeCategoryAdapter practiceCategoryAdapter = new PracticeCategoryAdapter(lstMenu, getContext());
                recyclerView.setAdapter(practiceCategoryAdapter);
                this.getActivity().setTitle("Practice");
                loadScore();
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Scores are recomputed each time the fragment resumes, so stars saved during practice
            // appear on return. On first display this runs again right after the call in
            // onCreateView.
            if (menuType == 1) {
                loadScore();
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }
}
