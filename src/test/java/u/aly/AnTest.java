package u.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** an: whether an analytics send is due, with its delay and elapsed time, in its three intervals. */
@RunWith(RobolectricTestRunner.class)
public class AnTest {

	/**
	 * 86,400,000 ms.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	@Test
	public void sendIsDueAfterOneAndAHalfDaysAndSpreadAfterFifteen() {
		Context context = RuntimeEnvironment.getApplication();
		final long[] lastSend = { 0 };
		// The anonymous ab answers false from f and lastSend from o, so each case below changes
		// only lastSend.
		an policy = an.a(context, new ab() {
			public boolean f() {
				return false;
			}

			public long o() {
				return lastSend[0];
			}
		});

		// under 1.5 days: not yet
		lastSend[0] = System.currentTimeMillis() - DAY;
		assertFalse(policy.a());

		// between 1.5 and 15 days: at once
		lastSend[0] = System.currentTimeMillis() - 2 * DAY;
		assertTrue(policy.a());
		assertEquals(0, policy.b());
		// The 1000 ms tolerance covers the clock moving between setting lastSend and calling c().
		assertEquals(2 * DAY, policy.c(), 1000);

		// over 15 days: after a delay inside the 10 s window, the same for the same device
		lastSend[0] = System.currentTimeMillis() - 16 * DAY;
		assertTrue(policy.a());
		assertEquals(com.umeng.analytics.b.a(10000, c.a(context)), policy.b());
		// The delay lies in [0, 10000) ms.
		assertTrue(policy.b() >= 0 && policy.b() < 10000);
		assertEquals(16 * DAY, policy.c(), 1000);
	}
}
