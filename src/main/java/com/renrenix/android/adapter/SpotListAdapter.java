/*
 * Shows the ticket products of one TicketDataInfo as list rows and turns a tap on a row's booking
 * button into a launch of CalendarContorlsActivity. getView builds each row from the product at
 * its position and tags both buttons with that position. The click handlers read the tag back to
 * pick the same product again. The booking path copies the product's fields into Intent extras one
 * by one, derives the SalePrice extra for partial prepayment, and also stores the product ID in
 * the static Config.ticket_piao_id. Every row's picture and address come from the shared
 * TicketDataInfo, not from the individual product.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.android.calendarcontrols.CalendarContorlsActivity;
import com.renrenix.android.domain.Hoder;
import com.renrenix.android.domain.TicketDataInfo;
import com.renrenix.android.domain.TicketProduct;
import com.renrenix.android.interfaces.ImageCallback;
import com.renrenix.android.ticket.TicketingFillInActivtity;
import com.renrenix.android.util.AsyncImageLoader;
import com.renrenix.android.util.BitmapUtils;
import com.renrenix.android.voice.STrafficActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.text.DecimalFormat;

//适配器
public class SpotListAdapter extends BaseAdapter{
	/**
	 * Used to inflate rows and to start every activity this adapter launches.
	 */
	private Context context;
	/**
	 * Every count and lookup goes through product.getTicketProducts(), so neither this object nor
	 * that list may be null.
	 */
	private TicketDataInfo product;
	String unicomNum;
	
	/**
	 * Index of the product last chosen by a click, overwritten from the clicked button's tag each
	 * time.
	 */
	int selectedPosition = 0;
	
	public SpotListAdapter(Context context,TicketDataInfo list)
	{
		this.context = context;
		
		product = list;
	}

	/**
	 * The row count equals the number of ticket products, so a TicketDataInfo with no products
	 * gives an empty list.
	 */
	@Override
	public int getCount() {
		return product.getTicketProducts().size();
	}
	/**
	 * Returns the position itself rather than the product, so callers get back an Integer index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Inflates a fresh row on every call and ignores convertView, so no state from an earlier row
	 * carries over; each field is read again from the list by position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hoder hoder = new Hoder();
		View viewa = LayoutInflater.from(context).inflate(R.layout.ticketsoptlistitem, parent, false);
		TextView nameText = (TextView) viewa.findViewById(R.id.name);
		TextView jibieText = (TextView) viewa.findViewById(R.id.jibie);
		TextView dizhiText = (TextView) viewa.findViewById(R.id.dizhi);
		TextView menshiText = (TextView) viewa.findViewById(R.id.menshi);
		// Prices are appended as the raw strings from TicketProduct, without any number
		// formatting.
		menshiText.setText("门市价:"+((TicketProduct) product.getTicketProducts().get(position)).getOutPrice());
		TextView huiyuanText = (TextView) viewa.findViewById(R.id.huiyuan);
		huiyuanText.setText("118114会员价:"+((TicketProduct) product.getTicketProducts().get(position)).getSalePrice());
		Button yuding1 = (Button) viewa.findViewById(R.id.yuding1);
		
		hoder.image = (ImageView) viewa.findViewById(R.id.imageview);
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// The URL is trimmed, so getPic() must not be null; the callback acts only on a non-null
		// drawable and otherwise leaves the image view as inflated.
		asyncImageLoader.loadDrawable(product.getPic().trim() ,hoder.image, new ImageCallback() {
			@Override
			public void loadDrawable(Drawable imageDrawable, ImageView imageView,String imageUrl) {
				if (imageDrawable != null) 
				{
					Bitmap bmap2 = BitmapUtils.drawableToBitamp(imageDrawable);
					// Corners are rounded with a radius of 40, and the view gets a white
					// background behind the rounded bitmap.
					bmap2 = BitmapUtils.toRoundCorner(bmap2, 40);
					imageView.setBackgroundColor(Color.WHITE);
					imageView.setImageBitmap(bmap2);
				}
			}
		});
		
//----------------获取订单--------------
		yuding1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoOrderDateSelect(v);
				
			}
		});
		//预订须知
		Button ydxzBtn = (Button) viewa.findViewById(R.id.ydxz);
		ydxzBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, STrafficActivity.class);
				intent.putExtra("title", "预订须知");
				// The position comes from the button's tag, set further down in getView before the
				// row is returned, so it matches this row even though the listener is created
				// first.
				int position = (Integer) v.getTag();
				intent.putExtra("content", ((TicketProduct) product.getTicketProducts().get(position)).getDescription());
				context.startActivity(intent);
				
			}
		});
		// 景物名字
		String getname = ((TicketProduct) product.getTicketProducts().get(position)).getName();
		nameText.setText(getname);				
		// Shows the payment type string, the same value the booking path compares against 部分预付.
		jibieText.setText(((TicketProduct) product.getTicketProducts().get(position)).getPayMent());
		// The location comes from the shared TicketDataInfo, so every row shows the same address.
		dizhiText.setText(product.getLocate());
		
		// Both buttons need this tag: the click paths cast it to Integer and unbox it into an int,
		// so a missing tag would throw a NullPointerException.
		yuding1.setTag(position);
		ydxzBtn.setTag(position);
		
		return viewa;
	}
	
	/**
	 * Builds the same extras as gotoOrderDateSelect but opens TicketingFillInActivtity instead,
	 * and sends neither StartTime nor EndTime nor writes Config.
	 */
	protected void gotoFillOrder(View v) {
		
		selectedPosition = (Integer) v.getTag();
		Intent intent = new Intent(context, TicketingFillInActivtity.class);
		intent.putExtra("Name", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getName());
		intent.putExtra("PJiangJin", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getBonus());
		// For 部分预付 the SalePrice extra is the sale price minus the base price, formatted to two
		// decimals; e.g. sale "120" and base "80" give 40.0, sent as "40.00". Both strings must
		// parse as doubles, or parseDouble throws NumberFormatException.
		if (((TicketProduct) product.getTicketProducts().get(selectedPosition)).getPayMent().equals("部分预付")) {
			Double d = Double.parseDouble(((TicketProduct) product.getTicketProducts().get(selectedPosition)).getSalePrice())-Double.parseDouble(((TicketProduct) product.getTicketProducts().get(selectedPosition)).getBasePrice());
			String dd = new DecimalFormat("###0.00").format(d);
			intent.putExtra("SalePrice", dd);
		}else {
			intent.putExtra("SalePrice", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getSalePrice());
		}
		intent.putExtra("ProductID", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getProductID());
		intent.putExtra("PayMent", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getPayMent());
		System.out.println("as"+selectedPosition+((TicketProduct) product.getTicketProducts().get(selectedPosition)).getPayMent());
		intent.putExtra("TakeTicketAddress", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getTakeTicketAddress());
		
		intent.putExtra("ExChangeName", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getExChangeName());
		context.startActivity(intent);
	}
	/**
	 * Called from the booking button's listener: it records the tapped position, copies that
	 * product's fields into extras for CalendarContorlsActivity and starts it.
	 */
	protected void gotoOrderDateSelect(View v) {
		
		selectedPosition = (Integer) v.getTag();
		Intent intent = new Intent(context, CalendarContorlsActivity.class);
		intent.putExtra("Name", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getName());
		intent.putExtra("PJiangJin", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getBonus());
		// getPayMent must be non-null because equals is called on it; e.g. sale "99.5" minus base
		// "50" gives 49.5, sent as "49.50", while any other payment type sends the sale price
		// string unchanged.
		if (((TicketProduct) product.getTicketProducts().get(selectedPosition)).getPayMent().equals("部分预付")) {
			Double d = Double.parseDouble(((TicketProduct) product.getTicketProducts().get(selectedPosition)).getSalePrice())-Double.parseDouble(((TicketProduct) product.getTicketProducts().get(selectedPosition)).getBasePrice());
			String dd = new DecimalFormat("###0.00").format(d);
			intent.putExtra("SalePrice", dd);
		}else {
			intent.putExtra("SalePrice", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getSalePrice());
		}
		// Start and end times are passed on this path only.
		intent.putExtra("StartTime", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getStartTime());
		intent.putExtra("EndTime", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getEndTime());
		
		intent.putExtra("ProductID", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getProductID());
		intent.putExtra("PayMent", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getPayMent());
		intent.putExtra("TakeTicketAddress", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getTakeTicketAddress());
		
		intent.putExtra("ExChangeName", ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getExChangeName());
		// The ID is written to the static Config field before the activity starts, so code reading
		// Config sees it as well as code reading the intent.
		Config.ticket_piao_id = ((TicketProduct) product.getTicketProducts().get(selectedPosition)).getProductID();
		
		context.startActivity(intent);
	}

}
