/*
 * Builds a tab that lists followed shops. getView inflates the layout once and initLayoutView
 * wires the ListView to an anonymous MyNotRecAdapter; setData then switches between the list and
 * an empty-text view and hands the rows to the adapter, so getView must be called before setData.
 * Each row shows service badges, loads the shop image (caching the decoded bitmap in softHashMap
 * by URL for later sharing) and offers three click zones plus an unfollow button. Unfollowing
 * calls the network on a background thread and posts the result through handler, where the
 * listener is notified, Config.isNeedRefresh is set and the locally stored followed IDs are
 * updated. Tapping a row marks that shop's unread push messages read and opens its detail screen
 * for a result.
 */
package com.garvinex.locoso.revise.android.ui.attention;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.AttentionCompanyDatasBean;
import com.garvinex.locoso.revise.android.bin.MsgInfoWhitId;
import com.garvinex.locoso.revise.android.bin.PushBean;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.PushMSGDBHelper;
import com.garvinex.locoso.revise.android.service.PullBean;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.search.comment.CommentActivity;
import com.garvinex.locoso.revise.android.util.DecodeBitmap2File;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的店铺列表
 */
public class TabView1 {

	private View tabView1 = null;

	private ListView lv = null;

	private MyNotRecAdapter adapter = null;

	/**
	 * Bound to the thread that constructs TabView1; unfollow results are posted here so they can
	 * touch views, which needs construction on the UI thread.
	 */
	private Handler handler = new Handler();// in UI Thread

	private TextView tv = null;

	/**
	 * Refilled from the database on every row click.
	 */
	private List<PullBean> listUnreadMsg = new ArrayList<PullBean>();

	/**
	 * Created lazily on the first row click and reused afterwards.
	 */
	private PushMSGDBHelper helper = null;

	private Context c;

	private TextView tipTV;

	/**
	 * Told about each successful unfollow, with that row's bean.
	 */
	private DoCancelAttentionResultListener cancelAttentionResultListener;

	protected static final String TAG = "TabView1";

	public TabView1(Context c, TextView tipTV, DoCancelAttentionResultListener cancelAttentionResultListener) {

		this.c = c;

		this.tipTV = tipTV;

		this.cancelAttentionResultListener = cancelAttentionResultListener;
	}

	/**
	 * Inflates and wires the views only on the first call; until then lv, tv and adapter are null.
	 */
	public View getView() {
		if (tabView1 == null) {
			tabView1 = LayoutInflater.from(c).inflate(R.layout.att_tab_view_1, null);

			initLayoutView();
		}
		return tabView1;
	}

	/**
	 * An empty or null list shows the empty-text view; a null list still reaches the adapter,
	 * which keeps its previous rows, though they stay hidden.
	 */
	public void setData(List<AttentionCompanyDatasBean> list) {
		if (list == null || list.size() == 0) {
			tv.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			lv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
		}

		adapter.setData(list);

	}

