package com.garvinex.locoso.revise.android.bin;

import com.garvinex.locoso.revise.android.json.ModelJson;
import com.garvinex.locoso.revise.android.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One module of the app (an item of the home data's "fun" list, or of the follow answer's
 * "fun"): its key, name and icon, whether the home page shows it (isShow 1) and whether it is
 * active (isActive 1), plus what opens it (a link, or an apk with its package and class).
 */
public class Model {
	/**
	 * id is an int, while mId is a separate text value.
	 */
	private int id;
	private String mId;
	private String key;
	private String mName;
	private String sName;
	private String mSpell;
	private String icon;
	private int order;
	private int show;
	/**
	 * Returned as the raw int, so callers compare it with 1 themselves, unlike show, which
	 * getIsShow turns into a boolean.
	 */
	private int isActivity;
	private int butId;
	private int login;
	private String url;
	private String bakUrl;
	private String version;
	private String needClientVer;
	private String dispClientVer;
	/**
	 * isApk is text, unlike the int flags above.
	 */
	private String isApk;
	private String apkName;
	private String apkUrl;
	private String pkgName;
	private String clsName;
	private String scheme;

	/**
	 * Fills this module from one JSON item of "fun" (see ModelJson).
	 */
	public void setContext(JSONObject jsonObject) throws JSONException {
		// A JSONException from the reader is not caught here and reaches the caller.
		new ModelJson().readJsonObject(jsonObject, this);
	}

	/**
	 * The module's own drawable, chosen by its key; -1 when it has no key.
	 */
	public int getLocalImage() {
		// Without a key there is nothing to look up, so -1 means no local image. Test for it
		// before using the result as a drawable.
		if (key == null) {
			return -1;
		}
		// AppUtil.getLocalImage decides what a key with no drawable of its own yields.
		return AppUtil.getLocalImage(key);
	}

	/**
	 * True when the home page shows this module (isShow 1).
	 */
	public boolean getIsShow() {
		// Only exactly 1 counts. Any other value, including 0 (the value of a fresh Model), means
		// hidden.
		return show == 1;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public void setmSpell(String mSpell) {
		this.mSpell = mSpell;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}

	public int getButId() {
		return butId;
	}

	public void setButId(int butId) {
		this.butId = butId;
	}

	public void setLogin(int login) {
		this.login = login;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setBakUrl(String bakUrl) {
		this.bakUrl = bakUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNeedClientVer(String needClientVer) {
		this.needClientVer = needClientVer;
	}

	public void setDispClientVer(String dispClientVer) {
		this.dispClientVer = dispClientVer;
	}

	public void setIsApk(String isApk) {
		this.isApk = isApk;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
}
