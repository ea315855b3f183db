package com.garvinex.framework.apppublish;

/**
 * The answer of a version check (AppPublishHandler): the newest version, what it changes and
 * where its APK is downloaded, or why the check failed.
 */
public class CFUResponseModel
{

	/**
	 * The newest published version name, as the server sends it.
	 */
	private String appVersion;

	private String appVersionComment;

	private String appLoadUrl;

	private String resultFailCause;

	public String getAppVersion()
	{
		return appVersion;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	/**
	 * What the new version changes, shown to the user.
	 */
	public String getAppVersionComment()
	{
		return appVersionComment;
	}

	public void setAppVersionComment(String appVersionComment)
	{
		this.appVersionComment = appVersionComment;
	}

	/**
	 * The APK's download address.
	 */
	public String getAppLoadUrl()
	{
		return appLoadUrl;
	}

	public void setAppLoadUrl(String appLoadUrl)
	{
		this.appLoadUrl = appLoadUrl;
	}

	/**
	 * retmsg of the answer; AppPublishHandler passes it to httpFail only when ret has none of the
	 * three known values.
	 */
	public String getResultFailCause()
	{
		return resultFailCause;
	}

	public void setResultFailCause(String resultFailCause)
	{
		this.resultFailCause = resultFailCause;
	}
}