	/**
	 * 分享函数
	 * 
	 * @param bean
	 * @param bitmap
	 */
	private void share(AttentionCompanyDatasBean bean, Bitmap bitmap) {

		// Name, address and phone each add a trailing full-width comma when non-null, so name "A",
		// address null and phone "1" give "A，1，" before the closing part; sHui always adds
		// nothing.
		String sName;

		if (bean.getName() == null) {
			sName = "";
		} else {
			sName = bean.getName() + "，";
		}
		String sAddress;

		if (bean.getAddress() == null) {
			sAddress = "";
		} else {
			sAddress = bean.getAddress() + "，";
		}

		String sTell;

		if (bean.getTel() == null) {
			sTell = "";
		} else {
			sTell = bean.getTel() + "，";
		}
		String sHui;

		sHui = "";
		String sUrl;

		// Without a shop ID the text ends with only the fixed closing phrase; with one, a detail
		// link containing the ID is added.
		if (TextUtils.isEmpty(bean.getId()))
			sUrl = "114本地搜。";
		else
			sUrl = "更多详情：http://mgr.shop-portal.example/ry-web/ents/ent-entInfo.action?id=" + bean.getId() + " 114本地搜。";

		String content = "我在114本地搜上发现" + sName + sAddress + sTell + sHui + sUrl;

		// With an image URL, a bitmap that was passed in is saved to a file for share_pic; without
		// an image URL, the default drawable is decoded and saved instead, so that branch always
		// attaches a picture.
		if (bean.getImg() != null) {

			Intent intent = new Intent();

			intent.setClass(c, ShareAllGird.class);

			intent.putExtra("share_txt", content);
			intent.putExtra("icon", bean.getImg());
			intent.putExtra("canCode", true);

			if (bitmap != null) {

				String filename = DecodeBitmap2File.decodeBitmap2File(bitmap);
				intent.putExtra("share_pic", filename);
			}

			// An empty ID falls back to a fixed download address, and an empty name falls back to
			// a fixed title.
			intent.putExtra("share_url",
					(TextUtils.isEmpty(bean.getId())) ? "http://download.shop-portal.example/"
							: "http://mgr.shop-portal.example/ry-web/ents/ent-entInfo.action?id=" + bean.getId());
			intent.putExtra("share_title", TextUtils.isEmpty(bean.getName()) ? "WO118114" : bean.getName());

			c.startActivity(intent);
		} else {
			String filename = DecodeBitmap2File.decodeBitmap2File(BitmapFactory.decodeResource(c.getResources(), R.drawable.att_company_item_iv_default));

			Intent intent = new Intent();

			intent.setClass(c, ShareAllGird.class);

			intent.putExtra("share_txt", content);
			intent.putExtra("share_pic", filename);
			intent.putExtra("icon", bean.getImg());
			intent.putExtra("canCode", true);
			intent.putExtra("share_url",
					(TextUtils.isEmpty(bean.getId())) ? "http://download.shop-portal.example/"
							: "http://mgr.shop-portal.example/ry-web/ents/ent-entInfo.action?id=" + bean.getId());
			intent.putExtra("share_title", TextUtils.isEmpty(bean.getName()) ? "WO118114" : bean.getName());
			c.startActivity(intent);
		}
	}

