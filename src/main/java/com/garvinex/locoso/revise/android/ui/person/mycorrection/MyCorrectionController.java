/*
 * Fetches one page of the user's corrections from the web API, parses the JSON into a
 * MyCorrectionModel and reports back through MyCorrectionControllerListener. The HTTP callback
 * does not call the listener itself; it posts a numbered message to handler, which delivers it on
 * the thread whose looper created the controller. Code 0 means a request exception, 1 a JSON
 * error, 2 a failed status and 3 a parsed model. The listener must be set before any response
 * arrives.
 */
package com.garvinex.locoso.revise.android.ui.person.mycorrection;

import android.os.Handler;
import android.os.Message;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCorrectionController {
	protected static final String TAG = "MyCorrectionController";
	MicrolifeAPIV1 apiv1;
	private MyCorrectionControllerListener listener;
	
	public MyCorrectionController() {
		apiv1 = new MicrolifeAPIV1();
	}
	
	/**
	 * pageIndex and pageSize go straight to the API; the HTTP callback below sends code 0 on a
	 * request exception.
	 */
	public void getMyCorrection(String casId,int pageIndex,int pageSize) {
		apiv1.getMyCorrection(casId, pageIndex, pageSize, new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel response) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel response,boolean isEncrypt) {
				String result = response.getResult();
				LogUtil.d(TAG, result);

				// A failed status check sends code 2. If the check itself hit a JSONException,
				// code 1 was already sent, so the listener receives two errors.
				if (!isRightData(result)) {
					handler.sendEmptyMessage(2);
					return;
				}

				MyCorrectionModel model = parseJson(result);
				if (model == null) {
					handler.sendEmptyMessage(2);
					return;
				} else {
					// The model travels as the message's obj, and handleMessage casts it back.
					Message.obtain(handler, 3, model).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Builds one bean per infoList entry, copying each field only when it is present, and adds it
	 * to the model. On a JSONException it sends code 1 and still returns the model with the
	 * entries parsed so far, which the caller then posts as a success as well.
	 */
	private MyCorrectionModel parseJson(String result) {
		MyCorrectionModel model = new MyCorrectionModel();
		try { 
			JSONObject jsonRoot = new JSONObject(result);

			if (!jsonRoot.isNull("status")) {
				model.setStatus(jsonRoot.getInt("status"));
			}
			
			if (!jsonRoot.isNull("infoList")) {
				JSONArray apparray = jsonRoot.getJSONArray("infoList");
				for (int i = 0; i < apparray.length(); i++) {
					JSONObject child = apparray.getJSONObject(i);
					CorrectionInfoBean app = new CorrectionInfoBean();
					if (!child.isNull("id")) {
						app.setId(child.getLong("id"));
					}
					if (!child.isNull("entId")) {

						app.setEntId(child.getLong("entId"));
					}
					if (!child.isNull("mobile")) {

						app.setMobile(child.getString("mobile"));
					}
					if (!child.isNull("Email")) {

						app.setEmail(child.getString("Email"));
					}
					if (!child.isNull("insertTime")) {

						app.setInsertTime(child.getString("insertTime"));
					}
					if (!child.isNull("status")) {

						app.setStatus(child.getInt("status"));
					}
					if (!child.isNull("casId")) {

						app.setCasId(child.getLong("casId"));
					}
					if(!child.isNull("address")){
						
						app.setAddress(child.getString("address"));
					}
					if(!child.isNull("tel")){
						
						app.setTel(child.getString("tel"));
					}
					// These three fields use has() rather than isNull(), so a key present with a
					// JSON null still reaches getString.
					if(child.has("coordinate")){
						
						app.setCoordinate(child.getString("coordinate"));
					}
					if(child.has("name")){
						
						app.setName(child.getString("name"));
					}
					if(child.has("logo")){
						
						app.setLogo(child.getString("logo"));
					}
					if(!child.isNull("source")){
						
						app.setSource(child.getInt("source"));
					}
					if(!child.isNull("actionType")){
						
						app.setActionType(child.getInt("actionType"));
					}
					// Company details go into the bean's C_info object, which the adapter reads
					// for the row header.
					if(!child.isNull("personalEntDto")){
						
						JSONObject ob=child.getJSONObject("personalEntDto");
						if(ob.has("id")){
							
							app.getC_info().setId(ob.getLong("id"));
						}
						if(ob.has("name")){
							
							app.getC_info().setName(ob.getString("name"));
						}
						if(ob.has("img")){
							
							app.getC_info().setImg(ob.getString("img"));
						}
						if(ob.has("grade")){
							
							// The grade is narrowed to float because RatingBar.setRating takes a
							// float.
							app.getC_info().setGrade((float) ob.getDouble("grade"));
						}
						if(ob.has("tel")){
							
							app.getC_info().setTel(ob.getString("tel"));
						}
						if(ob.has("address")){
							
							app.getC_info().setAddress(ob.getString("address"));
						}
						if(ob.has("status")){
							
							app.getC_info().setStatus(ob.getInt("status"));
						}
					}
					model.getBeans().add(app);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		
		return model;
	}
	
	/**
	 * Passes only when the top-level status has the string form "1", so both the number 1 and the
	 * text "1" are accepted. A missing or null status, any other value, or text that is not JSON
	 * fails.
	 */
	private boolean isRightData(String content) {
		try {
			JSONObject jsonRoot = new JSONObject(content);
			if (jsonRoot == null || jsonRoot.isNull("status")) {
				return false;
			}

			if (jsonRoot.getString("status").equals("1")) {
				return true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		return false;
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * controller, so listener calls run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				listener.onError(0);
				break;
			case 1:
				listener.onError(1);
				break;
			case 2:
				listener.onError(2);
				break;
			case 3: {
				MyCorrectionModel model= (MyCorrectionModel) msg.obj;
					listener.onSucess(model);
				}
				break;
			}
		}
	};
	
	/**
	 * onSucess receives the parsed model; onError receives the message code 0, 1 or 2.
	 */
	public interface MyCorrectionControllerListener {
		void onSucess(MyCorrectionModel model);
		void onError(int flag);
	}

	public void setMyCorrectionControllerListener(MyCorrectionControllerListener listener) {
		this.listener = listener;
	}

}
