/*
 * An ImageView for the album and video grid cells that always measures itself as a square.
 */
package comm.videoplayerforandroid.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LastVideoView extends ImageView
    {
	 
	public LastVideoView(Context context)
	{
	   super(context);
	  
	}

	public LastVideoView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	}

	public LastVideoView(Context context, AttributeSet attrs,int defStyle)
	{
	    super(context, attrs, defStyle);
	       
	}

	 // keeps the view square: height follows the measured width
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	 {
	   // The superclass pass must run first so getMeasuredWidth holds the settled width; a cell
	   // measured 240 px wide becomes 240 by 240.
	   super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	   setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
	 }
	
	
	
    }
