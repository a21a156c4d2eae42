/*
 * ListView adapter for pronunciation entries: each row shows a thumbnail drawable named by the
 * item, its title, a description and a five star score. Views are cached in a holder kept as the
 * row's tag and reused when the list recycles rows, and setData replaces the list and redraws.
 */
package mng.com.pronounciation.customcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mng.com.pronounciation.R;
import mng.com.pronounciation.common.Utility;
import mng.com.pronounciation.entity.PronounListItem;

public class PronounListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<?> arr;
	/**
	 * Overwritten in each getView call and only valid for the row being bound.
	 */
	private ViewHolder holder;
	
	public PronounListAdapter(Context context, ArrayList<?> arr) {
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
	    // All rows share id 0.
	    return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and has its views looked up; recycled rows fetch the holder
		// from the tag.
		if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_pronoun_list, parent, false);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvDescription = convertView.findViewById(R.id.tvDes);
            holder.imgThumbnail = convertView.findViewById(R.id.thumbnail);
            holder.starView = convertView.findViewById(R.id.star);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
        	final PronounListItem item = (PronounListItem) arr.get(position);
			if (item != null) {
				// Looks the drawable up by name at run time; getIdentifier returns 0 when no
				// drawable has that name.
				int imageResource = context.getResources().getIdentifier("mng.com.pronounciation:drawable/" + item.getThumbnail(), null, null);

				holder.imgThumbnail.setImageResource(imageResource);
				holder.tvName.setText(item.getTitle());
				holder.tvDescription.setText(item.getPronounDescription());
				holder.starView.setStar(item.getStar());
		    }
		} catch (Exception e) {
			Utility.handleException(e);
		}

		return convertView;
	}
	
	/**
	 * Replaces the list reference instead of copying it, then asks the ListView to rebuild its
	 * rows.
	 */
	public void setData(ArrayList<PronounListItem> data){
		arr = data;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
        public TextView tvName;
        public TextView tvDescription;
        public ImageView imgThumbnail;
        public FiveStarView starView;
    }
}
