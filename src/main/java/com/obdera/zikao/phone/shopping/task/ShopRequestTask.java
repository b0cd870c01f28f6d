package com.obdera.zikao.phone.shopping.task;

import com.obdera.zikao.phone.shopping.request.TopicRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a course list request on a thread of its own; the listener hears on that thread, with the
 * course list or the failure's message.
 */
public class ShopRequestTask {

	public interface ShopRequestListener {
		void onSuccess(Object response);

		void onFailure(Object response);
	}

	private final TopicRequest request;
	private ShopRequestListener listener;

	public ShopRequestTask(TopicRequest request) {
		this.request = request;
	}

	public void setListener(ShopRequestListener listener) {
		this.listener = listener;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Object courses = request.parse(get(request.getUrl()));
					if (listener != null) {
						listener.onSuccess(courses);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onFailure(e.getMessage());
					}
				}
			}
		}, "ShopRequestTask").start();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
