/*
 * Shows a row of page dots for an image scroller. The scroller reports the current page index
 * through the callback, and the view then rebuilds one ImageView per page, with the current page
 * highlighted. It can also update a caption from a title list. Call setCount, and setPicTitle if
 * captions are wanted, before the first callback; a count of 0 shows no dots.
 */
package selritra.edu.cn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;

import java.util.List;

public class PageControlView extends LinearLayout implements ImageScrollView.ScrollToScreenCallback {

    private int count;
    private TextView txtTitleTextView;
    private List<String> listTitle = null;
    private Context context;

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void callback(int currentIndex) {
        generatePageControl(currentIndex);
    }

    
    public void generatePageControl(int currentIndex) {
    	// Clears the previous dots so each rebuild starts empty. Without this, every page change
    	// would add another full row.
    	removeAllViews();
    	if(listTitle!=null){
    		// currentIndex must be a valid index into the title list, or get throws.
    		txtTitleTextView.setText(listTitle.get(currentIndex));
    	}
    	
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(context);
            if (currentIndex == i) {
                iv.setImageResource(R.drawable.page_now);
            } else {
                iv.setImageResource(R.drawable.page);
            }

            iv.setLayoutParams(new LinearLayout.LayoutParams(1, 0));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in raw pixels, so adjacent dots sit 16 px apart.
            layoutParams.leftMargin = 8;
            layoutParams.rightMargin = 8;

            iv.setLayoutParams(layoutParams);
            addView(iv);
        }
    }
    
    /**
     * The new count takes effect only at the next generatePageControl call.
     */
    public void setCount(int count){
    	this.count = count;
    }
    
    
    /**
     * The TextView and list are set together, so the caption is updated only when both have been
     * supplied.
     */
    public void setPicTitle(TextView txttitle,List<String> list){
    	txtTitleTextView = txttitle;
    	listTitle = list;
    }
}
