/*
 * Decides whether analytics data should be sent now, going by the time since the last send that
 * store records. One instance is built on the first call and configured from g.a. When a() returns
 * true it records delay and elapsed, and b() and c() then read those values.
 */
package u.aly;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

public class an implements x {
    private final long maxInterval = 1296000000L;

    private final long minInterval = 129600000L;

    private final int maxLatentWindow = 1800000;
    private final int defaultLatentWindow = 10000;//10seconds
    private long sendInterval = maxInterval;
    private int latentWindow = defaultLatentWindow;

    private static an instance = null;

    private Context context = null;

    private com.umeng.analytics.h session = null;

    private ab store = null;

    private long delay = 0; // 乱数发送需要的延迟时间

    private long elapsed = 0; // 实际距上次发送的时间


    private an(Context context, ab store) {
        this.context = context;
        session = com.umeng.analytics.h.a(context);
        this.store = store;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their arguments.
     */
    public synchronized static an a(Context context, ab store) {
        if (instance == null) {
            instance = new an(context, store);
            g.a config = g.a(context)
                    .b();

            instance.a(config);
        }
        return instance;
    }

    /**
     * Returns false if session.g() or store.f() is true. Past sendInterval it derives delay from
     * latentWindow and the id; past only minInterval it uses zero delay. A false result leaves
     * delay and elapsed unchanged.
     */
    public boolean a() {

        if (session.g()) {
            return false;
        }
        if (store.f()) {
            return false;
        }

        long current = System.currentTimeMillis();
        long lastSendTime = store.o();
        long interval = current - lastSendTime;
        if (interval > sendInterval) {
            String id = c.a(context);
            delay = com.umeng.analytics.b.a(latentWindow, id);
            elapsed = interval;
            return true;
        } else if (interval > minInterval) {
            delay = 0;
            elapsed = interval;
            return true;
        }
        return false;
    }

    public long b() {
        return delay;
    }

    public long c() {
        return elapsed;
    }

    @Override
    public void a(g.a config) {
        // A latent value of 0 falls back to AnalyticsConfig.sLatentWindow when that is in (0,
        // maxLatentWindow], otherwise 10000. For example, 5000 gives 5000, and 2000000 gives
        // 10000.
        sendInterval = config.a(maxInterval);
        int latent = config.b(0);
        if (latent == 0) {
            if (AnalyticsConfig.sLatentWindow > 0 && AnalyticsConfig.sLatentWindow <= maxLatentWindow) {
                latentWindow = AnalyticsConfig.sLatentWindow;
            } else {
                latentWindow = defaultLatentWindow;
            }
        } else {
            latentWindow = latent;
        }
    }
}
