// Stand-in for the blur library that the splash calls as a.a.a.a_2 (its real package is not
// served here): a small working replacement. It draws the captured view into a bitmap scaled down
// by the sampling factor, box-blurs that over the radius, lays the colour over it and shows the
// result in the target ImageView.
package a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class a_2 {

	private final Context context;
	private int radius;
	private int sampling = 1;
	private int color = Color.TRANSPARENT;

	private a_2(Context context) {
		this.context = context;
	}

	public static a_2 a(Context context) {
		return new a_2(context);
	}

	// blur radius, in pixels of the scaled-down bitmap
	public a_2 a(int radius) {
		this.radius = radius;
		return this;
	}

	// how many times smaller the blurred bitmap is than the view
	public a_2 b(int sampling) {
		this.sampling = sampling;
		return this;
	}

	// colour laid over the blur
	public a_2 c(int color) {
		this.color = color;
		return this;
	}

	// the view whose picture is blurred
	public Capture a(View view) {
		return new Capture(view);
	}

	public class Capture {

		private final View view;

		Capture(View view) {
			this.view = view;
		}

		// blurs the captured view into the target
		public void a(ImageView target) {
			int width = Math.max(1, view.getWidth() / sampling);
			int height = Math.max(1, view.getHeight() / sampling);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.scale(1f / sampling, 1f / sampling);
			view.draw(canvas);

			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			blurLines(pixels, height, width, width, 1);
			blurLines(pixels, width, height, 1, width);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			new Canvas(bitmap).drawColor(color, PorterDuff.Mode.SRC_ATOP);
			target.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	// averages each pixel of each line with its neighbours within the radius, channel by channel
	private void blurLines(int[] pixels, int lines, int length, int lineStep, int step) {
		int[] line = new int[length];
		for (int l = 0; l < lines; l++) {
			int start = l * lineStep;
			for (int i = 0; i < length; i++) {
				int alpha = 0, red = 0, green = 0, blue = 0, count = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int pixel = pixels[start + k * step];
					alpha += pixel >>> 24;
					red += (pixel >> 16) & 0xff;
					green += (pixel >> 8) & 0xff;
					blue += pixel & 0xff;
					count++;
				}
				line[i] = (alpha / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
			}
			for (int i = 0; i < length; i++) {
				pixels[start + i * step] = line[i];
			}
		}
	}
}
