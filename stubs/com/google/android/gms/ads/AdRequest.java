// Stand-in for the AdMob ad request: built and handed to the stand-in AdView, which sends nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
