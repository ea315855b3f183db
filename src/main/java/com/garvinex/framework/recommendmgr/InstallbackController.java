/*
 * Restores an app's install-back state at construction and reports an activation to the server on
 * request. Construction restores the last saved server reply and recommender id, trying
 * SharedPreferences first, then the file on external storage, then a new reply with the
 * recommender read from the asset, and writes the result back to the stores. submitRecommendPeople
 * then either reports a stored success at once or sends a signed request through
 * InstallbackNetworkHelper; a reply is saved to both stores before it is forwarded to the caller's
 * listener.
 */
package com.garvinex.framework.recommendmgr;

import android.content.Context;
import android.text.TextUtils;

import com.garvinex.framework.recommendmgr.bean.InstallbackBean;
import com.garvinex.framework.recommendmgr.bean.InstallbackResponseBean;
import com.garvinex.framework.recommendmgr.bean.InstallbackResponseBeanParser;
import com.garvinex.framework.recommendmgr.bean.InstallbackSavedBean;
import com.garvinex.framework.recommendmgr.bean.InstallbackSavedBeanParser;

import java.lang.ref.SoftReference;

/**
 * 推荐用户控制类 负责匹配appcode applyid 是否同步网络 保存等
 */
public class InstallbackController
{
	protected static final String TAG = "InstallbackController";
	
	private String appcode = "";      /**编号**/
	private String str_assets = "";   /**推荐给的人**/
	
	/**
	 * Held softly so the controller does not keep the Context alive; each entry point returns
	 * silently once it has been cleared.
	 */
	private SoftReference<Context> mSR;

	private InstallbackSaveHelper saveHelper;
	
	private InstallbackNetworkHelper netHelper;
	
	/**
	 * Last known server reply; its ret value drives the state checks, with 1 meaning recorded and
	 * 2 meaning activated.
	 */
	private InstallbackResponseBean savedrespbean;

	private OnInstallbackResultListener mResultListener;

	public InstallbackController(Context context, String appcode)
	{
		if (context == null
				|| appcode == null)
		{
			throw new NullPointerException();
		}

		this.mSR = new SoftReference<Context>(context);
		this.appcode = appcode;
		this.saveHelper = new InstallbackSaveHelper(mSR.get());
		// The store lookups run synchronously, so construction does disk and asset I/O on the
		// calling thread.
		initInstallbackState();
	}

