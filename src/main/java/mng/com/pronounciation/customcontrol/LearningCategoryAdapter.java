/*
 * RecyclerView adapter that shows each learning category as a coloured circle holding the title's
 * first letter, the title and a symbol description. Tapping a row opens PronounListActivity with
 * that item's title and category symbol. Any failure while binding is printed and the row is left
 * partly bound.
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

import java.util.List;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.entity.MyMenuItem;
import mng.com.pronounciation.main.PronounListActivity;

public class LearningCategoryAdapter extends RecyclerView.Adapter<LearningCategoryAdapter.MyViewHolder>{
	
	private List<MyMenuItem> lstMenu;
    private Context context;

    /**
     * Holds the three text views looked up once per inflated row, so rebinding skips findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIcon, tvTitle, tvDescription;

        public MyViewHolder(View view) {
            super(view);
            tvIcon = view.findViewById(R.id.icon_text);
            tvTitle = view.findViewById(R.id.title);
            tvDescription = view.findViewById(R.id.description);
        }
    }

    public LearningCategoryAdapter(List<MyMenuItem> lstMenu, Context context) {
        this.lstMenu = lstMenu;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_learning, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
    	try {
    		MyMenuItem item = lstMenu.get(position);
    		if(item != null){
    			// display color to tv icon
    			GradientDrawable drawable = (GradientDrawable) holder.tvIcon.getBackground();
    			// parseColor throws on a malformed colour string, which likewise ends the bind
    			// early.
    			drawable.setColor(Color.parseColor(item.getColor()));
    			
    			//display name
    			if(!Utility.isNullOrEmpty(item.getTitle())){
    				//display first character
    				holder.tvIcon.setText(String.valueOf(item.getTitle().charAt(0)));
    				holder.tvTitle.setText(item.getTitle());
    			}
    			//display description
    			if(!Utility.isNullOrEmpty(item.getDescription()))
    				holder.tvDescription.setText(item.getDescription());
    			else 
    				holder.tvDescription.setText("");
    			
    			holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// item is captured by the listener, so the tap uses the row bound at
							// that moment; the category symbol chooses what the next screen lists.
							Intent i = PronounListActivity.getInstance(context, item.getTitle(), item.getCategorySymbol());
							context.startActivity(i);
						} catch (Exception ex) {
							Utility.handleException(ex);
						}						
					}
				});
    		}
    	}
    	catch (Exception ex) {
			Utility.handleException(ex);
		}
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return lstMenu != null? lstMenu.size(): 0;
    }
    
}
