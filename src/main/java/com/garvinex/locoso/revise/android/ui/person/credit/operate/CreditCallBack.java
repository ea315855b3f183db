/*
 * Receives the outcome of a credit request: a parsed result with a flag, or a failure message.
 */
package com.garvinex.locoso.revise.android.ui.person.credit.operate;

public interface CreditCallBack {
	void onSuccess(Object result,String flag);
	void onFail(String result);
}
