package com.garvinex.locoso.revise.android.model;

import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * A push message kept on the device (a LitePal model): parsed by Gson from a push's custom JSON
 * payload, stored by LitePalManager and listed in the message center. The msgtype "wap" opens
 * msgurl, "shop" opens the shop whose id is shopid.
 */
public class PushMsg extends DataSupport {
	/** Row id, set when the message is saved. */
	private int id;
	/** The sender's message id; LitePalManager keeps one row per msgid. */
	private String msgid;
	/**
	 * msgtype chooses what a click uses: "wap" uses msgurl, and "shop" uses shopid.
	 */
	private String msgtype;
	private String msgtitle;
	private String msgcontent;
	private String msgurl;
	private String shopid;
	/** When the message arrived; set to now on saving if the payload has none. */
	private Date msgreachtime;
	/**
	 * A freshly parsed message starts unread (false). setHasRead changes only this object; the
	 * stored row changes when the message is saved or updated again.
	 */
	private boolean hasRead;

	public int getId() {
		return id;
	}

	public String getMsgid() {
		return msgid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public String getMsgtitle() {
		return msgtitle;
	}

	public String getMsgcontent() {
		return msgcontent;
	}

	public String getMsgurl() {
		return msgurl;
	}

	public String getShopid() {
		return shopid;
	}

	public Date getMsgreachtime() {
		return msgreachtime;
	}

	public void setMsgreachtime(Date msgreachtime) {
		this.msgreachtime = msgreachtime;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
}
