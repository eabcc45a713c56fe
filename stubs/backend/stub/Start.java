package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import galsalia.tv.cdtv2.framework.MainActivity;
import galsalia.tv.cdtv2.framework.SplashActivity;

/**
 * The start: runs the app under Robolectric, its host, against the backend stand-in serving the
 * sample data in stubs/data (each file at its path below that folder). It launches the
 * manifest's launcher activity, follows splash -> ad page -> main menu on the app's clock,
 * prints the texts the main menu shows and saves a screenshot to target/main-menu.png.
 * Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity main = toMainMenu();
		View root = main.getWindow().getDecorView();
		for (String text : texts(root, new ArrayList<String>())) System.out.println("main menu: " + text);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/main-menu.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	/** Serves stubs/data, launches the launcher activity and follows it to the main menu. */
	public static MainActivity toMainMenu() throws Exception {
		// the graphics runtime looks up its JDK classes once, here on the test's thread: a worker
		// thread of the app that did it first could abort the JVM
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		Backend.start();
		serve(Paths.get(System.getProperty("stub.data", "stubs/data")));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		Activity current = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		long end = System.currentTimeMillis() + 30000;
		while (!(current instanceof MainActivity) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) current = start(next);
		}
		// the main menu's own requests (getindex108) answer on worker threads
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		return (MainActivity) current;
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void serve(Path dir) throws IOException {
		try (Stream<Path> files = Files.walk(dir)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Backend.answerFile("/" + dir.relativize(p).toString().replace(File.separatorChar, '/'), p.toString());
			}
		}
	}

	private static List<String> texts(View v, List<String> into) {
		if (v.getVisibility() != View.VISIBLE) return into;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
		}
		return into;
	}
}
