/*
 * install and start are shared with AppsActivityTest. install registers packages in Robolectric's
 * shadow package manager, so every install must come before start. start builds AppsActivity and
 * pumps the main looper until its list has an adapter. launch feeds parsed property entries
 * through the same path and draws the window with native graphics.
 */
package jp.ralroria.ncl.appsshare;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: installs the apps in -Dapps=Label:package:file,... launches AppsActivity, saves the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		for (String app : System.getProperty("apps", "").split(",")) {
			String[] parts = app.split(":");
			// Entries without exactly three colon-separated parts are skipped, including the
			// single empty entry that results when the property is unset.
			if (parts.length == 3) {
				install(parts[0], parts[1], new File(parts[2]), 0);
			}
		}
		View screen = start().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void install(String label, String packageName, File apk, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static AppsActivity start() throws InterruptedException {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		AppsActivity activity = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
		ListView list = (ListView)activity.findViewById(R.id.appList);
		// Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper so
		// posted work can set the adapter; if it never does, start returns anyway.
		for (int i=0; i<500 && null == list.getAdapter(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs work posted after the adapter was set.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
