/*
 * Robolectric tests that install two user apps and one FLAG_SYSTEM app, launch AppsActivity
 * through Launch, and check the list rows, sharing of ticked apps, the select-all toggle, the
 * menu's store links and size formatting. Rows are built by calling the list adapter's getView
 * directly, and what was shared is read back from the next started activity.
 */
package jp.ralroria.ncl.appsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppsActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Sizes of 1536 and 900 bytes produce the "1.5 KB" and "900 B" texts the list test
		// expects; Core's FLAG_SYSTEM should keep it off the list.
		Launch.install("Beta", "com.example.beta", apk(1536), 0);
		Launch.install("Alpha", "com.example.alpha", apk(900), 0);
		Launch.install("Core", "com.example.core", apk(10), ApplicationInfo.FLAG_SYSTEM);
		activity = Launch.start();
		list = (ListView)activity.findViewById(R.id.appList);
	}

	private File apk(int length) throws Exception {
		return Files.write(folder.newFile().toPath(), new byte[length]).toFile();
	}

	private View row(int position, View convertView) {
		return list.getAdapter().getView(position, convertView, list);
	}

	/**
	 * Flattens the share intent into action, type, subject and text; null means no activity
	 * started, which the tests treat as nothing shared.
	 */
	private String shared() {
		activity.findViewById(R.id.share_links_btn).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return null == intent ? null : intent.getAction() + " " + intent.getType() + " "
				+ intent.getStringExtra(Intent.EXTRA_SUBJECT) + "\n" + intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void listsNonSystemAppsSortedByLabelWithSizes() {
		String rows = "";
		for (int i=0; i<list.getAdapter().getCount(); i++) {
			View row = row(i, null);
			rows += ((TextView)row.findViewById(R.id.appTitle)).getText() + " " + ((TextView)row.findViewById(R.id.appSize)).getText() + ";";
		}
		// An Apps Share row of any size sits between Alpha and Beta, and Core must not appear.
		assertTrue(rows, rows.matches("Alpha 900 B;Apps Share .*;Beta 1.5 KB;"));
	}

	@Test
	public void sharesTickedAppsOnlyAndKeepsTicksWhenRowsAreReused() {
		assertNull(shared());
		View alphaRow = row(0, null);
		alphaRow.findViewById(R.id.appChecked).performClick();
		// Hands Alpha's ticked row back as convertView for Beta's position; the share must still
		// name only Alpha, so a reused row must not carry its tick over.
		row(2, alphaRow);
		assertEquals(Intent.ACTION_SEND + " text/plain My apps\nAlpha\nhttps://play.google.com/store/apps/details?id=com.example.alpha\n", shared());
	}

	@Test
	public void allTicksAndUnticksEveryApp() {
		View all = activity.findViewById(R.id.appAllChecked);
		all.performClick();
		String text = shared();
		assertTrue(text, text.contains("id=com.example.alpha\n") && text.contains("id=com.example.beta\n"));
		all.performClick();
		assertNull(shared());
	}

	@Test
	public void menuOpensTheStore() {
		shadowOf(activity).clickMenuItem(0);
		assertEquals("market://search?q=pub:AsEasy", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(1);
		assertEquals("market://details?id=jp.ralroria.ncl.appsshare", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void formatSizeSwitchesUnitsAt1024() {
		App app = new App();
		long[] sizes = {1023, 1024, 1024 * 1024};
		String[] shown = {"1023 B", "1.0 KB", "1.0 MB"};
		for (int i=0; i<sizes.length; i++) {
			app.setSize(sizes[i]);
			assertEquals(shown[i], app.getFormatSize());
		}
	}
}
