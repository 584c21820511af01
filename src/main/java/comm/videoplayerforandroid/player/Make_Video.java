/*
 * A VideoView whose size comes from setDisplaySize rather than from layout. That method stores the
 * size, fixes the surface to it and requests a new layout; until it is called, onMeasure reports
 * 800 by 300.
 */
package comm.videoplayerforandroid.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Make_Video extends VideoView {

	int height=300;
	int width=800;

    public Make_Video(Context context) 
    {
        super(context);
    }

    public Make_Video(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    public void setDisplaySize(int width, int height)
    {
        this.height=height;
        this.width=width;
        this.getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec ) 
    {
        // Parent measure specs are ignored, so layout constraints never change this size.
        setMeasuredDimension(width, height);
    }

}
