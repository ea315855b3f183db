package com.garvinex.locoso.revise.android.ui.person.mycomment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's comments with the reply's status; the list starts empty and the parser
 * adds to it.
 */
public class MyCommentModel {
	private int status;
	/**
	 * Never null and never replaced; getBeans hands out this list itself, and callers add to it
	 * directly.
	 */
	private List<CommentInfoBean> beans = new ArrayList<CommentInfoBean>();

	public void setStatus(int status) {
		this.status = status;
	}

	public List<CommentInfoBean> getBeans() {
		return beans;
	}
}
