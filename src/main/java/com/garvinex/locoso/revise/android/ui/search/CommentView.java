/*
 * Shows up to three reviews on a shop page, merging the comments carried in the company bean with
 * reviews fetched by the bean's oId. init looks up the views and copies the bean's comments, then
 * either starts the fetch or draws at once. resetView draws only after dzReturned is set: it
 * sorts, builds rows through setDianPingData and initItem, and wires the comment and "more"
 * buttons. Host actions go through CommentViewCallback, and the "more" button opens CommentMore
 * for a result.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.ReviewBean;
import com.garvinex.locoso.revise.android.json.ParseDzData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentView extends LinearLayout {
	private static final String TAG = "CommentView";
	private LinearLayout dpListView;
	private LinearLayout comment_btn;
	private BeanCompanyDetailInfo beanCompanyDetailInfo;
	private TextView tv_noComment;
	/**
	 * Holds the bean's comments plus fetched ones; it is created fresh in each init call.
	 */
	List<ReviewBean> allList;
	/**
	 * Gates resetView. It is set when there is no oId to fetch, or when the fetch has ended either
	 * way.
	 */
	private boolean dzReturned = false;

	private View moreLY;

	/**
	 * Inflates no layout, unlike the two-argument constructor.
	 */
	public CommentView(Context context) {
		super(context);
	}

	/**
	 * No null check is made before use; it must be set before the comment button or a review image
	 * is tapped.
	 */
	private CommentViewCallback Callback;

	public CommentView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.shopdetail_dianping,
				this, true);
	}

	/**
	 * Must be called after the XML constructor, which inflates the layout, since the views are
	 * looked up here. A null bean is drawn at once with no comments.
	 */
	public void init(BeanCompanyDetailInfo beanCompanyDetailInfo) {
		dpListView = (LinearLayout) findViewById(R.id.content_layout);
		tv_noComment = (TextView) findViewById(R.id.tv_tips);
		tv_noComment.setText("暂无评论,期待您的点评!");
		comment_btn = (LinearLayout) findViewById(R.id.comment_btn);
		moreLY = (View) findViewById(R.id.moreLY);

		this.beanCompanyDetailInfo = beanCompanyDetailInfo;
		allList = new ArrayList<ReviewBean>();
		// addAll copies the references into a new list, so sorting allList does not reorder the
		// bean's own list.
		if (beanCompanyDetailInfo != null && beanCompanyDetailInfo.getComments() != null
				&& beanCompanyDetailInfo.getComments().size() > 0) {
			allList.addAll(beanCompanyDetailInfo.getComments());
		}

		// A non-empty oId triggers a fetch that draws when it ends; otherwise the view is drawn
		// now from the bean's comments alone.
		if (beanCompanyDetailInfo != null && !TextUtils.isEmpty(beanCompanyDetailInfo.getoId())) {
			getDianPing(beanCompanyDetailInfo.getoId());
		} else {
			dzReturned = true;
			this.resetView();
		}

	}

	public void setCommentViewCallback(CommentViewCallback Callback) {
		this.Callback = Callback;
	}

	public interface CommentViewCallback {
		void showFullScreenImage(String url);

		void needLogin();

		void onStartComment(String id, float grade);
	}

	/**
	 * Does nothing until dzReturned is true. It may run more than once, and each run rebuilds the
	 * rows, because setDianPingData removes all child views first.
	 */
	public void resetView() {
		if (dzReturned == true) {
			if (dpListView == null)
				dpListView = (LinearLayout) findViewById(R.id.content_layout);

			// Hidden first; showNodata below then shows it only when the list is empty.
			tv_noComment.setVisibility(View.GONE);

			if (allList != null && allList.size() > 0) {
				DateCompare compare = new DateCompare();
				Collections.sort(allList, compare);
				setDianPingData(allList); // 设置点评的内容
				showNodata(false);
			} else {
				showNodata(true);
			}
			// 点评
			comment_btn.setVisibility(View.VISIBLE);
			comment_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null or empty bean id blocks commenting with a toast; otherwise the host
					// receives the id and the bean's grade.
					if (beanCompanyDetailInfo.getId() != null
							&& !beanCompanyDetailInfo.getId().equals("")) {
						float grade = 0.0f;
						if (!TextUtils.isEmpty(beanCompanyDetailInfo
								.getGrade() + "")) {
							grade = beanCompanyDetailInfo.getGrade();
						}
						Callback.onStartComment(beanCompanyDetailInfo.getId(),
								grade);
					} else {
						Toast.makeText(getContext(), "该商户暂不支持评论!",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			// 更多
			moreLY.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The extras match the keys CommentMore reads, and "dzId" is added only when
					// oId is non-empty. Request code 0.
					Intent intent = new Intent(getContext(),
							CommentMore.class);
					intent.putExtra("companyId",
							beanCompanyDetailInfo.getId());
					intent.putExtra("grade",
							beanCompanyDetailInfo.getGrade());
					intent.putExtra("titel", beanCompanyDetailInfo.getName() == null ?""
							: beanCompanyDetailInfo.getName());
					String id = beanCompanyDetailInfo.getoId();
					if(!TextUtils.isEmpty(id)) {
						intent.putExtra("dzId", id);
					}
					((Activity) getContext()).startActivityForResult(intent, 0);
				}
			});

		}
	}

	/**
	 * 单个点评的UI部分
	 */
	public View initItem(final ReviewBean bean, int position, int size) {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.shopdetail_comment, null);
		TextView commName = (TextView) convertView
				.findViewById(R.id.comm_name);

		RatingBar rt_grade = (RatingBar) convertView.findViewById(R.id.rt_grade);
		RatingBar rt_grade_noscore = (RatingBar) convertView
				.findViewById(R.id.rt_grade_noscore);
		TextView comm_grade = (TextView) convertView.findViewById(R.id.comm_grade);

		TextView comm_price = (TextView) convertView.findViewById(R.id.comm_price);
		TextView comm_each = (TextView) convertView.findViewById(R.id.comm_each);
		TextView comment_content = (TextView) convertView
				.findViewById(R.id.comment_content);
		ImageView comment_content_img = (ImageView) convertView
				.findViewById(R.id.comment_content_img);
		TextView comment_from = (TextView) convertView.findViewById(R.id.comment_from);
		TextView comment_time = (TextView) convertView.findViewById(R.id.comment_time);
		ImageView dianping_logo = (ImageView) convertView
				.findViewById(R.id.dianping_logo);

		commName.setText(bean.getUser_nickname());

		// 评价
		// 来自大众点评
		if (bean.getSrc() == 1) {
			// For src 1 the rating is numeric; a value above 0 shows stars and the number,
			// otherwise the no-score bar is shown.
			if (bean.getReview_rating() > 0) {
				rt_grade.setVisibility(View.VISIBLE);
				rt_grade_noscore.setVisibility(View.GONE);
				comm_grade.setVisibility(View.VISIBLE);
				float rat=bean.getReview_rating() ;
				rt_grade.setRating(rat);
				comm_grade.setText("" + bean.getReview_rating());
			} else {

				rt_grade.setVisibility(View.GONE);
				rt_grade_noscore.setVisibility(View.VISIBLE);
				comm_grade.setVisibility(View.GONE);
			}
			comment_from.setText("来自大众点评");
			comment_time.setText(bean.getCreated_time());
			dianping_logo.setVisibility(View.VISIBLE);
			dianping_logo.setImageResource(R.drawable.dianping_logo);
		}// 来自本地搜评论
		else if (bean.getSrc() == 0) {
			// For src 0 the grade is a string, and both "0" and "0.0" mean no score.
			if (!bean.getGrade().equals("0") && !bean.getGrade().equals("0.0")) {
				rt_grade.setVisibility(View.VISIBLE);
				rt_grade_noscore.setVisibility(View.GONE);
				float rat=0f;
				try{
				  rat=Float.parseFloat(bean.getGrade());
				}catch(NumberFormatException e){
					//防止转换出错导致程序崩溃
					rt_grade.setVisibility(View.GONE);
					rt_grade_noscore.setVisibility(View.VISIBLE);
					comm_grade.setVisibility(View.GONE);
				}
				rt_grade.setRating(rat);
				comm_grade.setVisibility(View.VISIBLE);
				comm_grade.setText("" + bean.getGrade());
			} else {

				rt_grade.setVisibility(View.GONE);
				rt_grade_noscore.setVisibility(View.VISIBLE);
				comm_grade.setVisibility(View.GONE);
			}
			comment_from.setText("来自114本地搜");
			comment_time.setText(bean.getCreated_time());
			dianping_logo.setVisibility(View.VISIBLE);
			dianping_logo.setImageResource(R.drawable.erweima_tubiao);
		}

		//// 人均
		String price = bean.getPrice();
		// An empty price or "暂无" hides both the price and the per-person label; any other value
		// gets the "元" suffix.
		if (!TextUtils.isEmpty(price) && !price.equals("暂无")) {
			comm_price.setText(price + "元");
		} else {
			comm_price.setVisibility(View.GONE);
			comm_each.setVisibility(View.GONE);
		}
		//// 评论图文
		String content = bean.getText_excerpt();
		if (!TextUtils.isEmpty(content)) {
			comment_content.setText(bean.getText_excerpt());
			comment_content.setVisibility(View.VISIBLE);
		} else {
			comment_content.setVisibility(View.GONE);
		}
		// The row is freshly inflated and not yet laid out, so both sizes passed here are "0".
		String imgUrl = bean
				.getSmallImg(comment_content_img.getWidth() + "",
						comment_content_img.getHeight() + "");
		if (!TextUtils.isEmpty(imgUrl)) {
			comment_content_img.setVisibility(View.VISIBLE);
			ImageloadMgr.from(getContext()).displayImage(
					comment_content_img, imgUrl,
					R.drawable.att_company_item_iv_default);
		} else {
			comment_content_img.setVisibility(View.GONE);
		}
		// 点击查看大图
		comment_content_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Callback.showFullScreenImage(bean.getImgUrl());
			}
		});
		if (position == size - 1) {
			convertView.findViewById(R.id.border).setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 设置点评的数据
	 *
	 * @param datas
	 */
	public void setDianPingData(List<ReviewBean> datas) {
		// 点评
		dpListView.removeAllViews();
		if (datas != null) {
			// Shows at most three rows: five reviews give rows 0 to 2, and two reviews give rows 0
			// and 1.
			final int size = datas.size() > 3 ? 3 : datas.size();
			for (int i = 0; i < size; i++) {
				dpListView.addView(initItem(datas.get(i), i, size));

			}
		} else {
			// With no list, the empty-state text is hidden when the bean has an oId and shown when
			// it does not.
			if (beanCompanyDetailInfo.getoId() != null
					&& !beanCompanyDetailInfo.getoId().equals("")) {
				showNodata(false);
			} else {
				showNodata(true);
			}

		}

	}

	/**
	 * Both callback paths set dzReturned and then redraw. A successful, non-empty reply is parsed
	 * and appended to allList before that.
	 */
	private void getDianPing(String id) {

		MicrolifeAPIV1 apiv1 = new MicrolifeAPIV1();
		apiv1.getDzComment(id, new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel arg0) {
				dzReturned = true;
				resetView();
			}

			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel,
					boolean arg1) {
				if (httpResponseResultModel != null
						&& httpResponseResultModel.isIsSucess()) {
					String result = httpResponseResultModel.getResult();
					if (!TextUtils.isEmpty(result)) {
						List<ReviewBean> dzs = ParseDzData.parseResult(result);
						allList.addAll(dzs);
						resetView();
					}
				}
				dzReturned = true;
				resetView();
			}
		});
	}

	/**
	 * 设置显示是否有数据的TextView
	 */
	public void showNodata(boolean flag) {

		// true shows the empty-state text, and false hides it.
		if (flag) {
			tv_noComment.setVisibility(View.VISIBLE);
		} else {

			tv_noComment.setVisibility(View.GONE);
		}

	}
}
