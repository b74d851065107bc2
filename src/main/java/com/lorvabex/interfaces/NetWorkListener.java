/*
 * Request outcome callback: onSucceed gets the JSON, an int method code and a model; failures go
 * to onFail or onError.
 */
package com.lorvabex.interfaces;

import com.lorvabex.bean.CommonalityModel;

import org.json.JSONObject;

public interface NetWorkListener {

	void onSucceed(JSONObject message, int method, CommonalityModel model);

	void onFail();

	void onError(Exception error);

}
