/*
 * Binds each CommentInfo to a row whose views are found once and kept in a HistoryHoder tag;
 * pictures come through one ImageLoader per adapter. setCommentInfos only swaps the list, so rows
 * change only after notifyDataSetChanged.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.android.domain.CommentInfo;
import com.renrenix.android.domain.HistoryHoder;
import com.renrenix.android.lazyloaderdemo.cache.ImageLoader;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * Rows of a scenic area's comments: the writer's picture and name, the comment and its time.
 */
public class CommetAdapter extends BaseAdapter {

	private final Context context;
	private final ImageLoader imageLoader;
	private List<CommentInfo> commentInfos;

	public CommetAdapter(List<CommentInfo> commentInfos, Context context) {
		this.commentInfos = commentInfos;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	public void setCommentInfos(List<CommentInfo> commentInfos) {
		this.commentInfos = commentInfos;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so getView is never asked for one.
		return commentInfos == null ? 0 : commentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return commentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHoder hoder;
		// Only a new row looks up its views; a recycled row reads them back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.commentlistitem, parent,
					false);
			hoder = new HistoryHoder();
			hoder.imageUserFace = (ImageView) convertView.findViewById(R.id.person_icon);
			hoder.textNickNmae = (TextView) convertView.findViewById(R.id.tv_nickname);
			hoder.textContent = (TextView) convertView.findViewById(R.id.tv_content);
			hoder.textSignTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(hoder);
		} else {
			hoder = (HistoryHoder) convertView.getTag();
		}
		CommentInfo comment = commentInfos.get(position);
		hoder.textNickNmae.setText(comment.getName());
		hoder.textContent.setText(comment.getContent());
		hoder.textSignTime.setText(comment.getTime());
		// The default picture goes in first so a recycled row does not show the previous writer's
		// picture while the new one loads.
		hoder.imageUserFace.setImageResource(R.drawable.touxiang);
		// False is the value MyActiveAdapter passes when its list has settled, so this picture is
		// always loaded, not only taken from the caches.
		imageLoader.DisplayImage(comment.getUserface(), hoder.imageUserFace, false);
		return convertView;
	}
}
