package com.garvinex.framework.apppublish;

import android.content.Context;
import android.text.TextUtils;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.framework.recommendmgr.ConfigInstall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app release server whether a newer version of an app is published, and tells its
 * OnUpdateListener on the main thread: noUpdate, canUpdate (optional update), mustUpdate, or
 * httpFail with the cause.
 */
public class AppPublishHandler
{

	/**
	 * The request address is ConfigInstall.INSTALLBACK_HOST_ADDR followed directly by this text,
	 * with no separator added.
	 */
	private final static String URL_CHECK_UPDATE = "checkupdate";

	/** ret of the answer: no newer version. */
	private final static int RET_NO_UPDATE = 0;

	/** ret of the answer: a newer version the user may install. */
	private final static int RET_CAN_UPDATE = 1;

	/** ret of the answer: a newer version the user has to install. */
	private final static int RET_MUST_UPDATE = 2;

	public interface OnUpdateListener
	{

		/**
		 * @param cause the server's message, or null when no answer came
		 */
		void httpFail(String cause);

		void noUpdate();

		void mustUpdate(CFUResponseModel model);

		void canUpdate(CFUResponseModel model);
	}

	private OnUpdateListener listener;

	public void setOnUpdateListener(OnUpdateListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Starts the check and returns at once.
	 * 
	 * @param appCode the app's name on the release server
	 * @param version the installed version name
	 * @param market the channel the installed build was published to
	 * @param deviceId this device, sent when not null
	 * @param userId the user, sent when not null
	 */
	public void checkForUpdate(Context context, String appCode, String version, String market,
			String deviceId, String userId)
	{
		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("appcode", "" + appCode);
		ps.addParameters("appversion", "" + version);
		ps.addParameters("market", "" + market);
		// deviceid and userid are left out of the query when null, while the three parameters
		// above are always sent.
		if (deviceId != null)
		{
			ps.addParameters("deviceid", deviceId);
		}
		if (userId != null)
		{
			ps.addParameters("userid", userId);
		}
		HttpGetRequest request = new HttpGetRequest(ps, ConfigInstall.INSTALLBACK_HOST_ADDR
				+ URL_CHECK_UPDATE);
		HttpRequestHelper helper = new HttpRequestHelper(request);
		helper.setHttpRequestCompletedListener(new HttpRequestCompletedListener()
		{
			@Override
			public void httprequestException(HttpResponseResultModel httpResponseResultModel)
			{
				// No answer or an error status: the cause is always null here, and any error body
				// the model holds is not passed on.
				if (listener != null)
				{
					listener.httpFail(null);
				}
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel,
					boolean isStream)
			{
				// The listener field is read when the answer arrives, so one set after the check
				// started is still told; with none, the answer is dropped unread.
				if (listener != null)
				{
					answer(httpResponseResultModel.getResult());
				}
			}
		});
		// false asks for the body as text, which answer() reads through getResult().
		helper.startHttpRequest(false);
	}

	/**
	 * Reads {"ret", "retmsg", "appVersion", "appVersionComment", "appLoadUrl"} and calls the
	 * listener method that ret names; an unreadable answer or another ret is a failure.
	 */
	private void answer(String result)
	{
		if (TextUtils.isEmpty(result))
		{
			listener.httpFail(null);
			return;
		}
		try
		{
			JSONObject jo = new JSONObject(result);
			// getInt throws JSONException when ret is missing or not a number, which ends in
			// httpFail(null).
			int ret = jo.getInt("ret");
			CFUResponseModel model = new CFUResponseModel();
			// optString never gives null, so every field of the model is set even when its key is
			// missing.
			model.setAppVersion(jo.optString("appVersion"));
			model.setAppVersionComment(jo.optString("appVersionComment"));
			model.setAppLoadUrl(jo.optString("appLoadUrl"));
			model.setResultFailCause(jo.optString("retmsg"));
			if (ret == RET_NO_UPDATE)
			{
				// noUpdate receives no model, so retmsg and the version fields are not passed on
				// here.
				listener.noUpdate();
			}
			else if (ret == RET_CAN_UPDATE)
			{
				listener.canUpdate(model);
			}
			else if (ret == RET_MUST_UPDATE)
			{
				listener.mustUpdate(model);
			}
			else
			{
				// An unknown ret is a failure whose cause is the server's retmsg.
				listener.httpFail(model.getResultFailCause());
			}
		}
		catch (JSONException e)
		{
			listener.httpFail(null);
		}
	}
}
