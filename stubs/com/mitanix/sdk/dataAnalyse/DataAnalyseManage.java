package com.mitanix.sdk.dataAnalyse;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for the maker's statistics SDK: events wait in a buffer, are appended to a
 * file of the app, and the file is POSTed with the version and channel to the statistics server.
 */
public class DataAnalyseManage {

	private static final String TAG = "DataAnalyseManage";
	private static DataAnalyseManage instance;

	private final List<String> buffer = new ArrayList<>();
	private File dataFile;
	private String versionName;
	private String channelId;
	private String httpAddress;

	public static synchronized DataAnalyseManage getInstance() {
		if (instance == null) {
			instance = new DataAnalyseManage();
		}
		return instance;
	}

	public void init(Context context, String versionName, String channelId) {
		this.dataFile = new File(context.getFilesDir(), "data_analyse.txt");
		this.versionName = versionName;
		this.channelId = channelId;
	}

	public void setHttpAddress(String httpAddress) {
		this.httpAddress = httpAddress;
	}

	synchronized void add(String json) {
		buffer.add(json);
	}

	public synchronized void buffDataWrite() {
		try (FileWriter writer = new FileWriter(dataFile, true)) {
			for (String json : buffer) {
				writer.write(json + "\n");
			}
			buffer.clear();
		} catch (IOException e) {
			Log.e(TAG, "buffDataWrite", e);
		}
	}

	public synchronized void sendDataServer() {
		try {
			if (!dataFile.exists() || dataFile.length() == 0) {
				return;
			}
			URL url = new URL(httpAddress + "?version=" + URLEncoder.encode(versionName, "UTF-8")
					+ "&channel=" + URLEncoder.encode(channelId, "UTF-8"));
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setRequestMethod("POST");
			urlConn.setDoOutput(true);
			try (OutputStream out = urlConn.getOutputStream()) {
				out.write(Files.readAllBytes(dataFile.toPath()));
			}
			if (urlConn.getResponseCode() == 200) {
				dataFile.delete();
			}
			urlConn.disconnect();
		} catch (IOException e) {
			Log.e(TAG, "sendDataServer", e);
		}
	}
}
