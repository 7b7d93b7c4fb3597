/*
 * Binds each App to a row that shows its icon, title, formatted size and a check box. Check box
 * changes are written straight back to that App, so the wrapped list holds the user's selection.
 */
package jp.ralroria.ncl.appsshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppAdapter extends ArrayAdapter<App> {

	private LayoutInflater layoutInflater;
	
	public AppAdapter(Context context, int resource, List<App> appList) {
		super(context, resource, appList);
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final App app = getItem(position);
		// Rows are recycled: a view passed back in is reused and only its contents are rebound.
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.app, null);
		}
		
		ImageView appThumbnail = (ImageView)convertView.findViewById(R.id.appThumbnail);
		appThumbnail.setImageDrawable(app.getThumbnail());
		
		TextView appTitle = (TextView)convertView.findViewById(R.id.appTitle);
		appTitle.setText(app.getTitle());
		
		TextView appSize = (TextView)convertView.findViewById(R.id.appSize);
		appSize.setText(app.getFormatSize());
		
		CheckBox appChecked = (CheckBox)convertView.findViewById(R.id.appChecked);
		// The listener is replaced before setChecked below, so when a recycled row's box changes
		// state it updates this row's App, not the App the view showed before.
		appChecked.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setChecked(isChecked);
			}
		});
		appChecked.setChecked(app.isChecked());
		
		return convertView;
	}
}
