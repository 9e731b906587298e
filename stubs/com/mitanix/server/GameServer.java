package com.mitanix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain loopback stand-in for the game's config/gateway server and the statistics server, on the
 * host and port of the manifest's configUrl. /config answers the config for an app key, with URLs
 * that point at this server; /gateway answers the query it was given; /statistics keeps what is POSTed.
 */
public class GameServer {

	public final List<JSONObject> statistics = new CopyOnWriteArrayList<>();
	public final String statisticsUrl;

	private final String base;
	private final HttpServer server;

	public GameServer(String configUrl) throws IOException {
		URI uri = URI.create(configUrl);
		base = "http://" + uri.getHost() + ":" + uri.getPort();
		statisticsUrl = base + "/statistics";
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			JSONObject query = new JSONObject();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
			}
			JSONObject answer;
			switch (exchange.getRequestURI().getPath()) {
				case "/config":
					answer = config(query.optString("appkey"));
					break;
				case "/gateway":
					answer = query;
					break;
				case "/statistics":
					byte[] posted = exchange.getRequestBody().readAllBytes();
					statistics.add(query.put("body", new String(posted, StandardCharsets.UTF_8)));
					answer = new JSONObject().put("status", 0);
					break;
				default:
					exchange.sendResponseHeaders(404, -1);
					return;
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private JSONObject config(String appKey) throws JSONException {
		if (appKey.isEmpty()) {
			return new JSONObject().put("status", 1).put("msg", "no app key");
		}
		JSONObject config = new JSONObject()
				.put("res_update_url", base + "/res")
				.put("gate_way_url", base + "/gateway")
				.put("while_playing_url", base + "/download")
				.put("res_upload_url", base + "/upload")
				.put("pay_notify_env", "sandbox");
		return new JSONObject().put("status", 0).put("data", new JSONObject().put("config", config));
	}
}
