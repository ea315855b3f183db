/*
 * Shows the locally stored push messages as a two-level list. refreshShow reads every row from
 * PushMSGDBHelper into the grouped adapter, which buckets messages by their command key (and
 * company messages also by company id) and counts the unread ones. Tapping a group copies its
 * messages into filteradapter, one row per message, switches the two ListViews and marks those
 * messages read in the database. Tapping a detail row parses its JSON body and opens a dialog, the
 * browser or a module screen. The flags subShow and isDelState decide which adapter the popup
 * actions, exit and getView work on.
 */
package com.garvinex.locoso.revise.android.ui.person.msgcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.bitmapfun.ImageCache;
import com.garvinex.framework.bitmapfun.ImageFetcher;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.bin.MsgItem;
import com.garvinex.locoso.revise.android.bin.PushBean;
import com.garvinex.locoso.revise.android.db.PushMSGDBHelper;
import com.garvinex.locoso.revise.android.service.PullBean;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.DialogActivity;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息中心
 */
public class MsgCenterViewV2 extends BaseActivity {

	/**是否启用删除条目功能*/
	private boolean isDelState = false;
	/**
	 * Grouped list: one row per message category, backed by adapter.
	 */
	private ListView listView = null;
	/**
	 * Detail list for one group: one row per message, backed by filteradapter; only one of the two
	 * lists is visible at a time.
	 */
	private ListView filterlistView = null;
	private Button btnDel = null;
	private PushMSGDBHelper helper = null;
	/**
	 * Built with grouping on (needFilter true) by refreshShow.
	 */
	private DataAdapter adapter = new DataAdapter();
	/**
	 * Built with grouping off; each of its models holds exactly one message.
	 */
	private DataAdapter filteradapter = new DataAdapter();
	/**
	 * Loading footer row for the group list; onCreate adds it in the GONE state.
	 */
	private LinearLayout line = null;

	private Button btnDelItemPop = null;
	private Button btnDelAllPop = null;
	private Button btnMarkReadedPop = null;
	private ImageView deleteIV;
	private TextView backTV;
	private TextView titleTV;
	
	private TextView tvTitle = null;
	/**
	 * True while the detail list is shown; the popup actions, exit and the delete dialog use it to
	 * pick the adapter and the list to act on.
	 */
	private boolean subShow = false;

