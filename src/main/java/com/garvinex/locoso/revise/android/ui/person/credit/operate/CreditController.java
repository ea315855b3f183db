/*
 * Sends the two credit requests through a MicrolifeAPIV1 and turns each response into one call on
 * the CreditCallBack given at construction. Each completed listener reads the body from a stream
 * or a result string, logs it, parses it with ParseData and reports success or failure. The
 * isActivity flag is read only when a response arrives, so setting it false before then drops the
 * outcome silently. A completed response whose isIsSucess is false produces no callback at all.
 */
package com.garvinex.locoso.revise.android.ui.person.credit.operate;

import android.content.Context;
import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.credit.model.BeanRulesAQ;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditData;
import com.garvinex.locoso.revise.android.util.AppUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.io.IOException;
import java.util.List;

public class CreditController {
	private MicrolifeAPIV1 api;
	private Context context;
	private CreditCallBack callBack;
	private MicrolifeApplication microlifeApplication;
	/**
	 * Defaults to true and guards all four callback sites below; set it false to suppress
	 * callbacks for requests still in flight.
	 */
	private boolean isActivity = true;
	
	public CreditController(Context context,CreditCallBack callBack){
		this.context = context;
		this.callBack = callBack;
		this.api = new MicrolifeAPIV1();
		this.microlifeApplication = MicrolifeApplication.getInstance();
	}
	
	public boolean isActivity() {
		return isActivity;
	}

	public void setActivity(boolean isActivity) {
		this.isActivity = isActivity;
	}

	/**
	 * cur and limit go to the server unchanged, and cur comes back as the onSuccess flag so the
	 * caller can match a result to the request that produced it.
	 */
	public void getCreditInfoData(final String cur,String limit){
		api.getCreditData(cur, limit, new HttpRequestCompletedListener() {
			@Override
			public void httprequestException(
					HttpResponseResultModel httpResponseResultModel) {
				String result = httpResponseResultModel.getResult();
		        LogUtil.d("MicroLife", "Exception message = " + result);
		        if(isActivity){
		        	// A null or empty server message falls back to the fixed failure text, so
		        	// onFail always receives some text.
		        	if(!TextUtils.isEmpty(result)){
		        		callBack.onFail(result);
		        	}else{
		        		callBack.onFail("获取数据失败！");
		        	}
		        }
			}
			
			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel,
					boolean isStream) {
				LogUtil.d("MicroLife","httprequestCompleted !!");
		        String result = "";
		        if (httpResponseResultModel.isIsSucess()) {
		        	if(isStream){
		        		 try {
							// If reading the stream throws, result stays "" and parseResult then
							// fails on it and returns null, which leads to the fixed failure
							// message below.
							result = AppUtil.getStringByinput(httpResponseResultModel.getInputStream());
						} catch (IOException e) {
							e.printStackTrace();
						}
		        	}else{
		        		result = httpResponseResultModel.getResult();
		        	}
		        	LogUtil.d("MicroLife","getCreditInfoData result = " + result);
		        	if(isActivity){
		        		CreditData data = ParseData.parseResult(result);
		        		if(data != null){
		        			String status = data.getStatus();
		        			// Only status "1" counts as success; any other status forwards the
		        			// server's own message through onFail.
		        			if("1".equals(status)){
		        				callBack.onSuccess(data, cur);
		        			}else{
		        				callBack.onFail(data.getErrorMessage());
		        			}
		        		}else{
		        			callBack.onFail("获取数据失败！");
		        		}
		        	}
		        }
			}
		});
	}
	
	/**
	 * Takes no paging arguments; a success passes the whole rules list with an empty flag.
	 */
	public void getCreditRulesData(){
		api.getCreditRulesData(new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestException(HttpResponseResultModel httpResponseResultModel) {
				 String result = httpResponseResultModel.getResult();
			     LogUtil.d("MicroLife", "getCreditRulesData Exception message = " + result);
			     if(isActivity){
			    	 if(!TextUtils.isEmpty(result)){
			        		callBack.onFail(result);
			        	}else{
			        		// The wording tells the user that default rules will be shown, so
			        		// callers are expected to fall back to their own data on any onFail
			        		// from this request.
			        		callBack.onFail("获取数据失败,使用默认数据！");
			        	}
			     }
			}
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel,
					boolean isStream) {
				LogUtil.d("MicroLife","getCreditRulesData  Completed !!");
		        String result = "";
		        if (httpResponseResultModel.isIsSucess()) {
		        	if(isStream){
		        		 try {
							result = AppUtil.getStringByinput(httpResponseResultModel.getInputStream());
						} catch (IOException e) {
							e.printStackTrace();
						}
		        	}else{
		        		result = httpResponseResultModel.getResult();
		        	}
		        	LogUtil.d("MicroLife","getCreditRulesData result = " + result);
		        	if(isActivity){
		        		List<BeanRulesAQ> creditRulesAQs = ParseData.parseListBeanRulesAQs(result);
		        		// A null or empty list is reported as failure, so onSuccess here always
		        		// receives at least one rule.
		        		if(creditRulesAQs != null && creditRulesAQs.size() > 0){
		        			//设置数据
		        			callBack.onSuccess(creditRulesAQs, "");
		        		}else{
		        			//使用默认数据
		        			callBack.onFail("获取数据失败,使用默认数据！");
		        		}
		        	}
		        }
			}
		});
	}
}
