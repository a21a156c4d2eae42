/*
 * ListView adapter for practice entries: each row shows the IPA symbol taken from the title in a
 * randomly coloured circle, the full title and a five star score. Rows are reused through a view
 * holder stored as the view's tag, and setData swaps the list and redraws. Items must be
 * PronounListItem, since getItem and getView cast to it.
 */
package mng.com.pronounciation.customcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.entity.PronounListItem;

public class PracticeListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<?> arr;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder;
	
	public PracticeListAdapter(Context context, ArrayList<?> arr) {
		this.context = context;
		this.arr = arr;
	}

	@Override
	public int getCount() {
	    return arr != null ? arr.size() : 0;
	}

	@Override
	public PronounListItem getItem(int position) {
	    return (PronounListItem) arr.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Every row reports id 0, so ids cannot tell rows apart.
	    return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches views only for a new row; a recycled convertView brings its holder
		// back through its tag.
		if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_practice_list, parent, false);
            holder.tvIcon = convertView.findViewById(R.id.icon_text);
            holder.tvTitle = convertView.findViewById(R.id.title);
            holder.starView = convertView.findViewById(R.id.star);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
        	final PronounListItem item = (PronounListItem) arr.get(position);
        	if (item != null) {
        		GradientDrawable drawable = (GradientDrawable)holder.tvIcon.getBackground();
        		// A new random colour is chosen on each bind, so a row can change colour when it
        		// scrolls back into view.
        		drawable.setColor(Color.parseColor(Utility.getRandomColor()));
        		
				if (!Utility.isNullOrEmpty(item.getTitle())){
					try {
						//display IPA symbol
						int idx1 = item.getTitle().indexOf("/") + 1;
						int idx2 = item.getTitle().lastIndexOf("/");
						// That case reads to the end of the title, so "cat" shows whole and "a /b"
						// shows "b".
						if(idx2==(idx1-1)) idx2 = item.getTitle().trim().length();	
						holder.tvIcon.setText(item.getTitle().trim().substring(idx1, idx2));
					} catch (Exception e) {
						// A bad index range is caught here so the title and stars are still set.
						Utility.handleException(e);
					}
	        		holder.tvTitle.setText(item.getTitle());
				} else {
					holder.tvIcon.setText("");
					holder.tvTitle.setText("");
				}
				// FiveStarView truncates the score to whole stars.
				holder.starView.setStar(item.getStar());
			}
		} catch (Exception e) {
			Utility.handleException(e);
		}
		
		return convertView;
	}
	
	public void setData(ArrayList<PronounListItem> data){
		arr = data;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
        public TextView tvIcon;
        public TextView tvTitle;
        public FiveStarView starView;
    }
}
