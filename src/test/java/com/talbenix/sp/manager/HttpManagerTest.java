/*
 * Tests of the HTTP layer. ElneLiaManager is run against the vote API server, and HttpManager
 * against a local HttpServer whose reply each test picks by setting body first. A Heard listener
 * records whichever callback comes, and the test blocks on it. The checks cover the encrypted
 * common parameters in the data field, the three reply shapes (object, list, raw text) and the
 * failure codes for a nonzero ret, non-JSON text, a mismatched data shape and a refused
 * connection.
 */
package com.talbenix.sp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnelia.common.http.BaseHttpComManager;
import com.elnelia.common.http.HttpResponse;
import com.elnelia.common.http.HttpResponseArr;
import com.elnelia.common.http.HttpResponseListener;
import com.elnelia.common.http.HttpResponseObj;
import com.elnelia.common.http.HttpResponseText;
import com.elnelia.common.http.RequestParams;
import com.elnelia.common.util.AESUtil;
import com.elnelia.common.util.UUIDUtil;
import com.sun.net.httpserver.HttpServer;
import com.talbenix.sp.Async;
import com.talbenix.sp.model.AllVoteModel;
import com.talbenix.sp.model.VoteListModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	/**
	 * Holds the outcome of one request. done is set by either callback, so await returns after
	 * success and after failure alike, and the test fails if neither arrives within 15000 ms.
	 */
	static class Heard<R> implements HttpResponseListener<R> {
		R value;
		int code;
		String msg;
		boolean done;

		public void onSuccess(R result) {
			value = result;
			done = true;
		}

		public void onFailure(int code, String msg) {
			this.code = code;
			this.msg = msg;
			done = true;
		}

		Heard<R> await() throws InterruptedException {
			assertTrue(Async.await(15000, () -> done));
			return this;
		}
	}

	/**
	 * These subclasses only fix the result type and the response interface the manager receives;
	 * the tests show an object, a list or the raw body being handed on for each.
	 */
	static class Whole extends Heard<AllVoteModel> implements HttpResponse<AllVoteModel> {
	}

	static class Obj extends Heard<VoteListModel> implements HttpResponseObj<VoteListModel> {
	}

	static class Arr extends Heard<List<VoteListModel>> implements HttpResponseArr<VoteListModel> {
	}

	static class Text extends Heard<String> implements HttpResponseText {
	}

	private HttpServer server;
	/**
	 * The handler reads body on every request, so assigning it before a call decides that call's
	 * reply.
	 */
	private String body;
	/**
	 * The decoded value of the data form field from the last request, compared after the call
	 * completes.
	 */
	private String data;

	/**
	 * A plain HTTP server on localhost that answers each request with body and keeps its data field.
	 */
	private String serve() throws Exception {
		// Port 0 lets the system pick a free port, and the returned URL uses the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Keeps only the value of data= from the URL-encoded form. If the form has no data
			// field, replaceAll leaves the whole form unchanged and all of it is decoded.
			data = URLDecoder.decode(form.replaceAll(".*data=([^&]*).*", "$1"), "UTF-8");
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/api";
	}

	@After
	public void stop() {
		// server stays null in tests that never call serve, such as the vote API one.
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void mainIndexComesFromTheVoteApiWithOneUidForTheDevice() throws Exception {
		voteapi.VoteApiServer.start();
		Whole first = new Whole();
		Whole second = new Whole();
		ElneLiaManager.getInstance().getMainIndex(first);
		first.await();
		// A second fetch is made so the uid can be compared across calls: the device must keep one
		// uid.
		ElneLiaManager.getInstance().getMainIndex(second);
		second.await();
		AllVoteModel.Result result = first.value.getData();
		assertEquals("index", result.getApp().getSkin());
		assertEquals(3, result.getCategory_list().size());
		assertEquals("最美宝宝", result.getCategory_list().get(0).getCategory_name());
		assertEquals("jump", result.getCategory_list().get(0).getType());
		assertNotNull(result.getApp().getBanner_2().getUrl());
		// The order and user pages end with the same uid that the index reports.
		assertTrue(result.getOrder_list().endsWith("a=order_list&uid=" + result.getUid()));
		assertTrue(result.getUser_info().endsWith("a=user_info&uid=" + result.getUid()));
		assertEquals(result.getUid(), second.value.getData().getUid());
	}

	@Test
	public void callsSendEncryptedCommonParamsAndHandOnEachShape() throws Exception {
		String url = serve();
		body = "{\"ret\":0,\"msg\":\"\",\"data\":{\"category_name\":\"宝宝\",\"type\":\"jump\"}}";
		Obj obj = new Obj();
		HttpManager.getInstance().post(VoteListModel.class, url, new RequestParams(), obj);
		assertEquals("宝宝", obj.await().value.getCategory_name());
		// data is AES-CBC encrypted with a key taken from the application context, and decrypts to
		// JSON holding app_id and did.
		JSONObject sent = JSON.parseObject(AESUtil.CBCDecrypt(RuntimeEnvironment.getApplication(), data.getBytes()));
		assertEquals("YOUR_APP_ID", sent.getString("app_id"));
		assertEquals(UUIDUtil.getDeviceUUID(null).toString(), sent.getString("did"));

		body = "{\"ret\":0,\"msg\":\"\",\"data\":[{\"category_name\":\"a\"},{\"category_name\":\"b\"}]}";
		Arr arr = new Arr();
		HttpManager.getInstance().get(VoteListModel.class, url, new RequestParams(), arr);
		assertEquals("b", arr.await().value.get(1).getCategory_name());

		Text text = new Text();
		HttpManager.getInstance().post(url, new RequestParams(), text);
		// The text listener gets the reply unparsed, ret and msg wrapper included.
		assertEquals(body, text.await().value);
	}

	@Test
	public void failuresReachOnFailureWithTheirCodes() throws Exception {
		String url = serve();
		// A nonzero ret goes to onFailure, carrying that ret as the code and the server's msg.
		body = "{\"ret\":-99,\"msg\":\"token过期\"}";
		Obj ret = new Obj();
		HttpManager.getInstance().post(VoteListModel.class, url, new RequestParams(), ret);
		assertEquals(-99, ret.await().code);
		assertEquals("token过期", ret.msg);

		// A reply that is not JSON fails with ERR_CODE_JSON_PARSE.
		body = "<html>502</html>";
		Obj html = new Obj();
		HttpManager.getInstance().post(VoteListModel.class, url, new RequestParams(), html);
		assertEquals(BaseHttpComManager.ERR_CODE_JSON_PARSE, html.await().code);
		assertEquals("JSON解析异常", html.msg);

		// data is an object here, but an Arr listener expects a list, which gives ERR_CODE_BEAN.
		body = "{\"ret\":0,\"msg\":\"\",\"data\":{\"category_name\":\"a\"}}";
		Arr shape = new Arr();
		HttpManager.getInstance().post(VoteListModel.class, url, new RequestParams(), shape);
		assertEquals(BaseHttpComManager.ERR_CODE_BEAN, shape.await().code);

		int port;
		// Opens a socket only to learn a free port and closes it again, so nothing is listening
		// there and the post fails with ERR_CODE_NET.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Obj refused = new Obj();
		HttpManager.getInstance().post(VoteListModel.class, "http://localhost:" + port + "/", new RequestParams(), refused);
		assertEquals(BaseHttpComManager.ERR_CODE_NET, refused.await().code);
		assertEquals("网络出错", refused.msg);
	}
}
