/*
 * Turns an AirTicketSearchInfo into a ticket-list request on MicrolifeAPIV1 and reports the
 * outcome to a single OnAirTicketListResultListener. A response is accepted only when it exists,
 * is flagged successful, has a non-empty body and parses to a non-null list. Every other path,
 * including a request exception, ends in onError. The listener must be set before a response comes
 * back.
 */
package com.garvinex.locoso.revise.android.ui.airticket;

import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

public class AirTicketController {
	MicrolifeAPIV1 apiv1=new MicrolifeAPIV1();
	OnAirTicketListResultListener airTicketListResultListener;
	
	public void setOnAirTicketListResultListener(OnAirTicketListResultListener airTicketListResultListener){
		this.airTicketListResultListener=airTicketListResultListener;
	}
	
	interface OnAirTicketListResultListener {
		void onSuccess(List<AirTicketInfo> list);
		void onError();
	}
	
	public void getAirTicketList(AirTicketSearchInfo searchInfo){
		apiv1.getAirTicketList(searchInfo.getPageIndex(), searchInfo.getPageSize(), searchInfo.getStart(), searchInfo.getEnd(), new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestException(HttpResponseResultModel resultModel) {
				airTicketListResultListener.onError();
			}
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel resultModel,
					boolean flag) {
				if(resultModel==null||!resultModel.isIsSucess()||TextUtils.isEmpty(resultModel.getResult())){
					airTicketListResultListener.onError();
					return;
				}
				LogUtil.v("airticket", resultModel.getResult());
				List<AirTicketInfo> list=new AirTicketJsonParser().parseAirTicketResult(resultModel.getResult());
				// The parser returns null for bad JSON or a status other than "1". An empty
				// results array still reaches onSuccess, as an empty list.
				if(list!=null){
					airTicketListResultListener.onSuccess(list);
				}else{
					airTicketListResultListener.onError();
				}
			}
		});
	}

}
