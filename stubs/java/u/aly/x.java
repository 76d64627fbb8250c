// Stand-in for the analytics SDK's send-policy listener u.aly.x, written from u.aly.an's calls
// (an takes the send-policy config through a(g.a)).
package u.aly;

public interface x {

	/**
	 * 收到发送策略配置
	 */
	void a(g.a config);
}
