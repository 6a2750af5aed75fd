/*
 * Rebuilds the query string from the inherited urlParams map, encoding every key and value as GBK.
 */
package com.lorvatia.winshang.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Request parameters percent-encoded in GBK (the server reads Chinese values as GBK).
 */
public class AjaxParamsGBK extends AjaxParams {

	@Override
	public String getParamString() {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (result.length() > 0) {
				result.append('&');
			}
			// Pairs are joined by '&' in the map's iteration order, e.g. {a=1, b=x y} gives
			// "a=1&b=x+y".
			result.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return result.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
