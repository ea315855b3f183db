/*
 * Loads a company's detail and a second kind of shop detail from the network, switches the user's
 * follow state for a company, and sends a visit count in the background. Each fetch passes a
 * parsed bean to a caller-supplied CommonCallBack on both success and failure, and keeps the last
 * parsed result in a field that later calls reuse. Following goes through the inner AsyncTask,
 * which calls the API off the main thread and reports a message string back through the callback.
 * companyID, tel and idStr come from whichever constructor was used and otherwise stay empty
 * strings.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.json.CompanyDetailJson_new;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.attention.GetLocalAttedCoDatas;

import java.util.List;

public class ShopDetailDataController {

	/**
	 * Request keys sent by getData; attention and the follow task also test and send companyID.
	 */
	String companyID="";
	String tel="";
	String idStr="";
	
	/**
	 * Last result parsed by getData. It survives across calls, so a later failed request passes
	 * back the earlier bean, or null if nothing was ever parsed.
	 */
	BeanCompanyDetailInfo beanCompanyDetailInfo=null;
	Context context;
	MicrolifeAPIV1 microlifeAPIV1=null;
	
	DZShopDetailInfo dzShopDetailInfo=null;
	
	public ShopDetailDataController(Context context){
		this.context=context;
		microlifeAPIV1=new MicrolifeAPIV1();
	}
	
	public ShopDetailDataController(String companyID,Context context){
		this.companyID=companyID;
		this.context=context;
		microlifeAPIV1=new MicrolifeAPIV1();
	}
	
	public ShopDetailDataController(String companyID,String tel,String idStr,Context context){
		this.companyID=companyID;
		this.tel=tel;
		this.idStr=idStr;
		this.context=context;
		microlifeAPIV1=new MicrolifeAPIV1();
	}
	
	/**
	 * Both listener paths end in callBack.callback. A null or unsuccessful response, or an empty
	 * body, leaves the field unchanged, and the callback then receives whatever it already held.
	 */
	public void getData(final CommonCallBack callBack){
		microlifeAPIV1.getCompanyDetailByID(null,companyID,tel,idStr, new HttpRequestCompletedListener(){

			@Override
			public void httprequestException(
					HttpResponseResultModel responseModel) {
				callBack.callback(beanCompanyDetailInfo);
				
			}

			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel, boolean flag) {
				if(httpResponseResultModel == null ){
				} else{
					if(httpResponseResultModel.isIsSucess())
					{
						String result=httpResponseResultModel.getResult();
						Log.e("result", ""+result);
						if(!TextUtils.isEmpty(result)){
						
							CompanyDetailJson_new tempCompanyDetailJson_new = new CompanyDetailJson_new();
							beanCompanyDetailInfo =tempCompanyDetailJson_new.parseShopDetailInfo(result);
						}
							
					}
				}
				callBack.callback(beanCompanyDetailInfo);
			}
			
		});
	}
	
	/**
	 * 关注
	 */
	public void attention(String id,AttentionCallBack attentionTaskCallBack){
		MicrolifeApplication.getInstance();
		// A user who is not logged in only gets the login dialog. Otherwise companyID being in the
		// locally stored followed list selects "cancel", and anything else selects "set". The
		// progress dialog is shown only when the context is a BaseActivity.
		if (!new DB_User(context).isLogin()) {
			attentionTaskCallBack.showLoginDailog();
		}else{
			List<String> list_compid = GetLocalAttedCoDatas.getLocalAttedCoDatas();
			AttentionTask attentionTask=new AttentionTask(attentionTaskCallBack);
			if (list_compid.contains(companyID)&& new DB_User(context).isLogin()) {
				if(context instanceof BaseActivity){
					((BaseActivity)context).showProgressDialog("取消关注中...");
					((BaseActivity)context).setProgressDialogCancelable(true);
				}				
				attentionTask.execute("cancel",id);
			} else {
				if(context instanceof BaseActivity){
					((BaseActivity)context).showProgressDialog("关注中...");
					((BaseActivity)context).setProgressDialogCancelable(true);
				}						
				attentionTask.execute("set",id);
			}
		}
	}
	/**
	 * 关注/取消关注任务
	 */
	class AttentionTask extends AsyncTask<String, Void, String>{

		CommonCallBack attentionTaskCallBack;
		
		public AttentionTask(CommonCallBack attentionTaskCallBack)
		{
			this.attentionTaskCallBack = attentionTaskCallBack;
		}
		
		/**
		 * 执行关注操作
		 */
		@Override
		protected String doInBackground(String... params) {
			
			// params[0] chooses the action and params[1] is the id, which is sent only with "set".
			// Codes -4 and 1 are both reported as success, -11 as an expired login, and any other
			// code as failure.
			if(params[0].equals("set")){
				int setState = microlifeAPIV1.setAttentionCompanyDatasByHttp(context, companyID, "1",params[1]);
				switch(setState){
				case -4:
				case 1:
					return "关注成功";
				case -11:
						return "登录已过期，请重新登录";
				default:
					return "关注失败";
				}
			}else{
				// For cancel, -3 and 1 both count as cancelled, -11 again means an expired login,
				// and any other code is reported as failure.
				int cancelState = microlifeAPIV1.cancelAttentionCompanyDatasByHttp(context, companyID, "1");
				switch(cancelState){
				case -3:
				case 1:
					return "已取消关注";
					
				case -11:
					return "登录已过期，请重新登录";
				default:
					return "取消关注失败";
				}
			}
		}
		
		/**
		 * 执行完关注操作的结果
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				// Runs on the UI thread after doInBackground, so the callback can update views
				// directly.
				attentionTaskCallBack.callback(result);
			}		
	}
	
	/**
	 * Follows the same pattern as getData but parses with parseDZShopDetailInfo into
	 * dzShopDetailInfo. That field likewise persists across calls and is what the callback
	 * receives on failure.
	 */
	public void getDzDetail(String id,final CommonCallBack dzDataCallBack){
		microlifeAPIV1.getDzDetail(id, new HttpRequestCompletedListener(){

			@Override
			public void httprequestException(HttpResponseResultModel responseModel) {
				dzDataCallBack.callback(dzShopDetailInfo);
			}

			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel, boolean flag) {
				if(httpResponseResultModel == null ){
				} else{
					if(httpResponseResultModel.isIsSucess())
					{
						String result=httpResponseResultModel.getResult();
						if(!TextUtils.isEmpty(result)){
						
							CompanyDetailJson_new tempCompanyDetailJson_new = new CompanyDetailJson_new();
							dzShopDetailInfo =tempCompanyDetailJson_new.parseDZShopDetailInfo(result);
						}
							
					}
				}
				dzDataCallBack.callback(dzShopDetailInfo);
				
			}
			
		});
	}
	
	/**
	 * Fire-and-forget: a plain thread calls doRecordCompanyCount so the network call stays off the
	 * caller's thread, and no result or error is reported back. The null check recreates the API
	 * object if the field has been cleared.
	 */
	public void doRecord(final int flag,final String companyID){
		new Thread(){
			public void run() {
				if(microlifeAPIV1==null){
					microlifeAPIV1 = new MicrolifeAPIV1();
				}
				microlifeAPIV1.doRecordCompanyCount(flag,companyID);
			};
		}.start();
	}
}