	/**
	 * 判断内存中推荐号码是否有效 无效从本地取。 没有从配置取
	 */
	private void initInstallbackState()
	{

		if(mSR == null || mSR.get() == null){
			return ;
		}
		String str_resp = null;
		
		/** 从内存中取数据 **/
		try
		{
			// A null result here, or any exception in this block, falls through to the file on
			// external storage.
			str_resp = saveHelper.getSharedPreferencesString(mSR.get(), ConfigInstall.PREFS_VALUE,
					null);
			if (str_resp != null)
			{
				// /实例化bean
				savedrespbean = new InstallbackResponseBeanParser().parse(str_resp);
				// /取已保存的结果和推荐人，没有才取默认数据
				InstallbackSavedBean storedbean = new InstallbackSavedBeanParser().parse(str_resp);
				if (storedbean != null && storedbean.getResponse() != null)
				{
					// A response nested inside the saved wrapper wins over the same string parsed
					// as a bare response bean.
					savedrespbean = storedbean.getResponse();
				}
				if (savedrespbean == null)
				{
					savedrespbean = new InstallbackResponseBean();
				}
				if (storedbean != null && !TextUtils.isEmpty(storedbean.getRecommendpeople()))
				{
					str_assets = storedbean.getRecommendpeople();
				}
				else
				{
					// /只有内存中没有数据，才取最默认数据，否则保持原样
					str_assets = saveHelper.getAssetsString(mSR.get(), ConfigInstall.ASSETS_FILE_NAME);
				}

				// Rewrites both stores with the merged record, so a recommender just taken from
				// the asset is found next time.
				InstallbackSavedBean savebean = new InstallbackSavedBean();
				savebean.setResponse(savedrespbean);
				savebean.setRecommendpeople(str_assets);
				// /转化成json
				str_resp = new InstallbackSavedBeanParser().toJson(savebean);
				// /保存在内存
				saveHelper.save2SharedPreferences(ConfigInstall.PREFS_VALUE, str_resp);
				String path = saveHelper.getFilePath(appcode);
				// /保存到本地
				saveHelper.save2File(path, str_resp);
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		/** 从本地文件取数据 **/
		try
		{
			String path = saveHelper.getFilePath(appcode);
			// A missing or unreadable file yields null and falls through to the defaults below.
			str_resp = saveHelper.getFileString(mSR.get(), path);
			if (str_resp != null)
			{
				// /更新内存数据
				saveHelper.save2SharedPreferences(ConfigInstall.PREFS_VALUE, str_resp);
				// SharedPreferences was refreshed from the file just above, so later starts are
				// served by the first tier.
				InstallbackSavedBean savebean = new InstallbackSavedBeanParser().parse(str_resp);
				savedrespbean = savebean.getResponse();
				String str_savedpeople = savebean.getRecommendpeople();
				if (savedrespbean == null)
				{
					savedrespbean = new InstallbackResponseBean();
				}
				if (TextUtils.isEmpty(str_savedpeople))
				{
					// /只有内存中没有数据，才取最默认数据，否则保持原样
					str_assets = saveHelper.getAssetsString(mSR.get(), ConfigInstall.ASSETS_FILE_NAME);
				}
				else
				{
					str_assets = str_savedpeople;
				}
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		/** 从cfg文件取数据 **/
		try
		{
			// Last resort: a new reply bean plus the asset recommender, saved to both stores.
			InstallbackSavedBean savebean = new InstallbackSavedBean();
			savedrespbean = new InstallbackResponseBean();
			str_assets = saveHelper.getAssetsString(mSR.get(), ConfigInstall.ASSETS_FILE_NAME);
			savebean.setResponse(savedrespbean);
			savebean.setRecommendpeople(str_assets);
			// /转化成json
			str_resp = new InstallbackSavedBeanParser().toJson(savebean);
			// /保存在内存
			saveHelper.save2SharedPreferences(ConfigInstall.PREFS_VALUE, str_resp);
			// /path
			String path = saveHelper.getFilePath(appcode);
			// /保存到本地
			saveHelper.save2File(path, str_resp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 激活上报
	 * 
	 * @param appcode
	 */
	private void doInstallBack(final String appcode)
	{
		if(mSR == null || mSR.get() == null){
			return ;
		}
		// The listener is captured now, so a later submit that replaces mResultListener does not
		// redirect this reply.
		final OnInstallbackResultListener resultListener = mResultListener;
		// A stored ret of 2 is reported to the listener without any network call.
		if (savedrespbean.getRet() == 2)
		{
			// /已成功
			if (resultListener != null)
			{
				resultListener.onSuccess(savedrespbean);
			}
			return;
		}
		InstallbackBean bean = new InstallbackBean();
		InstallDeviceUtil deviceUtil = new InstallDeviceUtil();
		String deviceid = deviceUtil.getDeviceID(mSR.get());
		// The recommender id restored at construction is sent as applyid.
		String applyid = str_assets;
		String timespan = deviceUtil.getTimeSpan();
		int isemulator = deviceUtil.getIsEmulator(mSR.get());
		String appversion = deviceUtil.getAppVersion(mSR.get());
		bean.setAppcode(appcode);
		bean.setDeviceid(deviceid);
		bean.setApplyid(applyid);
		bean.setTimespan(timespan);
		bean.setIsemulator(isemulator);
		bean.setAppversion(appversion);
		
		// The ticket is the MD5 of appcode, deviceid, applyid and timespan joined with no
		// separator in that order; changing the order changes the ticket.
		String scret = bean.getAppcode() + bean.getDeviceid() + bean.getApplyid() + bean.getTimespan();
		/** 字符串MD5加密 **/
		String ticket = deviceUtil.getMD5(scret);
		bean.setTicket(ticket);
		if(netHelper == null){
			netHelper = new InstallbackNetworkHelper();
		}
		
		netHelper.startSubmit(bean, new OnInstallbackResultListener()
		{
			// 提交网络请求激活
			@Override
			public void onSuccess(InstallbackResponseBean resBean)
			{
				if (resBean != null)
				{
					// The reply replaces the in-memory state and is saved together with the
					// current recommender before the caller hears of it.
					savedrespbean = resBean;
					InstallbackSavedBean savebean = new InstallbackSavedBean();
					savebean.setResponse(resBean);
					savebean.setRecommendpeople(str_assets);
					String str_resp = new InstallbackSavedBeanParser().toJson(savebean);
					// /保存在内存
					saveHelper.save2SharedPreferences(ConfigInstall.PREFS_VALUE, str_resp);
					String filepath = saveHelper.getFilePath(appcode);
					// /保存到本地
					saveHelper.save2File(filepath, str_resp);
				}
				if (resultListener != null)
				{
					resultListener.onSuccess(resBean);
				}
			}

			@Override
			public void onError()
			{
				if (resultListener != null)
				{
					resultListener.onError();
				}
			}
		});
	}

	/**
	 * 检查状态 true:已记录
	 */
	public boolean isInstallbackReceived()
	{
		return (savedrespbean != null && savedrespbean.getRet() == 1);
	}

	/**
	 * 检查是否已激活 true:已激活
	 */
	public boolean isInstallbackActivited()
	{
		return (savedrespbean != null && savedrespbean.getRet() == 2);
	}

	/**
	 * 提交激活
	 */
	public void submitRecommendPeople(final OnInstallbackResultListener listener)
	{
		if(mSR == null || mSR.get() == null){
			return ;
		}
		// Stored before the call because doInstallBack reads the listener from this field.
		mResultListener = listener;
		doInstallBack(appcode);
	}

	public interface OnInstallbackResultListener
	{
		void onSuccess(InstallbackResponseBean resBean);

		void onError();
	}
}
