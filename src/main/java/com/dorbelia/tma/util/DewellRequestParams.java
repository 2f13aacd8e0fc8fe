/*
 * Collects key-value pairs in a synchronized map and, on request, converts them into either a
 * loopj RequestParams or an Apache BasicHttpParams. put returns this so calls can be chained. Each
 * getter builds a fresh object from the current map contents and skips entries whose value is
 * null.
 */
package com.dorbelia.tma.util;

import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class DewellRequestParams {
	/**
	 * Backed by a HashMap, so the built params do not keep insertion order. A second put with the
	 * same key replaces the earlier value.
	 */
	Map<String, Object> keyValueMap = Collections.synchronizedMap(new HashMap<String, Object>());

	public DewellRequestParams() {
		super();
	}
	//根据存的K-Ｖ创建一个RequestParams
	public RequestParams getRequestParams() {
		RequestParams rp = new RequestParams();

		Iterator<String> it = keyValueMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object value = keyValueMap.get(key);
			if (value != null) {
				// Byte values are widened to int. Types without a branch here, such as Double, go
				// to the Object overload.
				if (value instanceof Boolean)
					rp.put(key, (Boolean) value);
				else if (value instanceof Integer || value instanceof Byte)
					rp.put(key, ((Number) value).intValue());
				else if (value instanceof Long)
					rp.put(key, (Long) value);
				else if (value instanceof Float)
					rp.put(key, (Float) value);
				else if (value instanceof String)
					rp.put(key, (String) value);
				else
					rp.put(key, value);
			}
		}

		return rp;
	}
	//根据存的K-V创建一个HttpParams
	public HttpParams getHttpParams() {
		BasicHttpParams bp = new BasicHttpParams();

		Iterator<String> it = keyValueMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object value = keyValueMap.get(key);
			if (value != null) {
				if (value instanceof Boolean)
					bp.setBooleanParameter(key, (Boolean) value);
				else if (value instanceof Integer || value instanceof Byte)
					bp.setIntParameter(key, ((Number) value).intValue());
				else if (value instanceof Long)
					bp.setLongParameter(key, (Long) value);
				else if (value instanceof Double)
					bp.setDoubleParameter(key, (Double) value);
				else if (value instanceof Float)
					bp.setDoubleParameter(key,
							Double.parseDouble(String.valueOf((Float) value)));
				else
					bp.setParameter(key, value.toString());
			}
		}
		return bp;
	}

	public DewellRequestParams put(String key, Object value) {
		keyValueMap.put(key, value);

		return this;

	}
}
