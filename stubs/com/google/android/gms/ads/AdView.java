// Stand-in for the AdMob banner: a plain grey box where the ad would be; nothing is loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
