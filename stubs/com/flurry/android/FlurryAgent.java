// Stand-in for the Flurry analytics SDK: the members AppsActivity calls, doing nothing; no data is logged or sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static class Builder {

		public Builder withLogEnabled(boolean logEnabled) {
			return this;
		}

		public void build(Context context, String apiKey) {
		}
	}
}
