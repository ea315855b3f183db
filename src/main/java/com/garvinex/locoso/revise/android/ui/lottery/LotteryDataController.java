/*
 * Fetches the lottery list and each lottery's announcements through MicrolifeAPIV1, parses them
 * with LotteryResultJson and reports the result through listener interfaces. Each successful list
 * fetch is saved under the DB_Data key "lottery". getLocalData parses that saved text, or a
 * built-in JSON when nothing was saved, so a screen can draw at once before calling
 * getLotteryData. setLotteryResultListener must be called before getLotteryData. Announcement
 * requests instead take their own listener per call.
 */
package com.garvinex.locoso.revise.android.ui.lottery;

import android.text.TextUtils;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_Data;
import com.garvinex.locoso.revise.android.json.LotteryResultJson;

import java.util.List;

public class LotteryDataController {

	MicrolifeAPIV1 apiv1=new MicrolifeAPIV1();
	/**
	 * Receives getLotteryData callbacks. Both callbacks call it without a null check, so it has to
	 * be set before any fetch.
	 */
	LotteryResultListener listener;
	LotteryResultJson lotteryResultJson=new LotteryResultJson();
	DB_Data db_Data;
	public LotteryDataController(DB_Data db_Data) {
		this.db_Data=db_Data;
	}
 
	 public void setLotteryResultListener(LotteryResultListener listener){
		 this.listener=listener;
	 }
	 
	 
	/**
	 * 获取本地数据
	 * @return
	 */
	public LotteryInfo  getLocalData(){
		// Built-in response in the same shape as a server reply: one lottery entry plus the
		// disclaimer config. It is used only as the fallback when no list has been saved yet.
		String defaultData="{'status':'1','dataList':[{'announceUrl':'http://wap.lottery-partner.example/action/wap.ashx?WapType=Y&action=21','appUrl':'','createtime':'','icon':'http://files.portal.example/fileserver/diskaccess.do?id=30026','id':27720839,'name':'甲彩票','sort':1,'status':0,'updatetime':'','urlScheme':'','wapUrl':'http://wap.lottery-partner.example'}],'config':{'disclaimer':'1、彩票业务由示例甲科技有限公司（甲彩票网）和示例乙科技有限公司（乙彩票）独立负责运营；\n2、任何使用示例本地客户端彩票应用服务的用户，须遵守中华人民共和国法律、法规。任何通过彩票业务购买彩票的用户，还应遵守运营方示例甲科技有限公司（甲彩票网）和示例乙科技有限公司（乙彩票）官方规定的《用户服务协议》和《用户代购合买协议》；\n3、用户在彩票业务中遇到的任何问题（包括但不限于：用户注册、充值、购彩、兑奖、提款等操作过程中遇到的问题），均由运营方负责处理，运营方独立对其提供的服务的行为本身及其后果等承担全部法律责任，与示例本地客户端无关。'},'message':'获取数据成功！'}";
		// Passes defaultData as the fallback for the "lottery" key, so after any successful fetch
		// this parses the last server reply instead.
		LotteryInfo result=lotteryResultJson.parseLotteryInfos((db_Data.getSaveString("lottery", defaultData)));
		return result;
	}
	/**
	 * 获取彩票数据
	 */
	public void getLotteryData(){
		apiv1.getLotteryList(new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestException(HttpResponseResultModel httpResponseResultModel) {
				listener.onError();
				
			}
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel httpResponseResultModel,
					boolean fromCache) {
				// Success needs a non-null model flagged successful with a non-empty body. A
				// failed flag or an empty body goes to onError just like an exception does.
				if(httpResponseResultModel!=null&&httpResponseResultModel.isIsSucess()
						&&!TextUtils.isEmpty(httpResponseResultModel.getResult())){
					// Saved before parsing under the same key that getLocalData reads, so the next
					// screen start shows this reply before the network answers.
					db_Data.setSaveString("lottery", httpResponseResultModel.getResult());//同步数据
					LotteryInfo result=lotteryResultJson.parseLotteryInfos(httpResponseResultModel.getResult());
					listener.onSuccess(result);

				}else{
					listener.onError();
				}
			}
		});
	}
	
	
	/**
	 * Announcements are neither saved nor cached here. The listener argument, not the field,
	 * receives the result, so requests for several lotteries can run at once, each with its own
	 * callback.
	 */
	public void  getLotteryNotice(String requestUrl,final LotteryNoticeResultListener listener){
		apiv1.getLotteryNotice(requestUrl, new HttpRequestCompletedListener() {
			
			@Override
			public void httprequestException(
					HttpResponseResultModel httpResponseResultModel) {
				 listener.onError();
			}
			
			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel,
					boolean fromCache) {
				if(httpResponseResultModel!=null&&httpResponseResultModel.isIsSucess()
						&&!TextUtils.isEmpty(httpResponseResultModel.getResult())){
					List<LotteryNoticeInfo> noticeInfo=lotteryResultJson.parseLotteryNotice(httpResponseResultModel.getResult());
					listener.onSuccess(noticeInfo);
				}else{
					listener.onError();
				}
			}
		});
	}
	
	/**
	 * Callbacks for getLotteryData. onSuccess gets the parsed LotteryInfo, and onError covers both
	 * exceptions and unsuccessful or empty replies.
	 */
	interface LotteryResultListener{
		public void onSuccess(LotteryInfo result);
    	public void onError();
                                        
    }
    interface LotteryNoticeResultListener{
		public void onSuccess(List<LotteryNoticeInfo> noticeInfo);
    	public void onError();
                                        
    }
}
