package comm.videoplayerforandroid.player.CommonDataUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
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
	// where the streak stands, from 0 (left of the face) to 1 (right of it)
	private float streakPosition;

	public ShiningButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float streakWidth = width / 4f;
		float left = streakPosition * (width + streakWidth) - streakWidth;
		streakPaint.setShader(new LinearGradient(left, 0, left + streakWidth, 0,
				new int[] { 0, STREAK_COLOR, 0 }, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, getHeight(), streakPaint);
		streakPosition = (streakPosition + 0.02f) % 1f;
		postInvalidateDelayed(30);
	}
}
