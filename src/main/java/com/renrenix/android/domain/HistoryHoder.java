/*
 * Plain holder of the image and text views that show one sign-in history entry; its public fields
 * are set and read directly.
 */
package com.renrenix.android.domain;

import android.widget.ImageView;
import android.widget.TextView;

public class HistoryHoder {

	// 头像
	public ImageView imageUserFace;
	// 昵称
	public TextView textNickNmae;
	// 签到时间
	public TextView textSignTime;
	// 签到地状态
	public TextView textSignPlace;
	// 评论数量
	public TextView textCommentNum;
	// 图像数量
	public TextView textImageNum;
	// 内容
	public TextView textContent;
}
