// Stand-in for the analytics SDK's helper com.umeng.analytics.b, written from u.aly.an's call
// ("乱数发送需要的延迟时间"): a(window, id) is a delay in [0, window) ms, the same for the same device id.
package com.umeng.analytics;

import java.util.Random;

public class b {

	public static int a(int window, String id) {
		return new Random(id == null ? 0 : id.hashCode()).nextInt(window);
	}
}
