/*
 * Shows the device's non-system apps in a checkable list and shares links to the ticked ones as
 * plain text. onCreate starts AsyncAppTask, which reads installed apps off the main thread behind
 * a spinner. The task then replaces apps and attaches an AppAdapter over that same list. Because
 * the adapter writes check states into the App objects, onClick reads them back from apps to build
 * the share text or to tick or clear them all. The options menu opens store pages, and analytics
 * sessions follow onStart and onStop.
 */
package jp.ralroria.ncl.appsshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsActivity extends Activity implements View.OnClickListener {

	/**
	 * Item ids for the options menu; onOptionsItemSelected switches on these values.
	 */
	private static final int MENU_ID_MORE_APPS = 0;
	private static final int MENU_ID_RATINGS = 1;
	
	private AdView adView = null;
	
	private Button shareLinksBtn = null;
	// non update UI
	private List<App> apps = new ArrayList<App>();
	/**
	 * Stays null until loading finishes, which onClick checks before notifying it.
	 */
	private AppAdapter appAdapter = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apps_layout);
		
		// Kept so the background task has the activity as a Context for its dialog and adapter.
		this.mContext = AppsActivity.this;
		
		// setting analytics log
		FlurryAgent.Builder builder = new FlurryAgent.Builder()
				.withLogEnabled(BuildConfig.DEBUG);
		builder.build(this, "YOUR_FLURRY_API_KEY");

		// start Async Task
		new AsyncAppTask().execute();

		adView = (AdView)this.findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		this.shareLinksBtn = (Button)this.findViewById(R.id.share_links_btn);
		this.shareLinksBtn.setOnClickListener(this);
		
		this.appAllChecked = (CheckBox)this.findViewById(R.id.appAllChecked);
		this.appAllChecked.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	private Activity mContext = null;
	
	private ProgressDialog mProgressDialog = null;
	

	private class AsyncAppTask extends AsyncTask<Void, Void, List<App>> {
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getString(R.string.loading_text));
			// Cancelling only hides the dialog; the task keeps running and still fills the list.
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
		
		@Override
		protected List<App> doInBackground(Void... params) {
			List<App> loaded = new ArrayList<App>();

			PackageManager packageManager = getPackageManager();
			List<ApplicationInfo> appsList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
			// Sorting by display label fixes the order of the rows and of the links in the shared
			// text.
			Collections.sort(appsList, new ApplicationInfo.DisplayNameComparator(packageManager));
			
			for (ApplicationInfo appInfo : appsList) {
				// Keeps apps whose system flag bit is clear, so system apps are left out of the
				// list.
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
					Drawable thumbnail = appInfo.loadIcon(packageManager);
					CharSequence title = appInfo.loadLabel(packageManager);
					
					App app = new App();
					app.setThumbnail(thumbnail);
					app.setTitle(title.toString());
					app.setPackageName(appInfo.packageName);
					// Size is the byte length of the app's installed package file, later shown
					// through getFormatSize.
					app.setSize(new File(appInfo.sourceDir).length());
					loaded.add(app);
				}
			}
			return loaded;
		}
		
		@Override
		protected void onPostExecute(List<App> result) {
			// The adapter wraps this same list, so ticks made in rows are seen by onClick through
			// apps.
			apps = result;
			appAdapter = new AppAdapter(mContext, 0, apps);
			ListView appList = (ListView)findViewById(R.id.appList);
			appList.setAdapter(appAdapter);
			mProgressDialog.dismiss();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_links_btn) {
			// Before loading finishes, apps is the empty initial list, so the body stays empty and
			// nothing is sent.
			StringBuffer body = new StringBuffer();
			
			for (int i=0; i<apps.size(); i++) {
				App app = apps.get(i);
				if (app.isChecked()) {
					// Each ticked app adds one link_body string filled with its title and package
					// name. For two ticked apps, the body is their two strings joined in list
					// order, with no separator added here.
					String link = getString(R.string.link_body, app.getTitle(), app.getPackageName());
					body.append(link);
				}
			}
			// The send intent starts only when at least one app was ticked.
			if (body.length() > 0) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.link_title));
				intent.putExtra(Intent.EXTRA_TEXT, body.toString());
				startActivity(intent);
			}
		} else if (v.getId() == R.id.appAllChecked) {
			CheckBox appAllChecked = (CheckBox)v;
			boolean isChecked = appAllChecked.isChecked();
			
			if (null != apps && apps.size() > 0) {
				for (int i=0; i<apps.size(); i++) {
					App app = apps.get(i);
					app.setChecked(isChecked);
				}
				// the adapter is only set once loading has finished
				if (appAdapter != null) {
					// Redraws the rows so their check boxes take the new values through getView.
					appAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ID_MORE_APPS, Menu.NONE, getString(R.string.more_apps));
		menu.add(Menu.NONE, MENU_ID_RATINGS, Menu.NONE, getString(R.string.action_ratings));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the two handled items and false for any other id so other handlers may
		// process it.
		switch (item.getItemId()) {
		case MENU_ID_MORE_APPS: {
			Uri uri = Uri.parse("market://search?q=pub:AsEasy");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
			break;
		}
		case MENU_ID_RATINGS: {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
			break;
		}
		default:
			return false;
		}
		return true;
	}
	
	private CheckBox appAllChecked = null;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each session begun here is ended in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
