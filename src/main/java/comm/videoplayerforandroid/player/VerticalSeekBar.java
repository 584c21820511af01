/*
 * A SeekBar drawn and driven vertically by swapping width and height. Measuring and size changes
 * pass swapped dimensions to SeekBar, and onDraw rotates the canvas so the horizontal track runs
 * upward from the bottom. Touches map their Y position straight to progress. A separate thumb
 * drawable, read from the VerticalSeekBar styleable, is placed by drawThumb according to progress.
 */
package comm.videoplayerforandroid.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The styleable's thumb is taken as the thumb drawable; the one-argument constructor
        // skips this, so its thumb is null and no thumb is drawn.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyle, 0);
        setCustomThumb(a.getDrawable(R.styleable.VerticalSeekBar_android_thumb));
        TypedArray b = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.mirrorForRtl});
        mirrorForRtl = b.getBoolean(0, false);
        a.recycle();
        b.recycle();
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by -getHeight maps a drawn point (x, y) to (y, height
        // - x), so track start 0 lands at the bottom edge.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        // The custom thumb is drawn before super.onDraw, so the track and any SeekBar thumb paint
        // over it.
        drawThumb(c);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped so SeekBar measures its track along the height; the result
        // is swapped back for this view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing h and w makes SeekBar lay out its track along the height, matching the rotated
        // drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y grows downward, so progress is inverted: with max 100 and height 400, a touch
                // at y=100 gives 100 - 25 = 75. setProgress clamps touches outside the view to
                // 0..max.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Running this again with the current size makes SeekBar lay out its track and
                // thumb against the swapped size.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            default:
                break;
        }
        // Every event is consumed while enabled, including actions that change no progress.
        return true;
    }
    private Drawable customThumb;
    private boolean mirrorForRtl = false;

    /**
     * Invalidates so the next draw uses the new thumb.
     */
    public void setCustomThumb(Drawable thumb) {
        customThumb = thumb;
        invalidate();
    }

    public Drawable getCustomThumb() {
        return customThumb;
    }

    private void drawThumb(Canvas canvas) {
        Drawable thumb = getCustomThumb();
        if (thumb != null) {
            // In the rotated canvas the track runs along the height, so the height minus the
            // vertical padding is its usable length.
            final int availableWidth = getHeight() - getPaddingTop() - getPaddingBottom();
            final int thumbWidth = thumb.getIntrinsicWidth();
            final int thumbHeight = thumb.getIntrinsicHeight();
            final int thumbPos = availableWidth - thumbWidth + getThumbOffset()*2;
            // Example: height 500, no padding, thumb 40 wide, offset 0 give thumbPos 460; at
            // progress 50 of 100, l = 230.
            int l = (int) (getScale() * thumbPos + 0.5f);
            final int t, b;
            // At offset Integer.MIN_VALUE the thumb keeps its current top and bottom; otherwise it
            // spans 0 to its intrinsic height.
            if (getThumbOffset() == Integer.MIN_VALUE) {
                final Rect bounds = thumb.getBounds();
                t = bounds.top;
                b = bounds.bottom;
            } else {
                t = 0;
                b = thumbHeight;
            }
            // When the layout is RTL and mirrorForRtl is set, the position is counted from the
            // other end of the track.
            if (isLayoutRtl() && mirrorForRtl) {
                l = thumbPos - l;
            }
            int r = l + thumbWidth;

            final Rect bounds = thumb.getBounds();
            thumb.setBounds(l, t, r, b);

            canvas.save();
            // The thumb is turned back 90 degrees about the center of its bounds, so it stays
            // upright on the rotated canvas.
            canvas.rotate(90, bounds.exactCenterX(), bounds.exactCenterY());
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    // RTL-related method (overrides the framework's hidden one)
    public boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private float getScale() {
        int max = getMax();
        // This is the filled fraction of the track, and it is 0 when max is 0 or less, which
        // avoids dividing by zero.
        return max > 0 ? (float) getProgress() / (float) max : 0;
    }

}