	/**
	 * Loads company logos asynchronously for getView; onDestroy clears and closes its cache.
	 */
	private ImageFetcher mImageWorker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_msg_new);
		helper = new PushMSGDBHelper(this);
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("消息中心");
		
		deleteIV = (ImageView) findViewById(R.id.deleteIV);
		deleteIV.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.lvpersonmsg);
		filterlistView = (ListView) findViewById(R.id.filterlist);
		tvTitle = (TextView) findViewById(R.id.tvtitle2);
		
		// Builds the footer as a spinner with gray text, centered in a horizontal row.
		line = new LinearLayout(this);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER);
		ProgressBar bar = new ProgressBar(this);
		TextView tvFooter = new TextView(this);
		tvFooter.setText("  加载中，请稍候...");
		tvFooter.setTextColor(Color.GRAY);
		line.addView(bar);
		line.addView(tvFooter);
		line.setVisibility(View.GONE);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		listView.addFooterView(line);
		listView.setAdapter(adapter);
		filterlistView.setAdapter(filteradapter);
		// Fills the group list from the database straight away and shows a toast when there are no
		// messages.
		refreshShow();

		btnDel = (Button) findViewById(R.id.btnDelMsgCenter);
		// The popup content is inflated with no parent, so the popup's WRAP_CONTENT size below
		// decides its size, not the XML root's layout params.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.person_msg_popupwindow_new, null);
		btnDelItemPop = (Button) view.findViewById(R.id.delItemPop);
		btnDelAllPop = (Button) view.findViewById(R.id.delAllPop);
		btnMarkReadedPop = (Button) view.findViewById(R.id.markReadedPop);

		// The ImageWorker takes care of loading images into our ImageView
		// children asynchronously

		// 定义图片缓存参数.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		mImageWorker = new ImageFetcher(this, 250);
		mImageWorker.addImageCache(cacheParams);
		mImageWorker.setLoadingImage(R.drawable.att_company_item_iv_default);

		final PopupWindow popupWindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// A non-null background is what lets older PopupWindow versions close on an outside touch;
		// together with setOutsideTouchable, a tap elsewhere dismisses the menu.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		// deleteIV works as a toggle. In delete mode a tap leaves that mode and redraws, so the
		// row delete buttons disappear. Otherwise the tap opens or closes the popup menu. The
		// three menu listeners are set again each time the popup opens, and each dismisses the
		// popup before it acts.
		deleteIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the visible adapter is redrawn, because getView reads isDelState when it
				// binds a row.
				if (isDelState) {
					isDelState = false;
					if(subShow){
						filteradapter.setData();
					}else{
						adapter.setData();
					}
				} else {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						popupWindow.showAsDropDown(v);
						btnMarkReadedPop
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										// Marks messages read in the database; refreshData then
										// zeroes the in-memory unread badges, so nothing has to be
										// reloaded.
										helper.updateItemStateByMsgId(1);// 修改状态由“未读”到“已读”
										if (subShow) {
											filteradapter.refreshData();
										} else {
											adapter.refreshData();
										}

									}
								});

						btnDelItemPop
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										// Turning on delete mode and calling notifyDataSetChanged
										// makes getView show a delete button on each visible row.
										isDelState = true;
										if(subShow){
											filteradapter.setData();
										}else{
											adapter.setData();
										}

									}
								});

						btnDelAllPop.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								// Confirmation dialog for clearing; what gets cleared depends on
								// subShow when the user confirms.
								Dialog dialog = new AlertDialog.Builder(
										MsgCenterViewV2.this)
										.setIcon(R.drawable.d_alert_dialog_icon)
										.setTitle("警告")
										.setPositiveButton(
												"清空",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// In the detail list each model holds one message,
														// so deleting the first message id of each model
														// clears the whole group. A failure on one row is
														// caught so the rest are still deleted. exit then
														// goes back and reloads the groups from the
														// database.
														if (subShow) {
															List<MsgFilterModel> filterModels = filteradapter
																	.getData();
															if (filterModels != null
																	&& filterModels.size() > 0) {
																for (int i = 0; i < filterModels
																		.size(); i++) {
																	try {
																		String id = filterModels
																				.get(i)
																				.getMsgInfos()
																				.get(0)
																				.getMsgId();
																		helper.deleteItemByMsgId(id);
																	} catch (Exception e) {
																		e.printStackTrace();
																	}

																}
																exit();
															} else {
																Toast.makeText(
																		getApplicationContext(),
																		"清空失败!",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														} else {
															// In the group list every stored message is deleted,
															// both adapters are emptied and the group list is
															// forced visible.
															helper.deleteAll();
															listView.setVisibility(View.VISIBLE);
															filterlistView.setVisibility(View.GONE);
															subShow = false;
															adapter.cleanData();
															filteradapter
																	.cleanData();
															Toast.makeText(
																	getApplicationContext(),
																	"暂无推送消息",
																	Toast.LENGTH_SHORT)
																	.show();
														}

													}

												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();

													}
												})
										.setMessage("确定要清空推送消息吗？")
										.create();
								dialog.show();
							}
						});

					}
				}
			
			}
		});

		// Opening a group copies its messages into the detail adapter with grouping off, sets the
		// header and marks all of the group's unread messages read in the database. The group's
		// unread count is refreshed only when exit reloads through refreshShow.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MsgFilterModel itemModel = (MsgFilterModel) adapter.getItem(position);
				if (itemModel != null) {
					listView.setVisibility(View.GONE);
					filterlistView.setVisibility(View.VISIBLE);
					String type = itemModel.getMsgKey();
					showTitle(type, itemModel);
					filteradapter.setData(itemModel.getMsgInfos(), false);
					subShow = true;
					
					filterReadAll(itemModel.getMsgInfos());
				}

			}
		});

		filterlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A detail model holds a single message, so only element 0 is used. Status 0 means
				// unread: the click is reported to the API when the message has an id, and the row
				// is set to status 1 before the message body is dispatched.
				MsgFilterModel itemModel = (MsgFilterModel) filteradapter.getItem(position);
				if (itemModel != null) {
					List<PullBean> infos = itemModel.getMsgInfos();
					if (infos != null && infos.size() > 0) {
						PullBean itemId = infos.get(0);
						if (itemId != null) {
							//更新消息状态 为已读
							if(itemId.getStatu() == 0){
								if (!TextUtils.isEmpty(itemId.getMsgId())) {
									MicrolifeAPIV1 api = new MicrolifeAPIV1();
									api.recordPullClick(itemId.getMsgId());
								}
								helper.updateItemStateByMsgId(itemId.getMsgId(), 1);// 修改状态由“未读”到“已读”
							}
							checkIfFromNotification(itemId.getMsgBody(), itemId.getTitle());
						}

					}
				}

			}
		});
	}

	/**
	 * Sets every message with status 0 to status 1 in the database. A null or empty list does
	 * nothing, and already-read messages are skipped.
	 */
	private void filterReadAll(List<PullBean> msgList) {
		if (msgList != null && msgList.size() > 0) {
			for (int i = 0; i < msgList.size(); i++) {
				if (msgList.get(i).getStatu() == 0) {
					helper.updateItemStateByMsgId(msgList.get(i).getMsgId(), 1);// 修改状态由“未读”到“已读”
				}
			}
		}

	}

	/**
	 * Back navigation on two levels. From the detail list it clears that adapter, leaves delete
	 * mode, resets the header and reloads the groups, so the counts show reads and deletes. From
	 * the group list it closes the activity.
	 */
	private void exit() {
		if (subShow) {
			filteradapter.cleanData();
			listView.setVisibility(View.VISIBLE);
			filterlistView.setVisibility(View.GONE);
			subShow = false;
			isDelState = false;
			tvTitle.setText("消息中心");
			refreshShow();
		} else {
			finish();
		}
	}

	/**
	 * Maps a category key to the header text, and unknown or empty keys get the generic label. For
	 * "company" the first message's name replaces the label when it is non-empty. Keys such as
	 * "voice", "scenic" and "game" get a label in getView but fall back to the generic one here.
	 */
	private void showTitle(String type, MsgFilterModel itemModel) {
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("movie")) {
				tvTitle.setText("电影");
			} else if (type.equals("coupon")) {
				tvTitle.setText("优惠");
			} else if (type.equals("company")) {
				tvTitle.setText("商户");
				List<PullBean> msgInfos = itemModel.getMsgInfos();
				PullBean msgInfo = null;
				if (msgInfos != null && msgInfos.size() > 0) {
					msgInfo = msgInfos.get(0);
				}
				if (!TextUtils.isEmpty(msgInfo.getName())) {
					tvTitle.setText(msgInfo.getName());
				}
			} else if (type.equals("surprise")) {
				tvTitle.setText("惊喜");
			} else if (type.equals("alarm")) {
				tvTitle.setText("警报");
			} else if (type.equals("travel")) {
				tvTitle.setText("旅游");
			} else if (type.equals("weather")) {
				tvTitle.setText("天气");
			} else if (type.equals("msg")) {
				tvTitle.setText("公告");
			} else if (type.equals("wap")) {
				tvTitle.setText("网页");
			} else {
				tvTitle.setText("其他");
			}
		} else {
			tvTitle.setText("其他");
		}
	}

	/**
	 * Plain dialog with the time as title and the text as body; the OK button has no listener, so
	 * it only closes the dialog.
	 */
	private void showMsgDlg(String time,String msg) {
		Dialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton(android.R.string.ok, null).setTitle(time)
				.setMessage(msg).create();
		dialog.show();
	}

	private void checkIfFromNotification(String body, String subjcet) {
		if (!TextUtils.isEmpty(body)) {
			PushBean pBean = PushBean.paraseJson(body);
			if (pBean != null) {
				String type = pBean.getModuleKey();
				String msgid = pBean.getMsgId();
				String param = pBean.getParameter();
				String url = pBean.getWapUrl();
				String companyName = pBean.getName();
				String subId = pBean.getSubId();

				// The row title is stored on the bean as its subject before routing.
				pBean.setSubmsg(subjcet);

				LogUtil.i("MicroLife", "[MSGCentger Click]  msgid = " + msgid
						+ "; param = " + param + "; modulekey = " + type
						+ "; url = " + url + "; subId = " + subId);

				if (type.equalsIgnoreCase("msg")) {
					Intent it = new Intent(this, DialogActivity.class);
					it.putExtra("LEVEL", pBean.getLevel());
					it.putExtra("TEL", pBean.getTel());
					it.putExtra("WAPURL", pBean.getWapUrl());
					it.putExtra("MSG", param);
					it.putExtra("MSGID", pBean.getMsgId());
					startActivity(it);
				} else if (type.equalsIgnoreCase("alarm")) {
					if (pBean.getLevel() < 100
							&& !TextUtils.isEmpty(pBean.getWapUrl())
							&& URLUtil.isHttpUrl(pBean.getWapUrl())) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pBean
								.getWapUrl()));
						startActivity(i);
					} else {
						Intent it = new Intent(this, DialogActivity.class);
						it.putExtra("LEVEL", pBean.getLevel());
						it.putExtra("TEL", pBean.getTel());
						it.putExtra("WAPURL", pBean.getWapUrl());
						it.putExtra("MSG", param);
						it.putExtra("MSGID", pBean.getMsgId());
						startActivity(it);
					}
				} else {
					Map<String, String> mode_item = new HashMap<String, String>();
					mode_item.put("key", type);
					mode_item.put("url", url);
					// Prefixing with "" turns a null value into the text "null" instead of a null
					// map entry; "key" and "url" are put as they are and can be null.
					mode_item.put("param", "" + param);
					mode_item.put("msgid", "" + msgid);
					mode_item.put("title", "" + subjcet);
					mode_item.put("companyName", "" + companyName);
					mode_item.put("subId", "" + subId);
					Mode_Manger.startModesActivity(this, mode_item);
				}

			}
		}
	}

	/**
	 * Reloads the group list from every stored row. A null or empty result shows a toast (duration
	 * 1 is the long duration) and leaves the adapter empty, since setData clears it first.
	 */
	public void refreshShow() {
		List<PullBean> list = helper.queryAll();
		if (list == null || list.size() == 0) {
			Toast.makeText(this, "暂无推送消息", 1).show();
		}
		LogUtil.i("MicroLife", "refreshShow list size = " + (list == null ? 0 : list.size()));
		adapter.setData(list, true);
	}

	/**
	 * Back goes through exit, so it closes the detail list before it closes the activity. The
	 * method returns false for every key and never calls the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}

	/**
	 * Serves both lists. With needFilter true, messages are merged into one model per category and
	 * company; with it false, each message gets its own model. getView and the delete callbacks
	 * also read this flag to choose the layout and what to delete.
	 */
	public class DataAdapter extends BaseAdapter {
		boolean needFilter;
		List<MsgFilterModel> msgFilters = new ArrayList<MsgFilterModel>();
		int lastItem = 0;

		/**
		 * Always clears the old models first. When grouping, messages that are null or have an
		 * empty command are skipped, company messages without a company id are dropped, and
		 * unrecognised commands go to "other". Example: movie (unread), movie (read), company with
		 * para "7" (unread) gives two rows, movie with 2 messages and 1 unread, and company "7"
		 * with 1 unread, in order of first appearance.
		 */
		public void setData(List<PullBean> msgList, boolean needFilter) {
			msgFilters.clear();
			this.needFilter = needFilter;
			if (msgList != null && msgList.size() > 0) {
				if (needFilter) {
					for (int i = 0; i < msgList.size(); i++) {
						PullBean msg = msgList.get(i);
						if (msg != null) {
							int noRead = msg.getStatu();
							String modeKey = msg.getCmd();
							if (TextUtils.isEmpty(modeKey)) {
								continue;
							}
							if (modeKey.equals("movie")) {
								setMsg("movie", msg, noRead);
							} else if (modeKey.equals("coupon")) {
								setMsg("coupon", msg, noRead);
							} else if (modeKey.equals("company")) {
								String comId = msg.getPara();
								if (!TextUtils.isEmpty(comId)) {
									setMsg("company", comId, msg,
											noRead);
								}
							} else if (modeKey.equals("surprise")) {
								setMsg("surprise", msg, noRead);
							} else if (modeKey.equals("alarm")) {
								setMsg("alarm", msg, noRead);
							}else if (modeKey.equals("travel")) {
								setMsg("travel", msg, noRead);
							}else if (modeKey.equals("weather")) {
								setMsg("weather", msg, noRead);
							} else if (modeKey.equals("msg")) {
								setMsg("msg", msg, noRead);
							}  else if (modeKey.equals("wap")) {
								setMsg("wap", msg, noRead);
							} else if (modeKey.equals("voice")) {
								setMsg("voice", msg, noRead);
							} else if (modeKey.equals("scenic")) {
								setMsg("scenic", msg, noRead);
							} else if (modeKey.equals("game")) {
								setMsg("game", msg, noRead);
							} else {
								setMsg("other", msg, noRead);
							}
						}

					}
				} else {
					// Without grouping a model is added even for a null message, so positions
					// still match the input list.
					for (int j = 0; j < msgList.size(); j++) {
						PullBean msgInfo = msgList.get(j);
						MsgFilterModel model = new MsgFilterModel();
						if (msgInfo != null) {
							model.setMsgKey(msgInfo.getCmd());
							// The unread count is 1 for a message with status 0, otherwise 0.
							model.setUnReadNum((msgInfo.getStatu()==0) ? 1: 0);
							List<PullBean> list = new ArrayList<PullBean>();
							list.add(msgInfo);
							model.setMsgInfos(list);
						}
						msgFilters.add(model);
					}
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Only redraws; used after isDelState changes so the delete buttons appear or disappear.
		 */
		public void setData() {
			notifyDataSetChanged();
		}

		/**
		 * Returns the adapter's own list, not a copy, so changes made by a caller show up in the
		 * adapter.
		 */
		public List<MsgFilterModel> getData() {
			return msgFilters;
		}

		/**
		 * Zeroes every unread count in memory only; the database is updated separately by the
		 * caller.
		 */
		public void refreshData() {
			if (msgFilters != null && msgFilters.size() > 0) {
				for (int i = 0; i < msgFilters.size(); i++) {
					msgFilters.get(i).setUnReadNum(0);
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Clears the unread count of one row; position must be a valid index whenever the list is
		 * non-empty.
		 */
		public void refreshItem(int position) {
			if (msgFilters != null && msgFilters.size() > 0) {
				msgFilters.get(position).setUnReadNum(0);
			}
			notifyDataSetChanged();
		}

		/**
		 * Linear search for the first model with an equal key; setMsg relies on it so that each
		 * category appears once.
		 */
		private MsgFilterModel getMsg(String msgKey) {
			if (msgFilters != null && msgFilters.size() > 0) {
				for (int n = 0; n < msgFilters.size(); n++) {
					MsgFilterModel model = msgFilters.get(n);
					if (model != null) {
						String tempMsgKey = model.getMsgKey();
						if (!TextUtils.isEmpty(tempMsgKey)) {
							if (tempMsgKey.equals(msgKey)) {
								return model;
							}
						}
					}
				}
			}
			return null;
		}

		/**
		 * Matches both the key and the company id, so each company gets its own group row.
		 */
		private MsgFilterModel getMsg(String msgKey, String comId) {
			if (msgFilters != null && msgFilters.size() > 0) {
				for (int n = 0; n < msgFilters.size(); n++) {
					MsgFilterModel model = msgFilters.get(n);
					if (model != null) {
						String tempMsgKey = model.getMsgKey();
						String tempId = model.getCompanyId();
						if (!TextUtils.isEmpty(tempMsgKey)) {
							if (tempMsgKey.equals(msgKey)) {
								if (!TextUtils.isEmpty(tempMsgKey)) {
									if (tempId.equals(comId)) {
										return model;
									}
									
								}
							}
						}
					}
				}
			}
			return null;
		}

		/**
		 * Find-or-create: the message joins its category's group, or starts a new one at the end
		 * of the list. The unread count goes up only for status 0.
		 */
		private void setMsg(String key, PullBean msg, int noRead) {
			MsgFilterModel model = getMsg(key);
			if (model == null) {
				model = new MsgFilterModel();
				model.setMsgKey(key);
				if(noRead == 0){
					model.setUnReadNum(model.getUnReadNum() + 1);
				}
				List<PullBean> msgInfos = new ArrayList<PullBean>();
				msgInfos.add(msg);
				model.setMsgInfos(msgInfos);
				msgFilters.add(model);
			} else {
				if(noRead == 0){
					model.setUnReadNum(model.getUnReadNum() + 1);
				}
				model.addMsgInfos(msg);
			}
		}

		/**
		 * Same as the key-only version, but the group is also keyed on the company id, which is
		 * stored on a newly created model.
		 */
		private void setMsg(String key, String comId, PullBean msg, int noRead) {
			MsgFilterModel model = getMsg(key, comId);
			if (model == null) {
				model = new MsgFilterModel();
				model.setMsgKey(key);
				model.setCompanyId(comId);
				if(noRead == 0){
					model.setUnReadNum(model.getUnReadNum() + 1);
				}
				List<PullBean> msgInfos = new ArrayList<PullBean>();
				msgInfos.add(msg);
				model.setMsgInfos(msgInfos);
				msgFilters.add(model);
			} else {
				if(noRead == 0){
					model.setUnReadNum(model.getUnReadNum() + 1);
				}
				model.addMsgInfos(msg);
			}
		}

		public void cleanData() {
			if (msgFilters != null && msgFilters.size() > 0) {
				msgFilters.clear();
			}
			notifyDataSetChanged();
		}

		/**
		 * An empty list counts as zero rows.
		 */
		@Override
		public int getCount() {
			return (msgFilters != null && msgFilters.size() > 0) ? msgFilters
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// position must be within the list range.
			return (msgFilters != null) ? msgFilters.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions themselves, so an id is only good until the list changes.
			return position;
		}

		/**
		 * Caches the row's views on the row via setTag, so a recycled row does not look them up
		 * again.
		 */
		class ViewHolder {
			ImageView imgLeft;
			TextView txtLeft;
			TextView tvTitleLeft;
			TextView tvTimeLeft;
			TextView tvTimeTop;
			
			ImageView btnDelItem;
			
			ImageView ivLogo;
			
			TextView noRead;
			
			TextView msgDetail;
			RelativeLayout View1;
			RelativeLayout View2;	
		}

		/**
		 * Rows are recycled, so every view state used here has to be set on each bind; for example
		 * the unread badge is reset to INVISIBLE before the branches run.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MsgCenterViewV2.this,
						R.layout.person_msg_list_item_new, null);

				holder.imgLeft = (ImageView) convertView
						.findViewById(R.id.image_left);
				holder.txtLeft = (TextView) convertView
						.findViewById(R.id.txt_left);
				holder.tvTitleLeft = (TextView) convertView
						.findViewById(R.id.title_left);
				holder.tvTimeLeft = (TextView) convertView
						.findViewById(R.id.time_left);
				holder.tvTimeTop = (TextView) convertView
						.findViewById(R.id.time_top);
				holder.btnDelItem = (ImageView) convertView
						.findViewById(R.id.delBtn_item);
				holder.ivLogo = (ImageView) convertView
						.findViewById(R.id.logo);
				holder.noRead = (TextView) convertView
						.findViewById(R.id.noread);
				holder.msgDetail = (TextView) convertView
						.findViewById(R.id.msg_detail);
				holder.View1 = (RelativeLayout) convertView
						.findViewById(R.id.view1);
				holder.View2 = (RelativeLayout) convertView
						.findViewById(R.id.view2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MsgFilterModel model = msgFilters.get(position);
			if (model != null) {
				String type = model.getMsgKey();
				List<PullBean> msgInfos = model.getMsgInfos();
				PullBean msgInfo = null;
				if (msgInfos != null && msgInfos.size() > 0) {
					msgInfo = msgInfos.get(0);
				}

				// The row text is the message's para, or its title when para is empty; company
				// rows always use the title.
				String time = "";
				String subject = "";
				if (msgInfo != null) {
					time = msgInfo.getTime();
					subject = msgInfo.getPara();
					/*企业推送消息显示纠正，当para为null时，title作为内容显示*/
					if (TextUtils.isEmpty(subject)) {
						subject = msgInfo.getTitle();
					}
					if(type.equals("company")){
						subject = msgInfo.getTitle();
					}
					msgInfo.getStatu();
				}
				holder.noRead.setVisibility(View.INVISIBLE);
				if (type.equals("movie")) {
					holder.imgLeft.setImageResource(R.drawable.msg_movie);
					holder.txtLeft.setText("电影");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.movie_color));
					
					holder.ivLogo.setImageResource(R.drawable.icon);

				} else if (type.equals("coupon")) {
					holder.imgLeft.setImageResource(R.drawable.msg_coupon);
					holder.txtLeft.setText("优惠");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.coupon_color));
				
					holder.ivLogo.setImageResource(R.drawable.icon);
					
				} else if (type.equals("company")) {

					holder.imgLeft.setImageResource(R.drawable.msg_company);
					holder.txtLeft.setText("商户");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.company_color));
						// For company rows the label becomes the company name when one is present,
						// and the logo is requested from a fixed endpoint. The request carries the
						// entId parameter plus the signature parameter added by addMd5Parma and is
						// loaded through the image worker.
						String logoUrl = "http://v1.api.directory.example/ents/ent-getEntLogo.action?";
					if (!TextUtils.isEmpty(msgInfo.getName())) {
							holder.txtLeft.setText(msgInfo.getName());
						}
						MicrolifeAPIV1 apiv1 = new MicrolifeAPIV1();
					HttpRequestParameters ps = new HttpRequestParameters();
					ps.addParameters("entId", msgInfo.getPara());
					apiv1.addMd5Parma(ps);
					String pama = apiv1.getParameters(ps);
						String path = logoUrl + pama;
						doImageCacheAction(path, holder.ivLogo);
					
				} else if (type.equals("surprise")) {
					holder.imgLeft.setImageResource(R.drawable.msg_surprise);
					holder.txtLeft.setText("惊喜");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.surprise_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				} else if (type.equals("alarm")) {
					holder.imgLeft.setImageResource(R.drawable.msg_noticemsg);
					holder.txtLeft.setText("警报");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.alarm_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				}  else if (type.equals("travel")) {
					holder.imgLeft.setImageResource(R.drawable.msg_travel);
					holder.txtLeft.setText("旅游");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.travel_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
					holder.noRead.setVisibility(View.INVISIBLE);
				}  else if (type.equals("weather")) {
					holder.imgLeft.setImageResource(R.drawable.msg_weather);
					holder.txtLeft.setText("天气");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.weather_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
					holder.noRead.setVisibility(View.INVISIBLE);
				}  else if (type.equals("msg")) {
					holder.imgLeft.setImageResource(R.drawable.msg_msg);
					holder.txtLeft.setText("公告");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.msg_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				}  else if (type.equals("wap")) {
					holder.imgLeft.setImageResource(R.drawable.msg_wap);
					holder.txtLeft.setText("网页");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.wap_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				} else if (type.equals("voice")) {
					holder.txtLeft.setText("语音导游");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.voice_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				} else if (type.equals("scenic")) {
					holder.txtLeft.setText("票务");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.scenic_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				} else if (type.equals("game")) {
					holder.txtLeft.setText("游戏");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.game_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				}else {
					holder.imgLeft.setImageResource(R.drawable.msg_default);
					holder.txtLeft.setText("通知");
					holder.txtLeft.setTextColor(getResources().getColor(R.color.default_color));
					holder.ivLogo.setImageResource(R.drawable.icon);
				}

				holder.tvTitleLeft.setText(subject);
				holder.msgDetail.setText(subject);
				holder.tvTimeLeft.setText(time);
				holder.tvTimeTop.setText(time);
				
				// Defaults suit grouped rows: the View1 layout, with the top time hidden. The
				// needFilter check below switches detail rows to View2.
				holder.tvTimeTop.setVisibility(View.GONE);
				holder.View1.setVisibility(View.VISIBLE);
				holder.View2.setVisibility(View.GONE);
								
				// The position is kept in the button's tag and the listener is rebuilt on each
				// bind, so a recycled button always deletes the row it currently shows.
				if (isDelState) {
					holder.btnDelItem.setVisibility(View.VISIBLE);
					holder.btnDelItem.setBackgroundResource(R.drawable.btn_msgcenter_item_style);
					holder.btnDelItem.setTag(position);
					holder.btnDelItem.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final int p = Integer.valueOf(v.getTag()
									.toString());
							final MsgFilterModel model = (MsgFilterModel) getItem(p);
							if (model != null) {
								// Grouped row: every message in the group is deleted from the
								// database, then the model is removed. When no group is left the
								// activity closes with a toast.
								if (needFilter) {
									show_Dialog("提示", "是否删除该组消息", "确定",
											"取消", new DialogButtonClickCallback() {

												@Override
												public void positiveButtonClick() {
													List<PullBean> msgs = model
															.getMsgInfos();
													if (msgs != null
															&& msgs.size() > 0) {
														for (int i = 0; i < msgs
																.size(); i++) {
															helper.deleteItemByMsgId(msgs
																	.get(i)
																	.getMsgId());
														}
													}
													msgFilters.remove(p);
													notifyDataSetChanged();
													if (msgFilters.size() == 0) {
														Toast.makeText(MsgCenterViewV2.this,
																"暂无推送消息", 1)
																.show();
														finish();
													}
												}

												@Override
												public void negativeButtonClick() {
												}
											});
								} else {
									// Detail row: its single message is deleted. When the detail
									// list empties, the screen goes back to the group list, leaves
									// delete mode and reloads the groups from the database.
									show_Dialog("提示", "是否删除该条消息", "确定",
											"取消", new DialogButtonClickCallback() {

												@Override
												public void positiveButtonClick() {
													List<PullBean> msgs = model
															.getMsgInfos();
													if (msgs != null
															&& msgs.size() > 0) {
														helper.deleteItemByMsgId(msgs
																.get(0)
																.getMsgId());
													}
													msgFilters.remove(p);
													notifyDataSetChanged();
													if (msgFilters.size() == 0) {
														listView.setVisibility(View.VISIBLE);
														filterlistView.setVisibility(View.GONE);
														subShow = false;
														isDelState = false;
														refreshShow();
													}
												}

												@Override
												public void negativeButtonClick() {
												}
											});
								}
							} else {
								showMyToastShort("删除消息失败！");
							}
						}
					});
				} else {
					// INVISIBLE rather than GONE keeps the button's space, so the row layout does
					// not shift when delete mode changes.
					holder.btnDelItem.setVisibility(View.INVISIBLE);
				}

				// Detail rows show the View2 layout with the time at the top and no row
				// background.
				if (!needFilter) {
					convertView.setBackgroundDrawable(null);
					holder.tvTimeTop.setVisibility(View.VISIBLE);
					holder.View1.setVisibility(View.GONE);
					holder.View2.setVisibility(View.VISIBLE);
				} else {
					// Grouped rows show the time as yyyy-MM-dd when FunctionUtil returns a
					// non-empty result, otherwise the raw time, and show the unread badge only for
					// a positive count.
					String timeStr = FunctionUtil.getDateString(time, "yyyy-MM-dd");
					if(!TextUtils.isEmpty(timeStr)){
						holder.tvTimeLeft.setText(timeStr);
					}
					if(model.getUnReadNum() > 0){
						holder.noRead.setVisibility(View.VISIBLE);
						holder.noRead.setText(""+model.getUnReadNum());
					}else{
						holder.noRead.setVisibility(View.INVISIBLE);
					}
				}
			}
			return convertView;
		}
		
		/**
		 * Logs the URL and hands the load to ImageFetcher, which shows the placeholder set in
		 * onCreate until the image arrives.
		 */
		public void doImageCacheAction(String imageUrl,ImageView imageView)
		{
			LogUtil.i("MicroLife", "url = "+imageUrl);
			mImageWorker.loadImage(imageUrl,imageView);
			
		}

	}

	/**
	 * Handles only what == 111. A MsgItem without a URL is shown in a dialog, a null object shows
	 * a load-failure toast, and all other message codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111:
				MsgItem item = (MsgItem) msg.obj;
				if (item != null) {
					if (TextUtils.isEmpty(item.getMsgUrl())) {
						showMsgDlg(item.getTime(), item.getContent());
					}
				} else {
					Toast.makeText(MsgCenterViewV2.this, "数据加载失败!",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	/**
	 * The image cache is cleared and then closed before the superclass tears down the activity.
	 */
	@Override
	protected void onDestroy() {
		mImageWorker.clearCache();
		mImageWorker.closeCache();
		super.onDestroy();
	}
}
