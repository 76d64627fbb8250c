// Stand-in for the analytics SDK's log store u.aly.ab, written from u.aly.an's calls: an asks it
// whether there is nothing to send and when the last send was.
package u.aly;

public interface ab {

	/**
	 * 没有要发送的日志, 或者正在发送
	 */
	boolean f();

	/**
	 * 上次发送的时间 (ms)
	 */
	long o();
}
