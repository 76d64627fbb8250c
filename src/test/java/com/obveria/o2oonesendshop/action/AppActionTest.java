/*
 * Tests the network layer through AppAction and BaseAction against Backend. Each action's key is
 * first resolved to a URL by BaseAction.getRequestUrl, which is the base call, and only then is
 * the action itself sent. Calls records the handler callbacks in order, so the tests can compare
 * whole sequences. Backend.proxyTo points requests at another port, either a closed one or a
 * loopback capture server, and Backend.start points them back.
 */
package com.obveria.o2oonesendshop.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.baidu.location.BDLocation;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.testsupport.Backend;
import com.sun.net.httpserver.HttpServer;

/** The network layer, as the app calls it through AppAction, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppActionTest {

	@Before
	public void startBackend() {
		Backend.start();
	}

	/**
	 * Restores Backend after each test, so a proxyTo set by one test never carries into the next.
	 */
	@After
	public void restoreProxy() {
		Backend.start();
	}

	@Test
	public void keyResolvesAndRightLoginAnswers200() {
		Url url = resolve(AppAction.SHOP_LOGIN);
		assertTrue(url.url, url.url.startsWith("http://delivery.example/"));

		// the stand-in only accepts these after decoding the Base64 parameters
		Calls shop = new Calls();
		AppAction.getInstance().postLogin(null, "13800000001", "123456", shop);
		Backend.idleUntil(shop::finished);
		// A good login calls success, then finish, then onFinish. The entity holds the shop fields
		// returned by the backend.
		assertEquals(Arrays.asList("success", "finish", "onFinish"), shop.calls);
		assertEquals("1", FastJsonUtils.getStr(shop.entity.getObj(), "shop_id"));
		assertEquals("好邻居便利店", FastJsonUtils.getStr(shop.entity.getObj(), "shop_name"));

		Calls courier = new Calls();
		AppAction.getInstance().getPeisongLogin(null, "13900000001", "123456", courier);
		Backend.idleUntil(courier::finished);
		assertEquals("张师傅", FastJsonUtils.getStr(courier.entity.getObj(), "dm_name"));
	}

	@Test
	public void wrongLoginReachesBothFailCallbacksWithTheMessage() {
		Calls calls = new Calls();
		AppAction.getInstance().postLogin(null, "13800000001", "wrong", calls);
		Backend.idleUntil(calls::finished);
		// A wrong password reaches the entity failure first and then the message failure. Only a
		// message is passed there, with no Throwable, and the message matches the entity's.
		assertEquals(Arrays.asList("failEntity", "fail", "finish", "onFinish"), calls.calls);
		assertEquals("账号信息有误", calls.entity.getMessage());
		assertNull(calls.error);
		assertEquals("账号信息有误", calls.message);
	}

	@Test
	public void unreachableServerAndUnknownKeyFail() throws Exception {
		// Opens a socket on a free port and closes it at once. Nothing then listens on that port,
		// so connecting to it fails.
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// the base call itself gets no answer
		Backend.proxyTo(closed);
		Calls noBase = new Calls();
		AppAction.getInstance().postLogin(null, "13800000001", "123456", noBase);
		Backend.idleUntil(noBase::finished);
		// When the base call fails, only fail and finish come. The action is never sent, so
		// neither failure nor onFinish arrives.
		assertEquals(Arrays.asList("fail", "finish"), noBase.calls);
		assertNotNull(noBase.error);
		assertNotNull(noBase.message);

		// the table is known, the action gets no answer
		Backend.start();
		// Resolving again with the normal backend fills the table before requests are redirected,
		// so only the action request meets the closed port.
		resolve(AppAction.SHOP_LOGIN);
		Backend.proxyTo(closed);
		Calls noAction = new Calls();
		AppAction.getInstance().postLogin(null, "13800000001", "123456", noAction);
		Backend.idleUntil(noAction::finished);
		// A failure at the HTTP level calls failure first, and then the same fail, finish and
		// onFinish that close the other paths.
		assertEquals(Arrays.asList("failure", "fail", "finish", "onFinish"), noAction.calls);
		assertNotNull(noAction.error);

		Url unknown = resolve("no_such_key");
		// An unknown key yields no URL and a message naming the key.
		assertNull(unknown.url);
		assertTrue(unknown.message, unknown.message.contains("no_such_key"));
	}

	@Test
	public void siteMoneySendsItsStatus() throws Exception {
		resolve(AppAction.SHOP_LOGIN);
		List<String> forms = new ArrayList<String>();
		// A loopback server on a free port records each form body and answers code 200 with an
		// empty message and obj.
		HttpServer capture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		capture.createContext("/", exchange -> {
			forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = "{\"code\":\"200\",\"message\":\"\",\"obj\":\"\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		capture.start();
		try {
			// The redirect comes after resolving, so the URL table still comes from the normal
			// backend.
			Backend.proxyTo(capture.getAddress().getPort());
			Calls calls = new Calls();
			AppAction.getInstance().postSiteMoney(null, "1", "1", "10", calls);
			Backend.idleUntil(calls::finished);
		} finally {
			capture.stop(0);
		}
		// The form body is URL-encoded, so the Base64 padding appears as %3D%3D.
		assertTrue(forms.get(0), forms.get(0).contains("status=MQ%3D%3D"));// Base64 of "1"
	}

	@Test
	public void errorPositionOnlyFails() {
		List<String> calls = new ArrayList<String>();
		System.setProperty("baidu.location.lng", String.valueOf(Double.MIN_VALUE));// the SDK's error value
		try {
			BaiduLocationUtil.getLocation(new BaiduLocationUtil.OnGetBaiDuPositon() {
				public void onGetPositoinSuccess(double longitude, double latitude) {
					calls.add("success");
				}

				public void onGetPositoinFail(BDLocation bdLocation) {
					calls.add("fail");
				}
			});
			// Idling the main looper delivers whichever location callback was posted.
			ShadowLooper.idleMainLooper();
		} finally {
			// Cleared in finally, so later tests get a normal location even when this one fails.
			System.clearProperty("baidu.location.lng");
		}
		assertEquals(Arrays.asList("fail"), calls);
	}

	/**
	 * Waits until either callback has answered, so the returned Url holds a URL or a message.
	 */
	private static Url resolve(String key) {
		Url url = new Url();
		BaseAction.getInstance().getRequestUrl(null, key, url);
		Backend.idleUntil(() -> url.answered);
		return url;
	}

	private static class Url extends OnGetRequestUrl {
		/**
		 * Set by both callbacks, so a wait on it ends on success and on failure alike.
		 */
		boolean answered;
		String url;
		String message;

		@Override
		public void onSuccess(String url) {
			this.url = url;
			answered = true;
		}

		@Override
		public void onFail(Throwable error, String message) {
			this.message = message;
			answered = true;
		}
	}

	/** Records the callbacks in the order they come. */
	private static class Calls extends HttpResponseHandler {
		final List<String> calls = new ArrayList<String>();
		BaseJsonEntity entity;
		Throwable error;
		String message;

		/**
		 * "finish" appears in every sequence these tests see, including the base-call failure that
		 * lacks onFinish, so it works as the end-of-request condition.
		 */
		boolean finished() {
			return calls.contains("finish");
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			calls.add("success");
			this.entity = entity;
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			calls.add("failEntity");
			this.entity = entity;
		}

		@Override
		public void onResponeseFail(Throwable error, String message) {
			calls.add("fail");
			this.error = error;
			this.message = message;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Only the content string is given here, and it is not kept; the error reaches fail,
			// which comes next.
			calls.add("failure");
		}

		@Override
		public void onResponesefinish() {
			calls.add("finish");
		}

		@Override
		public void onFinish() {
			calls.add("onFinish");
		}
	}
}
