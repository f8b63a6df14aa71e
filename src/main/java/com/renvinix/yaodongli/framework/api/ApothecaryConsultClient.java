/*
 * Sends consultation data to the server and fetches consultation results, both as JSON, for the
 * ConfigSource contract. applyConfig posts the given object as one form field, and getConfig
 * issues a plain GET. Both take the HttpClient service from ServiceFactory and call prepare()
 * before the request. Both return null when the request throws an IOException or the URI is
 * malformed, because those exceptions are only printed.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ConfigSource;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONObject;

public class ApothecaryConsultClient implements ConfigSource {
	private ResourceEntry client;

	public ApothecaryConsultClient(ResourceEntry client) {
		this.client = client;
	}

	@Override
	public JSONObject applyConfig(JSONObject doctorid) {
		JSONObject jo = null;
		HttpClient httpClient = (HttpClient) ServiceFactory
				.getInstance().getService(HttpClient.class);
		httpClient.prepare();

		HashMap map = new HashMap();
		// The whole object is turned into one JSON string with toString() and sent as the single
		// apothecary_consult value, so the server gets the text and not separate form fields.
		map.put("apothecary_consult", doctorid.toString());
		try {
			// JsonResponseParser turns the reply body into the returned JSONObject; if the request
			// throws, jo keeps its null.
			jo = httpClient.post(new URI(buildConsultUrl()), map,
					new JsonResponseParser());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return jo;
	}

	private String buildConsultUrl() {
		// The two ApiEndpoints parts are joined by plain string concatenation, with nothing added
		// between them.
		return ApiEndpoints.baseUrl + ApiEndpoints.consultsPath;
	}

	@Override
	public JSONObject getConfig() {
		JSONObject jo = null;
		HttpClient httpClient = (HttpClient) ServiceFactory
				.getInstance().getService(HttpClient.class);
		httpClient.prepare();
		try {
			jo = httpClient.get(new URI(buildConsultResultUrl()));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return jo;
	}

	private String buildConsultResultUrl() {
		return ApiEndpoints.baseUrl + ApiEndpoints.huanxinUsersPath;
	}
}
