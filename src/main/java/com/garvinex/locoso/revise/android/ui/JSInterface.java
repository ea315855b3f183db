/*
 * Exposes two calls that return a JSON status string immediately and hand the real work to the
 * activity's JSInterfaceAction on a new thread. Any result must reach the caller through the
 * callback name it passed in.
 */
package com.garvinex.locoso.revise.android.ui;

public class JSInterface {
    private SitesWapPageActivity context;
    public JSInterface(SitesWapPageActivity context){
    	this.context=context;
    }
    /**
     * Status 1 only means the check was started, not that login succeeded; status 0 means there is
     * no activity or action to run it.
     */
    public String checkLogin(final int requireLogin,final String callBack){
    	String resultNo = null;
    	if (context==null||context.getJSInterfaceAction()==null) {
    		resultNo = new String("{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}else{
			new Thread(){
	    		public void run() {
	    			context.getJSInterfaceAction().checklogin(requireLogin, callBack);
	    		};
	    	}.start();
	    	resultNo = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
		}
    	return resultNo;
    }
    
    public String getUserLocation(final String method,final String coortype,final String callback){
    	String resultNo = null;
    	if (context==null||context.getJSInterfaceAction()==null) {
    		resultNo = new String("{\"status\":\"0\",\"message\":\"接口调用失败\"}");
		}else{
			// A null callback skips the request but still returns status 1.
			if (callback!=null&&context.getJSInterfaceAction()!=null) {
				new Thread(){
		    		public void run() {
		    			context.getJSInterfaceAction().getUserLocation(method, coortype, callback);
		    		};
		    	}.start();
			}
	    	resultNo = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
		}
    	return resultNo;
    }
}
