/*
 * Creates one shared controller on first call and submits the activation report; either callback
 * drops the controller, so the next init builds a fresh one and rereads the stored state.
 */
package com.garvinex.framework.recommendmgr;

import android.content.Context;

import com.garvinex.framework.recommendmgr.bean.InstallbackResponseBean;

public class OnlinePackageManager
{

	private static InstallbackController mController;

	public static void init(Context context, String appcode)
	{
		// A setup failure, such as a null context or appcode, is printed instead of reaching the
		// caller.
		try
		{
			if (mController == null)
			{
				mController = new InstallbackController(context, appcode);
			}
			mController.submitRecommendPeople(new InstallbackController.OnInstallbackResultListener()
			{
				@Override
				public void onSuccess(InstallbackResponseBean bean)
				{
					mController = null;
				}

				@Override
				public void onError()
				{
					mController = null;
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
