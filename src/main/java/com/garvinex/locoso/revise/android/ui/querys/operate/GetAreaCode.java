/*
 * Fetches the areas of one city from the server and hands them to a CommonCallBack as a list of
 * BeanSearchCompanyListItem, or as null. Creating an instance sends the request at once, and the
 * result arrives later through the listener, so the caller has to wait for the callback.
 */
package com.garvinex.locoso.revise.android.ui.querys.operate;

import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.json.SearchCompanyListJson;
import com.garvinex.locoso.revise.android.ui.search.CommonCallBack;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

public class GetAreaCode {
	private MicrolifeAPIV1 api;
	CommonCallBack commonCallBack;
	String cityId;
	public GetAreaCode(String cityId,CommonCallBack commonCallBack){
		this.commonCallBack = commonCallBack;
		this.cityId = cityId;
		// Because the constructor starts the request, no separate call is needed; calling
		// getAreaCode again reuses the same api and sends another request for the same cityId.
		getAreaCode();
	}

	public void getAreaCode(){
		if(api == null){
			api = new MicrolifeAPIV1();
		}
		api.getCityAreaById( cityId, new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestException(HttpResponseResultModel httpResponseResultModel) {
				// A network exception reports null, just like a failed response or an empty parse.
				commonCallBack.callback(null);
			}
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel, boolean isResult) {
				if (httpResponseResultModel!=null&&httpResponseResultModel.isIsSucess()) {
					String result = httpResponseResultModel.getResult();
					LogUtil.i("MicroLife", "getAreaCode = "+ result);
					// An empty body ends here without calling the callback.
					if(TextUtils.isEmpty(result))return;
					SearchCompanyListJson listJson = new SearchCompanyListJson();
					List<BeanSearchCompanyListItem> data = listJson.parseArea(result);
					if(data!=null && data.size()>0){
						LogUtil.i("MicroLife", "data size = "+ data.size());
						commonCallBack.callback(data);			
					}else{
						LogUtil.i("MicroLife", "is null");
						commonCallBack.callback(null);
					}
				}else{
					commonCallBack.callback(null);
				}
			}
		});
	}
}
