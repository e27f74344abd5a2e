/*
 * Contract for building one value of type T from one JSON object.
 */
package com.melvelin.tappal.data.view;

import org.json.JSONObject;

public interface JsonParser<T> {
	public T parse(JSONObject jsonObj);
}
