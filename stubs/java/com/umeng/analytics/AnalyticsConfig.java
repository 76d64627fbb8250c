// Stand-in for the analytics SDK's AnalyticsConfig, written from u.aly.an's use: the latent window
// set by the app, in ms; 0 means unset.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static int sLatentWindow = 0;
}