	private void initLayoutView() {

		lv = (ListView) tabView1.findViewById(R.id.lv);

		tv = (TextView) tabView1.findViewById(R.id.tv);

		// The three abstract click hooks get their behaviour here: zone 1 opens comments with the
		// shop ID and grade, zone 2 shares, zone 3 only logs.
		adapter = new MyNotRecAdapter() {

			@Override
			public void onView1Clicked(AttentionCompanyDatasBean bean) {
				LogUtil.d(TAG, "onView1Clicked");

				Intent intent = new Intent(c, CommentActivity.class);
				intent.putExtra("companyid", bean.getId());
				intent.putExtra("grade", Float.valueOf(bean.getGrade()));
				c.startActivity(intent);
			}

			@Override
			public void onView2Clicked(AttentionCompanyDatasBean bean) {

				LogUtil.d(TAG, "onView2Clicked");

				// Uses a bitmap only when the URL is cached; get can still return null if the soft
				// reference was cleared after containsKey, and share then attaches no picture.
				if (bean != null && !TextUtils.isEmpty(bean.getImg()) && softHashMap.containsKey(bean.getImg())) {

					share(bean, softHashMap.get(bean.getImg()));

				} else {
					share(bean, null);
				}

			}

			@Override
			public void onView3Clicked(AttentionCompanyDatasBean bean) {

				LogUtil.d(TAG, "onView3Clicked");

			}
		};

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				AttentionCompanyDatasBean attCDB = adapter.getItem(position);

				String companyid = attCDB.getId();

				if (helper == null) {
					helper = new PushMSGDBHelper(c);
				}
				// Queried again on every click so that messages stored since the last click are
				// included.
				listUnreadMsg = helper.queryUnreadItems();

				// 将该店铺的未读推送消息标记为已读
				for (int i = 0; listUnreadMsg != null && i < listUnreadMsg.size(); i++) {
					final PullBean msgInfo = listUnreadMsg.get(i);

					if (msgInfo != null) {
						String body = msgInfo.getMsgBody();

						if (!TextUtils.isEmpty(body)) {
							// Each message body is parsed as JSON, and when its parameter equals
							// this shop's ID the message is set to state 1 by its message ID;
							// messages with an empty body or that fail to parse are skipped.
							PushBean pBean = PushBean.paraseJson(body);

							if (pBean != null) {
								String msgCompanyId = pBean.getParameter();

								if (!TextUtils.isEmpty(msgCompanyId) && msgCompanyId.equals(companyid)) {
									helper.updateItemStateByMsgId(listUnreadMsg.get(i).getMsgId(), 1);
								}// end if
							}// end if
						}// end if
					}// end if
				}// end for

				// Opened with startActivityForResult and request code 1, which needs c to be an
				// Activity.
				Intent intent = new Intent();

				intent.putExtra("CompanyDetail", companyid);

				intent.setClass(c, ShopDetailActivity.class);

				((Activity) c).startActivityForResult(intent, 1);

			}
		});

	}

	/**
	 * Implemented by the owner to react to a shop being unfollowed.
	 */
	public interface DoCancelAttentionResultListener {

		public void CancelSuccess(AttentionCompanyDatasBean bean);
	}

	/**
	 * Inner adapter that uses the outer c, handler, tv and softHashMap; it keeps the caller's list
	 * reference as given rather than copying it.
	 */
	public abstract class MyNotRecAdapter extends BaseAdapter {

		List<AttentionCompanyDatasBean> list;

		List<MsgInfoWhitId> listUnreadMsg;

		ProgressDialog pDialog = null;

		@Override
		public int getCount() {

			// A null list counts as zero rows.
			return (list == null || list.size() == 0) ? 0 : list.size();
		}

		/**
		 * A null list keeps the current rows, but the view is still notified.
		 */
		public void setData(List<AttentionCompanyDatasBean> list) {

			if (list != null) {
				this.list = list;
			}

			notifyDataSetChanged();
		}

		@Override
		public AttentionCompanyDatasBean getItem(int position) {

			return (list != null) ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder, so the listeners, badges and texts are reset on
		 * every bind for the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(c).inflate(R.layout.att_tab_lv_item_1, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tx_ccc);
				holder.tvCoupon = (TextView) convertView.findViewById(R.id.tv_coupon);
				holder.iv_cancel = (ImageView) convertView.findViewById(R.id.iv2);
				holder.ly_1 = convertView.findViewById(R.id.ly_1);
				holder.ly_2 = convertView.findViewById(R.id.ly_2);
				holder.ly_3 = convertView.findViewById(R.id.ly_3);
				holder.iv_tuan = convertView.findViewById(R.id.iv_tuan);
				holder.iv_hui = convertView.findViewById(R.id.iv_hui);
				holder.iv_ding = convertView.findViewById(R.id.iv_ding);
				holder.iv_ticket = convertView.findViewById(R.id.iv_ticket);
				holder.iv_vip = convertView.findViewById(R.id.iv_vip);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A fresh listener per bind holds this position's bean, so a recycled row never fires
			// for its old shop.
			AdptOnClickListener listener = new AdptOnClickListener(getItem(position));
			holder.ly_1.setOnClickListener(listener);
			holder.ly_2.setOnClickListener(listener);
			holder.ly_3.setOnClickListener(listener);
			AttentionCompanyDatasBean attC = (AttentionCompanyDatasBean) list.get(position);
			// Each badge is shown or hidden explicitly, so a recycled row never keeps a badge from
			// an earlier shop.
			if (attC.isHasDeal())
				holder.iv_tuan.setVisibility(View.VISIBLE);
			else
				holder.iv_tuan.setVisibility(View.GONE);
			if (attC.isHasCoupon())
				holder.iv_hui.setVisibility(View.VISIBLE);
			else
				holder.iv_hui.setVisibility(View.GONE);
			if (attC.isHasHotelOder())
				holder.iv_ding.setVisibility(View.VISIBLE);
			else
				holder.iv_ding.setVisibility(View.GONE);
			if (attC.isHasTicket())
				holder.iv_ticket.setVisibility(View.VISIBLE);
			else
				holder.iv_ticket.setVisibility(View.GONE);
			if (attC.isVip())
				holder.iv_vip.setVisibility(View.VISIBLE);
			else
				holder.iv_vip.setVisibility(View.GONE);

			// The default drawable is passed in with the URL; each successful load stores its
			// bitmap under ref.url so zone 2 can share it, and load errors are ignored.
			ImageloadMgr.from(parent.getContext()).displayImage(holder.iv, attC.getImg(), R.drawable.att_company_item_iv_default, position, new ImageloadMgr.OnImageLoadListener() {

				@Override
				public void onSuccess(Bitmap bitmap, ImageRef ref) {
					softHashMap.put(ref.url, bitmap);
				}

				@Override
				public void onError(ImageView imageView, Integer arg) {
				}

			});

			if (attC != null) {

				String strCoupon = attC.getDeal();

				// A shop with no deal text shows a fixed prompt instead.
				if (TextUtils.isEmpty(strCoupon)) {

					strCoupon = "暂无优惠，看看其他商户吧";
				}

				holder.tv.setText("" + strCoupon);
				holder.tvCoupon.setText(attC.getName());

				holder.iv_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog is shown before the request and dismissed in the posted
						// result for both outcomes.
						showWaitBar();

						new Thread() {
							public void run() {

								// The ID is read from the list on the background thread, at the
								// position bound when this listener was set.
								String id = list.get(position).getId();

								int flag = new MicrolifeAPIV1().cancelAttentionCompanyDatasByHttp(c, id, "1");

								handler.post(new Runnable() {

									@Override
									public void run() {

										// Only codes 1 and -3 count as success; any other value
										// shows the failure toast.
										if (flag == 1 || flag == -3) {
											cancelAttentionResultListener.CancelSuccess(attC);
											Config.isNeedRefresh = true;
											MyNotRecAdapter.this.notifyDataSetChanged();
											// The empty-text view is shown once no rows remain
											// after the refresh.
											if (getCount() == 0) {
												tv.setVisibility(View.VISIBLE);
											} else {
												tv.setVisibility(View.GONE);
											}
											// The local followed-ID store is changed only when it
											// actually holds this ID.
											if (GetLocalAttedCoDatas.getLocalAttedCoDatas().contains(id)) {
												GetLocalAttedCoDatas.removeAttCo(id);
											}
											Toast.makeText(c, "取消关注成功", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(c, "取消关注失败,请稍候再试", Toast.LENGTH_SHORT).show();
										}
										dismissWaitBar();
									}
								});
							};
						}.start();
					}
				});

				// The image view is tagged with its URL only when one exists.
				if (!TextUtils.isEmpty(list.get(position).getImg())) {
					holder.iv.setTag(list.get(position).getImg());
				}
			}
			return convertView;
		}

		/**
		 * 显示等待进度条
		 * 
		 */
		protected void showWaitBar() {

			// One dialog is created on first use and reused for later requests.
			if (pDialog == null)
				pDialog = new ProgressDialog(c);

			pDialog.setTitle("提示");
			pDialog.setMessage("数据加载中,请稍候...");

			pDialog.show();
		}

		/**
		 * 关闭等待进度条
		 */
		private void dismissWaitBar() {
			pDialog.dismiss();
		}

		/**
		 * 注入onView1Clicked方法
		 * 
		 * @param bean
		 */
		public abstract void onView1Clicked(AttentionCompanyDatasBean bean);

		/**
		 * 注入onView2Clicked方法
		 * 
		 * @param bean
		 */
		public abstract void onView2Clicked(AttentionCompanyDatasBean bean);

		/**
		 * 注入onView3Clicked方法
		 * 
		 * @param bean
		 */
		public abstract void onView3Clicked(AttentionCompanyDatasBean bean);

		/**
		 * 
		 * 内部类:三点击事件的监听器
		 * 
		 */
		class AdptOnClickListener implements View.OnClickListener {
			private AttentionCompanyDatasBean bean;

			public AdptOnClickListener(AttentionCompanyDatasBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				// Views with other IDs are ignored.
				switch (v.getId()) {
				case R.id.ly_1:
					onView1Clicked(bean);
					break;
				case R.id.ly_2:
					onView2Clicked(bean);
					break;
				case R.id.ly_3:
					onView3Clicked(bean);
					break;
				}
			}
		}

		class ViewHolder {
			ImageView iv = null;
			TextView tv = null;
			Button btnCancel = null;
			TextView tvCoupon = null;
			ImageView iv_cancel = null;
			View ly_1;
			View ly_2;
			View ly_3;
			View iv_tuan;
			View iv_hui;
			View iv_ding;
			View iv_ticket;
			View iv_vip;
		}

	}

	/**
	 * Built with the no-argument constructor, so no values are held strongly and cached bitmaps
	 * can disappear under memory pressure; it is shared by the image-load callback and the zone 2
	 * share.
	 */
	SoftHashMap<String, Bitmap> softHashMap = new SoftHashMap<String, Bitmap>();

}
