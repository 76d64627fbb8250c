// Stand-in for the analytics SDK's send-policy config u.aly.g, written from u.aly.an's calls:
// g.a(context).b() gives the config, whose a(default) is the send interval in ms and b(default) the
// latent window in ms, each with the given default when none is set. The values are kept in the
// context's preferences file "analytics_policy" (keys "send_interval", "latent_window").
package u.aly;

import android.content.Context;
import android.content.SharedPreferences;

public class g {

	private static g instance;

	private SharedPreferences preferences;

	private g(Context context) {
		preferences = context.getSharedPreferences("analytics_policy", Context.MODE_PRIVATE);
	}

	public synchronized static g a(Context context) {
		if (instance == null)
			instance = new g(context.getApplicationContext());
		return instance;
	}

	public a b() {
		return new a(preferences.getLong("send_interval", -1), preferences.getInt("latent_window", -1));
	}

	public static class a {

		private long sendInterval;

		private int latentWindow;

		a(long sendInterval, int latentWindow) {
			this.sendInterval = sendInterval;
			this.latentWindow = latentWindow;
		}

		/**
		 * 发送间隔, 没有配置时为 defaultValue
		 */
		public long a(long defaultValue) {
			return sendInterval < 0 ? defaultValue : sendInterval;
		}

		/**
		 * 乱数发送的时间窗口, 没有配置时为 defaultValue
		 */
		public int b(int defaultValue) {
			return latentWindow < 0 ? defaultValue : latentWindow;
		}
	}
}
