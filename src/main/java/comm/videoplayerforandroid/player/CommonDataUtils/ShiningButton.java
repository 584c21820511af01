package comm.videoplayerforandroid.player.CommonDataUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose face shows a light streak sweeping across it, left to right, over and over.
 */
public class ShiningButton extends Button {

	private static final int STREAK_COLOR = 0x80FFFFFF;
	private final Paint streakPaint = new Paint();
	// stretches the streak, made once one pixel wide, and moves it across the face
	private final Matrix streakShift = new Matrix();
	// where the streak stands, from 0 (left of the face) to 1 (right of it)
	private float streakPosition;

	public ShiningButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gradient spans x 0 to 1, clear, bright, clear; CLAMP keeps everything past that span
		// clear, so only the streak shows.
		streakPaint.setShader(new LinearGradient(0, 0, 1, 0,
				new int[] { 0, STREAK_COLOR, 0 }, null, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float streakWidth = width / 4f;
		streakShift.setScale(streakWidth, 1);
		// For a width of 200 the streak is 50 wide: position 0 puts it at -50, just off the left
		// edge, and position 1 at 200, just off the right, so it enters and leaves whole.
		streakShift.postTranslate(streakPosition * (width + streakWidth) - streakWidth, 0);
		streakPaint.getShader().setLocalMatrix(streakShift);
		canvas.drawRect(0, 0, width, getHeight(), streakPaint);
		// Steps of 0.02 make 50 frames a sweep, about 1.5 s at 30 ms each; each draw posts the
		// next one.
		streakPosition = (streakPosition + 0.02f) % 1f;
		postInvalidateDelayed(30);
	}
}
