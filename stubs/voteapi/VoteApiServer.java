package voteapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the vote API server that ElneLiaUrl.main_index names, which can't be reached
 * from here. It serves that endpoint over HTTPS on 127.0.0.1:443; the JVM's jdk.net.hosts.file
 * sends the host there and javax.net.ssl.trustStore trusts the key that the build made.
 *
 * It decrypts the "data" field with the app's aes_key setting (src/main/res/values/config.xml),
 * reads app_id and did, takes the app's content from the data file (the system property
 * voteapi.data, by default stubs/voteapi/apps.json, read on each request), gives each did its own
 * uid and answers {"ret":0,"msg":"","data":{"app","config","category_list","order_list",
 * "user_info","uid"}}; a data field that doesn't decrypt or an unknown app_id gets a ret other than 0.
 */
public class VoteApiServer implements HttpHandler {

	private static final Pattern AES_KEY = Pattern.compile("name=\"aes_key\"[^>]*>([^<]*)<");

	private final byte[] key;
	private final Map<String, String> uids = new HashMap<String, String>();

	private VoteApiServer(byte[] key) {
		this.key = key;
	}

	/**
	 * Starts the server once per JVM; later calls do nothing.
	 */
	public static synchronized void start() throws Exception {
		if (System.getProperty("voteapi.started") != null) {
			return;
		}
		String config = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
		Matcher matcher = AES_KEY.matcher(config);
		matcher.find();
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("voteapi.keystore", "target/tls/server.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		// Under Robolectric, Conscrypt is the first provider and the JDK's own TLS server fails.
		Provider conscrypt = Security.getProvider("Conscrypt");
		SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/index.php", new VoteApiServer(matcher.group(1).getBytes(StandardCharsets.UTF_8)));
		server.start();
		System.setProperty("voteapi.started", "true");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		JSONObject answer;
		try {
			answer = answer(param(form + "&" + query, "data"));
		} catch (Exception e) {
			answer = reply(1, "参数错误");
		}
		byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String param(String form, String name) throws Exception {
		for (String pair : form.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private JSONObject answer(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		JSONObject params = JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
		String file = System.getProperty("voteapi.data", "stubs/voteapi/apps.json");
		JSONObject content = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		JSONObject app = content.getJSONObject("apps").getJSONObject(params.getString("app_id"));
		if (app == null) {
			return reply(2, "应用不存在");
		}
		String uid;
		synchronized (uids) {
			uid = uids.get(params.getString("did"));
			if (uid == null) {
				uid = String.valueOf(10001 + uids.size());
				uids.put(params.getString("did"), uid);
			}
		}
		JSONObject result = new JSONObject();
		result.putAll(app);
		result.put("order_list", content.getString("page_url") + "order_list&uid=" + uid);
		result.put("user_info", content.getString("page_url") + "user_info&uid=" + uid);
		result.put("uid", uid);
		JSONObject answer = reply(0, "");
		answer.put("data", result);
		return answer;
	}

	private static JSONObject reply(int ret, String msg) {
		JSONObject answer = new JSONObject();
		answer.put("ret", ret);
		answer.put("msg", msg);
		return answer;
	}
}
