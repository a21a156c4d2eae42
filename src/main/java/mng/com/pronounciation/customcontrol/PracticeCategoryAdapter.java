/*
 * RecyclerView adapter for practice categories: each row shows a coloured icon, title, description
 * and an arc showing the item's star score as a percentage. Tapping a row opens
 * PracticeListActivity with that item's title and category symbol. Binding errors are caught and
 * printed, leaving the row partly bound.
 */
package mng.com.pronounciation.customcontrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.List;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.entity.MyMenuItem;
import mng.com.pronounciation.main.PracticeListActivity;

public class PracticeCategoryAdapter extends RecyclerView.Adapter<PracticeCategoryAdapter.MyViewHolder> {


    private List<MyMenuItem> lstMenu;
    private Context context;

    /**
     * Caches the row's views once per inflated layout so later binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDescription;
        private View vIcon;
        private ArcProgress progress;

        public MyViewHolder(View view) {
            super(view);
            vIcon = view.findViewById(R.id.view_icon);
            tvTitle = view.findViewById(R.id.title);
            tvDescription = view.findViewById(R.id.description);
            progress= view.findViewById(R.id.arc_progress);
        }
    }

    public PracticeCategoryAdapter(List<MyMenuItem> lstMenu, Context context) {
        this.lstMenu = lstMenu;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_practice, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            MyMenuItem item = lstMenu.get(position);
            if (item != null) {
                // display color to view icon
                GradientDrawable drawable = (GradientDrawable) holder.vIcon.getBackground();
                drawable.setColor(Color.parseColor(item.getColor()));

                //display name
                if (!Utility.isNullOrEmpty(item.getTitle()))
                    holder.tvTitle.setText(item.getTitle());

                //display description
                if (!Utility.isNullOrEmpty(item.getDescription()))
                    holder.tvDescription.setText(item.getDescription());
                else
                    holder.tvDescription.setText("");

                //display progress
                holder.progress.setProgress((int) (item.getStar() / 5f * 100));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The category symbol passed here decides which practice items the
                            // next screen loads.
                            Intent i = PracticeListActivity.getInstance(context, item.getTitle(), item.getCategorySymbol());
                            context.startActivity(i);
                        } catch (Exception ex) {
                            Utility.handleException(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Utility.handleException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Reports no rows when the list is null.
        return lstMenu != null ? lstMenu.size() : 0;
    }
}
