// The start: plays the phone's part to run the app under Robolectric, its host here, on a folder
// of videos. It serves the folder through the media-store stand-in, grants the storage permission
// as a user would, launches SplashActivity, then applies the taps given after the folder: a view's
// id name (skip_ad, pause1, ...), NAME:N for item N of a grid (GridviewList:0), or back for the back
// key. Between steps it lets a few seconds run and follows the activities that the app starts;
// after each step it prints the screen's texts and writes the screen as a PNG under target/start/.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import comm.videoplayerforandroid.player.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		System.setProperty("media.dir", new File(args[0]).getAbsolutePath());
		System.setProperty("start.steps", String.join(" ", List.of(args).subList(1, args.length)));
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<? extends Activity> controller;
	private int toasts;
	private int screens;

	@Test
	public void run() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(SplashActivity.class).setup();
		show("start");
		for (String step : System.getProperty("start.steps").split(" ")) {
			if (!step.isEmpty()) {
				tap(step);
				show(step);
			}
		}
	}

	private void tap(String step) {
		Activity activity = controller.get();
		Dialog dialog = openDialog();
		if (step.equals("back")) {
			if (dialog != null) {
				dialog.onBackPressed();
			} else {
				activity.onBackPressed();
			}
			return;
		}
		String[] parts = step.split(":");
		int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
		if (id == 0) {
			// a view of the system's own, such as a dialog's button1 and button2
			id = activity.getResources().getIdentifier(parts[0], "id", "android");
		}
		View view = dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + parts[0] + " on the screen");
		}
		if (parts.length == 1) {
			view.performClick();
		} else {
			shadowOf((AdapterView<?>) view).performItemClick(Integer.parseInt(parts[1]));
		}
	}

	// lets time run, follows the activities started meanwhile, then prints and pictures the screen
	private void show(String step) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			controller.pause().stop();
			controller = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		}
		Activity activity = controller.get();
		System.out.println("== after " + step + ": " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (closed)" : ""));
		List<String> texts = new ArrayList<String>();
		View root = activity.getWindow().getDecorView();
		collectTexts(root, texts);
		Dialog dialog = openDialog();
		if (dialog != null) {
			texts.add("| dialog:");
			collectTexts(dialog.getWindow().getDecorView(), texts);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			texts.add("| toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println(String.join("\n", texts));

		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		root.draw(canvas);
		if (dialog != null) {
			View dialogView = dialog.getWindow().getDecorView();
			canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		File file = new File("target/start", String.format("%02d-%s.png", screens++, step.replace(':', '_')));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}

	// the dialog that the activity on screen shows, if any
	private Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean shown = dialog != null && dialog.isShowing()
				&& ((ContextWrapper) dialog.getContext()).getBaseContext() == controller.get();
		return shown ? dialog : null;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
