/*
 * Feeds an expandable list in which each group is a section header with a load status and each
 * child is a scenic spot row. mGroup.get(i) describes the header whose rows are mChild.get(i). The
 * group's loadingStatus drives both kinds of view: getGroupView shows the progress area, hides it
 * or hides the header, and getChildView fills a child only when its group is in neither status 0
 * nor 2. Headers and rows are recycled through holder objects kept in the view tag, so every
 * branch sets each optional view's visibility again.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.android.domain.GroupParam;
import com.renrenix.android.domain.ScenicItem;
import com.renrenix.android.lazyloaderdemo.cache.ImageLoader;
import com.renrenix.android.util.StrUtil;
import com.renrenix.android.view.MyImageView;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

public class VoiceExlistAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;
	/**
	 * Index i here must match index i in mChild; getGroupCount uses this list's size, while
	 * getChildrenCount guards against mChild being shorter.
	 */
	private List<GroupParam> mGroup = null;
	private List<List<ScenicItem>> mChild = null;
	private LayoutInflater mInflater = null;
	/**
	 * Set through setFlagBusy and read in getChildView when the picture is requested.
	 */
	private boolean mBusy = false;
	/**
	 * One loader per adapter, created in the constructor and shared by every child row.
	 */
	private ImageLoader mImageLoader;

	public VoiceExlistAdapter(Context context, List<GroupParam> group, List<List<ScenicItem>> child) {
		mContext = context;
		mGroup = group;
		mChild = child;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(context);
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return mChild.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// A child row is inflated only when no recycled view is offered; its holder caches every
		// subview lookup and is stored as the tag so later calls fetch it back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.voice_home_expendlist_childlayout, null);
			holder = new ViewHolder();
			holder.image = (MyImageView) convertView.findViewById(R.id.searchbycp_iv);
			holder.name = (TextView) convertView.findViewById(R.id.searchbycp_tv_sname);
			holder.grade = (TextView) convertView.findViewById(R.id.searchbycp_tv_sgrade);
			holder.info = (TextView) convertView.findViewById(R.id.searchbycp_tv_sinfo);
			holder.isVoice = (ImageView) convertView.findViewById(R.id.isVoiceImg);
			holder.isPiao = (ImageView) convertView.findViewById(R.id.isTicketImg);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.recommend = (TextView) convertView.findViewById(R.id.recommend);
			holder.hui_icon = (ImageView) convertView.findViewById(R.id.hui_icon);
			holder.showPriceLay = (LinearLayout) convertView.findViewById(R.id.priceShow);
			holder.OutletsPriceTv = (TextView) convertView.findViewById(R.id.OutletsPrice);
			holder.SalePriceTv = (TextView) convertView.findViewById(R.id.SalePrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// children are only shown once their group has finished loading (status 1)
		if (mGroup != null && mGroup.get(groupPosition) != null && mGroup.get(groupPosition).loadingStatus != 2
				&& mGroup.get(groupPosition).loadingStatus != 0) {
			convertView.setVisibility(View.VISIBLE);
			// getChild indexes mChild by group and then by child, so both lists must have an entry
			// at these positions.
			ScenicItem si = (ScenicItem) getChild(groupPosition, childPosition);
			holder.name.setText(si.getName().trim());
			if ("5A".equals(si.getGrade())) {
				holder.grade.setText("AAAAA");
			} else if ("4A".equals(si.getGrade())) {
				holder.grade.setText("AAAA");
			} else if ("3A".equals(si.getGrade())) {
				holder.grade.setText("AAA");
			} else if ("2A".equals(si.getGrade())) {
				holder.grade.setText("AA");
			} else if ("1A".equals(si.getGrade())) {
				holder.grade.setText("A");
			} else {
				// Writing the raw grade keeps a recycled row from showing the previous spot's
				// grade; e.g. "4A" becomes "AAAA", while "B" stays "B".
				holder.grade.setText(si.getGrade());
			}
			if ("1".equals(si.getIsVoice())) {
				holder.isVoice.setVisibility(View.VISIBLE);
			} else {
				holder.isVoice.setVisibility(View.GONE);
			}
			if ("1".equals(si.getIsPiao())) {
				holder.isPiao.setVisibility(View.VISIBLE);
				String OutletsPrice = si.getOutletsPrice();
				String SalePrice = si.getSalePrice();
				// The price block replaces the description only when both prices are non-null,
				// non-empty and not "0"; e.g. outlets "100" with sale "0" falls back to the
				// description.
				if (OutletsPrice != null && SalePrice != null && !"".equals(OutletsPrice) && !"".equals(SalePrice)
						&& !"0".equals(OutletsPrice) && !"0".equals(SalePrice)) {
					holder.info.setVisibility(View.GONE);
					holder.showPriceLay.setVisibility(View.VISIBLE);
					holder.OutletsPriceTv.setText(si.getOutletsPrice());
					// setFlags replaces all paint flags with strike-through plus anti-aliasing,
					// which crosses out the outlets price.
					holder.OutletsPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					holder.SalePriceTv.setText(si.getSalePrice() + "\u8d77");
				} else {
					holder.info.setVisibility(View.VISIBLE);
					holder.showPriceLay.setVisibility(View.GONE);
				}
			} else {
				holder.isPiao.setVisibility(View.GONE);
				holder.info.setVisibility(View.VISIBLE);
				holder.showPriceLay.setVisibility(View.GONE);
			}
			// Whitespace is stripped before measuring, so a description longer than 12 characters
			// after stripping shows its first 12 plus "...".
			holder.info.setText(StrUtil.replaceBlank(si.getInfo()).length() > 12
					? StrUtil.replaceBlank(si.getInfo()).substring(0, 12) + "..." : StrUtil.replaceBlank(si.getInfo()));
			// The placeholder is set before the loader runs, so a recycled row does not keep the
			// previous spot's picture while the new one is requested.
			holder.image.setImageResource(R.drawable.icon);
			String path = si.getPicPath().trim();
			if (!mBusy) {
				mImageLoader.DisplayImage(path, holder.image, false);
			} else {
				mImageLoader.DisplayImage(path, holder.image, false);
			}
			convertView.setBackgroundResource(R.color.itembg1);
			String lsCount = si.getLsCount();
			String ticketCount = si.getTicketCount();
			// The count line needs both counts non-empty; the lsCount part is then added only when
			// isVoice is "1" and the count is not "0", and the ticketCount part only when isPiao
			// is "1" and the count is not "0".
			if (lsCount != null && ticketCount != null && !"".equals(lsCount) && !"".equals(ticketCount)) {
				holder.count.setVisibility(View.VISIBLE);
				String lsAndSale = "";
				boolean haveLs = false;
				boolean haveSale = false;
				if ("1".equals(si.getIsVoice()) && !"0".equals(lsCount)) {
					lsAndSale = lsCount + "\u4eba\u6536\u542c ";
					haveLs = true;
				}
				if (!"0".equals(ticketCount) && "1".equals(si.getIsPiao())) {
					lsAndSale = lsAndSale + "\u5df2\u552e\u7968" + ticketCount + "\u5f20";
					haveSale = true;
				}
				// highlight the numbers in red
				if (haveLs && haveSale) {
					SpannableString msp = new SpannableString(lsAndSale);
					msp.setSpan(new ForegroundColorSpan(Color.RED), 0, lsCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp.setSpan(new ForegroundColorSpan(Color.RED), lsAndSale.indexOf("\u7968") + 1,
							lsAndSale.indexOf("\u5f20"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.count.setText(msp);
				} else if (haveLs) {
					SpannableString msp = new SpannableString(lsAndSale);
					msp.setSpan(new ForegroundColorSpan(Color.RED), 0, lsAndSale.indexOf("\u4eba"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.count.setText(msp);
				} else if (haveSale) {
					SpannableString msp = new SpannableString(lsAndSale);
					msp.setSpan(new ForegroundColorSpan(Color.RED), lsAndSale.indexOf("\u7968") + 1,
							lsAndSale.indexOf("\u5f20"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.count.setText(msp);
				} else {
					// Both counts present but neither part added, e.g. isVoice and isPiao both not
					// "1", hides the line instead of showing it empty.
					holder.count.setVisibility(View.GONE);
				}
			} else {
				holder.count.setVisibility(View.GONE);
			}
			String recommend = si.getRecommend();
			// A non-empty recommendation shows the hui_icon image; the recommendation text view
			// stays GONE in both branches.
			if (recommend != null && !"".equals(recommend)) {
				holder.recommend.setVisibility(View.GONE);
				holder.recommend.setText(recommend);
				holder.hui_icon.setVisibility(View.VISIBLE);
				holder.hui_icon.setImageResource(R.drawable.hui_icon);
			} else {
				holder.recommend.setVisibility(View.GONE);
				holder.hui_icon.setVisibility(View.GONE);
			}
		} else {
			// A child of a group in status 0 or 2 is still returned, because getChildrenCount
			// counts it, but it is made GONE.
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns 0 when mChild is null or empty, when groupPosition is past its last index, or when
	 * that group's list is null; e.g. with two child lists, groupPosition 2 yields 0 instead of an
	 * IndexOutOfBoundsException.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return mChild != null && mChild.size() > 0 && groupPosition <= mChild.size() - 1
				&& mChild.get(groupPosition) != null ? mChild.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.voice_home_expendlist_grouplayout, null);
			holder = new ViewHolderGroup();
			holder.titelTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.progressLay = (LinearLayout) convertView.findViewById(R.id.progressLay);
			holder.pregressIv = (ImageView) convertView.findViewById(R.id.imageframe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		holder.titelTv.setText(mGroup.get(groupPosition).titleStr);
		// 0: loading, 1: loaded, 2: hidden
		int loadStatus = mGroup.get(groupPosition).loadingStatus;
		convertView.setVisibility(View.VISIBLE);
		// Status 0 shows both the progress layout and the frame image, and status 1 hides both;
		// any other value except 2 leaves them as the recycled header last had them.
		switch (loadStatus) {
		case 0:
			holder.progressLay.setVisibility(View.VISIBLE);
			holder.pregressIv.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.progressLay.setVisibility(View.GONE);
			holder.pregressIv.setVisibility(View.GONE);
			break;
		case 2:
			// Hidden only for this group; a recycled header is made VISIBLE again before the
			// switch.
			convertView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Headers use itembg2 and child rows itembg1, set on every call because views are
		// recycled.
		convertView.setBackgroundResource(R.color.itembg2);
		return convertView;
	}

	/**
	 * IDs are positions, so the list gets no stable identity for items.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<GroupParam> getmGroup() {
		return mGroup;
	}

	/**
	 * The setters swap the lists without notifying observers, so notifyDataSetChanged is needed
	 * for the list to redraw, and the two lists must stay aligned by index.
	 */
	public void setmGroup(List<GroupParam> mGroup) {
		this.mGroup = mGroup;
	}

	public List<List<ScenicItem>> getmChild() {
		return mChild;
	}

	public void setmChild(List<List<ScenicItem>> mChild) {
		this.mChild = mChild;
	}

	/**
	 * Kept in a header's tag so getGroupView skips findViewById on recycled headers.
	 */
	private class ViewHolderGroup {
		private ImageView pregressIv;
		private LinearLayout progressLay;
		private TextView titelTv;
	}

	/**
	 * Kept in a child row's tag; every field is looked up once, when the row is inflated.
	 */
	private class ViewHolder {
		private TextView OutletsPriceTv;
		private TextView SalePriceTv;
		private TextView count;
		private TextView grade;
		private ImageView hui_icon;
		private MyImageView image;
		private TextView info;
		private ImageView isPiao;
		private ImageView isVoice;
		private TextView name;
		private TextView recommend;
		private LinearLayout showPriceLay;
	}
}
