package com.renvinix.yaodongli.app.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Streaming downloads, such as the update APK.
 */
public class HttpClientUtil {

	/**
	 * GETs the url and returns the body unread; the caller reads it through getContent and closes
	 * that stream. Each call uses its own client and connection. Null on any failure and for a
	 * status other than 2xx. Only http is supported.
	 */
	public static HttpEntity fetchEntity(String url) {
		try {
			// Only "http" is registered, so an https url throws and the method returns null.
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
			CloseableHttpClient client = HttpClients.custom()
					.setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
			HttpResponse response = client.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			// For example, 304 or 404 closes the client and returns null.
			if (status < 200 || status >= 300) {
				client.close();
				return null;
			}
			// The client stays open here. The caller closing the content stream is what releases
			// the connection.
			return response.getEntity();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
