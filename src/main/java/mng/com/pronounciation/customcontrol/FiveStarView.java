/*
 * Compound view that inflates five star images and shows a count of them filled, left to right,
 * and the rest empty. Each setStar call stores the count and redraws at once.
 */
package mng.com.pronounciation.customcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mng.com.pronounciation.R;

public class FiveStarView extends LinearLayout {

	int countStar = 0;
	ImageView[] ivStars = new ImageView[5];

	public FiveStarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.five_star_view, this);

		ivStars[0] = findViewById(R.id.S_star0);
		ivStars[1] = findViewById(R.id.S_star1);
		ivStars[2] = findViewById(R.id.S_star2);
		ivStars[3] = findViewById(R.id.S_star3);
		ivStars[4] = findViewById(R.id.S_star4);
	}

	private void viewStars(){
		// Counts of 5 or more fill every star; zero or negative leave every star empty.
		for (int i = 0; i < 5; i++) {
			if (i < countStar) {
				ivStars[i].setImageResource(R.drawable.star_fill);
			} else {
				ivStars[i].setImageResource(R.drawable.star_empty);
			}
		}
	}
	
	public void setStar(float count){
		// The cast truncates toward zero, so 3.9 shows three stars.
		countStar = (int) count;
		viewStars();
	}

	public void setStar(int count) {
		countStar = count;
		viewStars();
	}
}
