/*
 * Receives either a parsed JSON reply or a failure code, keyed by the request's action number.
 */
package com.melvelin.tappal.net;

import org.json.JSONObject;

public abstract interface ResponseListener
{
  public abstract void onResponse(int action, JSONObject json, String tag);

  public abstract void onError(int action, int errorCode);
}
