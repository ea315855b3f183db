/*
 * Shows a scenic spot's paid-audio page and routes its buttons to other screens. onCreate builds
 * the Handler first, then starts two worker threads: one fetches the scenic info and one fetches
 * the banner. Each worker only stores results in fields and posts a message code. The Handler
 * reads those fields on the main thread to update views: 0 for a network error, 21 for loaded
 * info, 2 for the scenic picture, and -4 or -5 for the banner. The button methods read the same
 * fields (vTime, vPrice, info, scenicInfoExistData) when they start the next activity, so these
 * stay null until the info fetch succeeds.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.domain.Baren;
import com.renrenix.android.domain.PointL;
import com.renrenix.android.domain.ScenicInfoExistData;
import com.renrenix.android.domain.barenitem;
import com.renrenix.android.ticket.TicketScenicdeTailedActivity;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.net.URL;

public class PayVoiceActivity extends Activity implements android.view.View.OnClickListener
{
	private TextView title;
	private ImageView simage;
	/**
	 * userloginreport is read by message 6, and info holds the scenic message text shown in
	 * buyinfo and passed to the listen screen.
	 */
	private String username, password, userloginreport, info;
	private Intent intent;
	ImageView ticketscenicdetailbootem;
	ImageView ticket_banner_close;
	/**
	 * Written by the banner thread and read by message -4 and by the banner click listener, so it
	 * is shared across threads.
	 */
	Baren baren = null;
	/**
	 * Holds the banner image, which is recycled in onDestroy; bm holds the scenic picture until
	 * message 2 places it.
	 */
	Bitmap bitmap;

	private Handler handler;
	private ProgressDialog loadDialog;
	private boolean hasNetConnection;
	private String vPrice, vTime;
	private Bitmap bm;

	/**
	 * Starts as the "isPiao" intent extra, but showInfoView overwrites it from the server flag
	 * once the info arrives.
	 */
	private boolean isPiao = false;

	private TextView buyinfo;

	protected PointL currentSp;

	/**
	 * Must run before any worker starts, since every thread posts to this handler; onCreate calls
	 * it first.
	 */
	private void getHandler()
	{
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 6:
					// Shows the second '|'-separated field of the report, so "1|done" shows
					// "done"; a report with no '|' throws here.
					Toast.makeText(PayVoiceActivity.this, userloginreport.split("\\|")[1], Toast.LENGTH_SHORT).show();
					break;
				// Warns only when username or password is exactly empty; null does not match "".
				case 7:
					if ("".equals(username) || "".equals(password))
					{
						Toast.makeText(PayVoiceActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
					}
					break;
				case -4:
					try
					{
						// Reads the first banner item only. The catch below swallows every failure
						// here, including an empty result list, and leaves the banner views
						// untouched; a failed image download leaves the bitmap null.
						if (baren.getResult().get(0) != null)
						{
							// The bitmap was downloaded in getBanner on the worker thread.
							if ("1".equals(((barenitem) baren.getResult().get(0)).getIsShow()) && bitmap != null)
							{

								ticketscenicdetailbootem.setVisibility(View.VISIBLE);
								ticket_banner_close.setVisibility(View.VISIBLE);
								ticket_banner_close.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										ticket_banner_close.setVisibility(View.GONE);
										ticketscenicdetailbootem.setVisibility(View.GONE);
									}
								});

								ticketscenicdetailbootem.setImageBitmap(bitmap);
								ticketscenicdetailbootem.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										Uri uri = Uri.parse(((barenitem) baren.getResult().get(0)).getPicLinkA());
										startActivity(new Intent(Intent.ACTION_VIEW, uri));
									}
								});
							}
						}
					}
					catch (Exception e)
					{
					}

					break;
				case -5:

					// Sent when the banner request failed or its status was not "0".
					ticketscenicdetailbootem.setVisibility(View.GONE);
					ticket_banner_close.setVisibility(View.GONE);
					break;
				case 15:
					Toast.makeText(PayVoiceActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();
					break;
				case 2:
					// Clearing bm after display releases the field so a later download starts from
					// null.
					simage.setImageBitmap(bm);
					bm = null;
					break;
				case 9:
					if (loadDialog != null)
					{
						loadDialog.dismiss();
					}
					break;
				case 21:
					// man and the scenicInfoExistData field are the same object, because
					// getIsExist stores the field before sending message 21.
					ScenicInfoExistData man = (ScenicInfoExistData) msg.obj;
					// Starts the picture download on another thread, and its result arrives later
					// as message 2.
					getImageUri(scenicInfoExistData.getScenicPic());
					vPrice = scenicInfoExistData.getPrice();
					showInfoView(man);
					if (loadDialog != null)
					{
						loadDialog.dismiss();
					}
					break;
				case 0:
					Toast.makeText(PayVoiceActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
					if (loadDialog != null)
					{
						loadDialog.dismiss();
					}
					break;
				}
			}
		};

	}

	/**
	 * Sets visibility flag by flag: each section is visible only when its value equals "true"
	 * ignoring case, and null or any other text hides it. The ticket flag also sets isPiao, which
	 * then drives the order button.
	 */
	protected void showInfoView(ScenicInfoExistData man)
	{
		LinearLayout yjglLay = (LinearLayout) this.findViewById(R.id.yjglLay);
		LinearLayout mswhLay = (LinearLayout) this.findViewById(R.id.mswhLay);
		LinearLayout mstcLay = (LinearLayout) this.findViewById(R.id.mstcLay);
		LinearLayout jtLay = (LinearLayout) this.findViewById(R.id.jtLay);
		LinearLayout jdtpLay = (LinearLayout) this.findViewById(R.id.jdtpLay);

		String IsScenicTrfface = man.getIsScenicTrfface();
		String IsScenicNews = man.getIsScenicNews();
		String IsScenicCustom = man.getIsScenicCustom();
		String IsScenicFood = man.getIsScenicFood();
		String isPiaotmp = man.getIsPiao();
		String IsScenicPic = man.getIsScenicPic();

		if (IsScenicNews != null && "true".equalsIgnoreCase(IsScenicNews))
		{
			yjglLay.setVisibility(View.VISIBLE);
		}
		else
		{
			yjglLay.setVisibility(View.GONE);
		}

		if (IsScenicCustom != null && "true".equalsIgnoreCase(IsScenicCustom))
		{
			mswhLay.setVisibility(View.VISIBLE);
		}
		else
		{
			mswhLay.setVisibility(View.GONE);
		}

		if (IsScenicFood != null && "true".equalsIgnoreCase(IsScenicFood))
		{
			mstcLay.setVisibility(View.VISIBLE);
		}
		else
		{
			mstcLay.setVisibility(View.GONE);
		}

		if (IsScenicTrfface != null && "true".equalsIgnoreCase(IsScenicTrfface))
		{
			jtLay.setVisibility(View.VISIBLE);
		}
		else
		{
			jtLay.setVisibility(View.GONE);
		}

		if (IsScenicPic != null && "true".equalsIgnoreCase(IsScenicPic))
		{
			jdtpLay.setVisibility(View.VISIBLE);
		}
		else
		{
			jdtpLay.setVisibility(View.GONE);
		}

		if (isPiaotmp != null && "true".equalsIgnoreCase(isPiaotmp))
		{
			isPiao = true;
		}
		else
		{
			isPiao = false;
		}

		Button orderBtn = (Button) this.findViewById(R.id.voice_ticketyuding);
		if (isPiao)
		{
			orderBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			orderBtn.setVisibility(View.GONE);
		}
		// info is the scenic message that getIsExist stored before posting message 21.
		buyinfo.setText(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getHandler();

		setContentView(R.layout.payvoice);

		// Must run before setListener, because the worker messages touch the views found here.
		getView();
		setListener();

		title.setText(Config.SCENICNAME);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	}

	private void setListener()
	{
		doNetGetIsExist();
		getBanner();
	}

	private void getView()
	{
		ticketscenicdetailbootem = (ImageView) this.findViewById(R.id.bannerPic);
		ticket_banner_close = (ImageView) this.findViewById(R.id.banner_close);
		title = (TextView) this.findViewById(R.id.title);
		simage = (ImageView) this.findViewById(R.id.scenicpic);
		buyinfo = (TextView) this.findViewById(R.id.buyinfo);
		if (this.getIntent() != null)
		{
			isPiao = this.getIntent().getBooleanExtra("isPiao", false);
		}
	}

	/**
	 * The progress dialog is shown even with no connection. No request is made in that case, and
	 * message 0 shows the network error and dismisses it.
	 */
	private void doNetGetIsExist()
	{
		// Whether or not there is a connection, a dialog is created that a later message 0, 9 or
		// 21 dismisses.
		loadDialog = MyProgressDialog.GetDialog(this);
		hasNetConnection = GetNetworkInfo.getNetwork(this);
		if (hasNetConnection)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					getIsExist();
				}
			}.start();
		}
		else
		{
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Shows the banner only when the response status is "0". A failed image download leaves bitmap
	 * unchanged, and message -4 then skips showing the banner when bitmap is null.
	 */
	private void getBanner()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				if (baren == null)
				{
					baren = new Baren();
				}
				try
				{
					// If the request throws, baren keeps the empty Baren made above, so the status
					// check below decides from that object.
					baren = ParseGetRequest.getbaren(hasNetConnection);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (baren != null && "0".equalsIgnoreCase(baren.getStatus()))
				{
					try
					{
						bitmap = BitmapFactory.decodeStream(new URL(((barenitem) baren.getResult().get(0)).getPicUrlBG()).openStream());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					handler.sendEmptyMessage(-4);
				}
				else
				{
					handler.sendEmptyMessage(-5);
				}
			}
		}).start();
	}

	ScenicInfoExistData scenicInfoExistData;

	/**
	 * Runs on the worker thread started by doNetGetIsExist. Any Throwable, including a null
	 * result, ends in message 0, which shows the network error and dismisses the dialog.
	 */
	protected void getIsExist()
	{
		try
		{
			hasNetConnection = GetNetworkInfo.getNetwork(this);
			scenicInfoExistData = ParseGetRequest.getScenicInfoExist(hasNetConnection, Config.SCENICID);
			if (scenicInfoExistData != null)
			{
				// These fields are set before the message is sent, so the handler and the button
				// methods read complete values.
				vTime = scenicInfoExistData.getIsListen();
				vPrice = scenicInfoExistData.getPrice();
				info = scenicInfoExistData.getScenicMes();
				Message msg = new Message();
				msg.what = 21;
				msg.obj = scenicInfoExistData;
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(0);
			}
		}
		catch (Throwable e)
		{
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Fetches the introduction text into info. Success posts 9, which only dismisses the dialog;
	 * an exception or a null result posts 0.
	 */
	protected void getScenicIntroduceInfo()
	{
		try
		{
			hasNetConnection = GetNetworkInfo.getNetwork(this);
			info = ParseGetRequest.getScenicIntroduce(hasNetConnection, Config.SCENICID);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			info = null;
		}
		if (info != null)
		{
			handler.sendEmptyMessage(9);
		}
		else
		{
			handler.sendEmptyMessage(0);
		}
	}

	public void more(View view)
	{
	}

	public void more1(View view)
	{
	}

	/**
	 * Decodes the image on a new thread and posts message 2 only when decoding succeeds. The
	 * returned value is whatever bm held when the thread was started.
	 */
	private Bitmap getImageUri(final String imageUrl)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					bm = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
				}
				catch (Exception e)
				{
					e.printStackTrace();
					bm = null;
				}
				if (bm != null)
				{
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
		return bm;
	}

	public void xiaotieshi(View view)
	{
		// Each topic button opens SActiveActivity with its own "cid" and title. The other buttons
		// follow the same pattern with a different cid.
		intent = new Intent(this, SActiveActivity.class);
		intent.putExtra("cid", 8);
		intent.putExtra("title", "小贴士");
		startActivity(intent);
	}

	public void wenhuaminsu(View view)
	{
		intent = new Intent(this, SActiveActivity.class);
		intent.putExtra("cid", 10);
		intent.putExtra("title", "民俗文化");
		startActivity(intent);
	}

	public void youjigonglue(View view)
	{
		intent = new Intent(this, SActiveActivity.class);
		intent.putExtra("cid", 14);
		intent.putExtra("title", "游记攻略");
		startActivity(intent);
	}

	public void meishitechan(View view)
	{
		intent = new Intent(this, SActiveActivity.class);
		intent.putExtra("cid", 15);
		intent.putExtra("title", "美食特产");
		startActivity(intent);
	}

	public void jiaotong(View view)
	{
		intent = new Intent(this, STrafficActivity.class);
		intent.putExtra("title", "交通");
		startActivity(intent);
	}

	public void zhusu(View view)
	{
		intent = new Intent(this, STrafficActivity.class);
		intent.putExtra("title", "住宿");
		startActivity(intent);
	}

	public void jingqutupian(View view)
	{
		intent = new Intent(this, PhotoActivity.class);
		startActivity(intent);
	}

	public void fanhui(View view)
	{
		this.finish();
	}

	public void onClick(View v)
	{
		v.getId();
	}

	public void map(View view)
	{
		intent = new Intent(this, StaticMapActivity.class);
		startActivity(intent);
	}



	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only the banner bitmap is recycled here; the view may still reference it until the
		// activity is gone.
		if (bitmap != null)
		{
			bitmap.recycle();
		}
	}

	public void moremp3(View v)
	{
		Intent intent = new Intent(this, MoreMp3Activity.class);
		// Both extras are null if the info fetch has not succeeded yet.
		intent.putExtra("vTime", vTime);
		intent.putExtra("vPrice", vPrice);
		startActivity(intent);
	}

	public void yuding(View v)
	{
		Intent intent = new Intent(this, TicketScenicdeTailedActivity.class);
		intent.putExtra("name", Config.SCENICNAME);
		intent.putExtra("id", Config.SCENICID);
		intent.putExtra("isVoice", true);
		startActivity(intent);
	}

	public void tryListen(View v)
	{
		Intent intent = new Intent(this, VoiceActivity2.class);
		intent.putExtra("paystatus", false);
		intent.putExtra("isfree", "true");
		if (info != null)
		{
			intent.putExtra("introInfo", info);
		}
		// Marks the whole scenic as spot "0" in the shared Config fields before the listen screen
		// starts.
		Config.SPOTID = "0";
		Config.SPOTNAME = Config.SCENICNAME;
		// The image URL is null if the scenic info never loaded, for example when there was no
		// network.
		Config.SPOTIMAGEURL = scenicInfoExistData != null ? scenicInfoExistData.getScenicPic() : null;
		startActivity(intent);
	}
}
