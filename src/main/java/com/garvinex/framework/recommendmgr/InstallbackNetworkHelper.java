/*
 * Sends one activation report as an HTTP GET to the installback path on the configured host,
 * passing each bean field as an encoded query parameter. The reply is turned into exactly one
 * callback on the given listener: a transport exception, an empty body, a parse failure or a null
 * parse result all end in onError, and only a parsed bean reaches onSuccess.
 */
package com.garvinex.framework.recommendmgr;

import android.text.TextUtils;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.framework.recommendmgr.bean.InstallbackBean;
import com.garvinex.framework.recommendmgr.bean.InstallbackResponseBean;
import com.garvinex.framework.recommendmgr.bean.InstallbackResponseBeanParser;

public class InstallbackNetworkHelper
{

	private final static String URL_INSTALL_BACK = "installback";

	public void startSubmit(InstallbackBean bean,
			final InstallbackController.OnInstallbackResultListener listener)
	{
		// With a null listener nothing is sent at all.
		if (listener == null)
		{
			return;
		}

		HttpRequestParameters httpParam = new HttpRequestParameters();
		// Prefixing "" turns each value into text, so a null field is sent as "null" and the int
		// isemulator as its digits.
		httpParam.addParameters("appcode", "" + bean.getAppcode());
		httpParam.addParameters("applyid", "" + bean.getApplyid());
		httpParam.addParameters("deviceid", "" + bean.getDeviceid());
		httpParam.addParameters("isemulator", "" + bean.getIsemulator());
		httpParam.addParameters("ticket", "" + bean.getTicket());
		httpParam.addParameters("timespan", "" + bean.getTimespan());
		httpParam.addParameters("appversion", "" + bean.getAppversion());

		HttpGetRequest request = new HttpGetRequest(httpParam,
				fullUrl(URL_INSTALL_BACK));
		HttpRequestHelper httpHelper = new HttpRequestHelper(request);
		httpHelper.setHttpRequestCompletedListener(new HttpRequestCompletedListener()
		{
			@Override
			public void httprequestException(
					HttpResponseResultModel httpResponseResultModel)
			{
				listener.onError();
			}

			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel,
					boolean isStream)
			{
				InstallbackResponseBean bean = null;
				String str_resp = httpResponseResultModel.getResult();
				// An empty or null body is an error and is never handed to the parser.
				if (TextUtils.isEmpty(str_resp))
				{
					listener.onError();
					return;
				}
				try
				{
					// The parsed reply is passed on as is; its ret value is not checked here.
					bean = new InstallbackResponseBeanParser().parse(str_resp);
					if (bean == null)
					{
						listener.onError();
					}
					else
					{
						listener.onSuccess(bean);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.onError();
				}
			}
		});
		httpHelper.startHttpRequest(false);
	}

	private String fullUrl(String fileUrl)
	{
		return ConfigInstall.INSTALLBACK_HOST_ADDR + fileUrl;
	}

}
