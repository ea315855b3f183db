/*
 * Stand-in for Tencent's QQ connect SDK (com.tencent.tauth), which no registry serves: the
 * listener of a share's outcome.
 */
package com.tencent.tauth;

import org.json.JSONObject;

/** Gets the outcome of a QQ call. */
public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
