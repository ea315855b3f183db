/*
 * Fetches one page of the user's comments through MicrolifeAPIV1, checks the reply's status,
 * parses its infoList into a MyCommentModel and reports back through MyCommentControllerListener.
 * The network callback never calls the listener directly. Each outcome is posted to handler as a
 * message code: 0 for a request failure, 1 for a parse failure, 2 for a bad status and 3 for
 * success with the model attached. handleMessage maps that code to onError or onSucess. The
 * listener must be set before a reply arrives, since handleMessage calls it without a null check.
 */
package com.garvinex.locoso.revise.android.ui.person.mycomment;

import android.os.Handler;
import android.os.Message;

import com.renrenix.android.util.LogUtil;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentController {
	protected static final String TAG = "MyCommentController";
	MicrolifeAPIV1 apiv1;
	private MyCommentControllerListener listener;

	public MyCommentController(){
		apiv1 = new MicrolifeAPIV1();
	}
	public void getMyComment(String casId,int pageIndex,int pageSize)
	{
		apiv1.getMyComment(casId, pageIndex, pageSize, new HttpRequestCompletedListener() {
			@Override
			public void httprequestException(HttpResponseResultModel response) {
				handler.sendEmptyMessage(0);
			}
			@Override
			public void httprequestCompleted(
					HttpResponseResultModel response, boolean isfinish) {
				String result=response.getResult();
				LogUtil.d(TAG,result);
				// The status is checked before parsing, so a reply whose status is not "1" is
				// reported as code 2 and never parsed.
				boolean isright= isRightData(result);
				if(isright){
					 MyCommentModel model=parseJson(result);
                     // parseJson returns null when parsing fails, which reports error 1.
                     if(model==null)
                     {
                         handler.sendEmptyMessage(1);                        
                     }
                     else
                     {
                         // what is 3 and obj carries the model, which handleMessage casts back
                         // before calling onSucess.
                         Message.obtain(handler, 3, model).sendToTarget();
                     }
				}else{
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

    /**
     * Builds the model from the reply's top-level status and from each object in infoList, in
     * array order. Keys that are absent or JSON null leave the bean's default, and grade is read
     * as a double and narrowed to float. A missing or null infoList yields a model with no beans,
     * which the activity treats as the end of the list.
     */
    private MyCommentModel parseJson(String result) {
        MyCommentModel model = new MyCommentModel();
        try {
        	JSONObject jsonRoot = new JSONObject(result);
			if (!jsonRoot.isNull("status")) {
				model.setStatus(jsonRoot.getInt("status"));
			}
			if(!jsonRoot.isNull("infoList")){
				JSONArray apparray = jsonRoot.getJSONArray("infoList");
                for(int i=0;i<apparray.length();i++){
                	// An element that is not an object throws JSONException, which discards the
                	// whole page, including beans already parsed.
                	JSONObject child = (JSONObject) apparray.getJSONObject(i);
                	CommentInfoBean app = new CommentInfoBean();
        			if (!child.isNull("id")) {
        				app.setId(child.getLong("id"));
        			}
        			if (!child.isNull("topicId")) {
        				app.setTopicId(child.getLong("topicId"));
        			}
        			if (!child.isNull("reviewer")) {
        				app.setReviewer(child.getString("reviewer"));
        			}
        			if (!child.isNull("reviewerId")) {
        				app.setReviewerId(child.getString("reviewerId"));
        			}
        			if (!child.isNull("content")) {
        				app.setContent(child.getString("content"));
        			}
        			if (!child.isNull("imageUrl")) {
        				app.setImageUrl(child.getString("imageUrl"));
        			}
        			if (!child.isNull("atWho")) {
        				app.setAtWho(child.getString("atWho"));
        			}
        			if (!child.isNull("atWhoId")) {
        				app.setAtWhoId(child.getString("atWhoId"));
        			}
        			if (!child.isNull("status")) {
        				app.setStatus(child.getInt("status"));
        			}
        			// Numeric fields are checked with isNull(), so a JSON null keeps the default.
        			if (!child.isNull("against")) {
        				app.setAgainst(child.getInt("against"));
        			}
        			// createTime, key and param are tested with has() instead of isNull(), so only
        			// a missing key skips them.
        			if (child.has("createTime")) {
        				app.setCreateTime(child.getString("createTime"));
        			}
        			if (!child.isNull("isAnno")) {
        				app.setIsAnno(child.getInt("isAnno"));
        			}
        			if (!child.isNull("grade")) {
        				app.setGrade((float)(child.getDouble("grade")));
        			}
        			
        			if (!child.isNull("price")) {
        				app.setPrice(child.getLong("price"));
        			}
        			
        			if (child.has("key")) {
        				app.setKey(child.getString("key"));
        			}
        			if (child.has("param")) {
        				app.setParam(child.getString("param"));
        			}
        			
        			model.getBeans().add(app);
                }
			}
		} catch (JSONException e) {
			// On a parse failure null is returned, and the caller reports error 1 only.
			e.printStackTrace();
			return null;
		}
        return model;
    }
    /**
     * Because it is created with the no-argument constructor, the handler runs on the looper of
     * the thread that builds the controller. Listener callbacks therefore run there, not on the
     * network callback's thread.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what)
    		{
    		case 0:
    			listener.onError(0);
    			break;
    		case 1:
    			listener.onError(1);
    			break;
    		case 2:
    			listener.onError(2);
    			break;
    		case 3:
    			MyCommentModel model=(MyCommentModel)msg.obj;
    			listener.onSucess(model);
    			break;
    		}
    		
    	}
    };
    /**
     * Accepts a reply only if it parses as a JSON object with a non-null status whose string form
     * equals "1"; a missing status or any other value returns false.
     */
    private boolean isRightData(String content) {
        boolean status = true;
        try {
            JSONObject jsonRoot = new JSONObject(content);
            if (jsonRoot == null||jsonRoot.isNull("status"))
            {
                return false;
            }else{
            	if(!jsonRoot.getString("status").equals("1")){
            		status=false;
            	}
            }
         
        } catch (JSONException e) {
        	e.printStackTrace();
        	handler.sendEmptyMessage(1);
        	status=false;
        }
        return status;
    }

    
    public void setMyCommentControllerListener(
            MyCommentControllerListener listener) {
        this.listener = listener;
    }
    //--------------------接口-----------------------
    public interface MyCommentControllerListener {
    	//0 网络异常 1数据解析异常 2返回状态异常
    	public void onError(int flag);
        public void onSucess(MyCommentModel model);
    }
}
