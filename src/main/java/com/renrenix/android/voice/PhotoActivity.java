/*
 * Shows a grid of scenic photos for the scenic in Config.SCENICID. onCreate records the device
 * size in shared ConfigP fields, builds the Handler, and then starts an AsyncTask. The task
 * fetches up to 30 photo records, saves each picture through FileUtils, and fills two parallel
 * lists: local file paths for the grid and middle-size image URLs for the full-screen viewer. It
 * reports back through handler messages: 1 to show the grid, 2 for no data, and 0 for a network
 * error. Both 0 and 2 close the screen.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.MyPhotoAdapter;
import com.renrenix.android.domain.SmallPhoto;
import com.renrenix.android.global.ConfigP;
import com.renrenix.android.util.DensityUtil;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.DeviceTools;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity
{
	private GridView gridView;
	private Handler handler;
	private List<SmallPhoto> photos;

	private String pic_file;
	private int p = 1;
	private Intent intent;
	/**
	 * ls (local saved files) and ls1 (middle-image URLs) always gain an entry together, so
	 * position i in the grid matches index i in ls1.
	 */
	private ArrayList<String> ls1, ls;
	private String new_path;
	private boolean hasNetConnection;
	private boolean isloading = false;
	private TextView title;
	private int totalCount;

	public void fanhui(View view)
	{
		this.finish();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);

		ConfigP.deviceWidthHeight = DeviceTools.getDeviceInfo(this);
		ConfigP.deviceWidth = ConfigP.deviceWidthHeight[0];
		ConfigP.deviceHeight = ConfigP.deviceWidthHeight[1] - DensityUtil.dip2px(this, 73);
		// The handler must exist before getData, because the background task posts to it.
		getHandler();
		gridView = (GridView) this.findViewById(R.id.imagesGridView);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("景点图片");
		ls = new ArrayList<String>();
		ls1 = new ArrayList<String>();

		getData();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// Passes the whole URL list and the tapped position, so the viewer can page from that
			// photo.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("images", ls1);
				bundle.putInt("position", position);
				intent = new Intent(PhotoActivity.this, SinglePhotoActivity.class);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
		});
	}


	ProgressDialog progressDialog;

	private void getData()
	{
		progressDialog = MyProgressDialog.GetDialog(this);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{

					hasNetConnection = GetNetworkInfo.getNetwork(PhotoActivity.this);
					// Requests page p (always 1 here) with 30 records per page.
					photos = ParseGetRequest.getPhotos(hasNetConnection, p, 30, Config.SCENICID, 0);
				}
				catch (IOException e)
				{
					photos = null;

					handler.sendEmptyMessage(0);
					return null;
				}
				if (photos != null && photos.size() > 0)
				{
					// The total count is read from the first record only.
					totalCount = Integer.valueOf(photos.get(0).getTotalCount());

					// Caps processing at 30 items: with 45 records only indices 0 to 29 are used,
					// while with 12 records all 12 are used.
					if (photos.size() > 30)
					{
						for (int i = 0; i < 30; i++)
						{
							String picPath = photos.get(i).getUrl();
							try
							{
								hasNetConnection = GetNetworkInfo.getNetwork(PhotoActivity.this);
								pic_file = FileUtils.saves(hasNetConnection, picPath);
							}
							catch (IOException e)
							{
								e.printStackTrace();
								pic_file = null;
							}
							// A picture whose save failed or returned null is skipped in both
							// lists, so those lists can be shorter than photos.
							if (pic_file != null)
							{
								// Adding 8, the length of "/scenic/", keeps the part after the
								// last "/scenic/": ".../scenic/a/b.jpg" gives "a/b.jpg".
								int pos = picPath.lastIndexOf("/scenic/") + 8;
								String newPicPathStr = picPath.substring(pos);
								new_path = "http://images.scenic-photos.example/MiddleImage/" + newPicPathStr;
								ls1.add(new_path);
								ls.add(pic_file);

							}

						}
					}
					else
					{
						for (int i = 0; i < photos.size(); i++)
						{
							String picPath = photos.get(i).getUrl();
							try
							{
								hasNetConnection = GetNetworkInfo.getNetwork(PhotoActivity.this);
								pic_file = FileUtils.saves(hasNetConnection, picPath);
							}
							catch (IOException e)
							{
								e.printStackTrace();
								pic_file = null;
							}
							if (pic_file != null)
							{
								int pos = picPath.lastIndexOf("/scenic/") + 8;
								String newPicPathStr = picPath.substring(pos);
								new_path = "http://images.scenic-photos.example/MiddleImage/" + newPicPathStr;
								ls1.add(new_path);
								ls.add(pic_file);

							}

						}
					}

					handler.sendEmptyMessage(1);
				}
				else
				{
					handler.sendEmptyMessage(2);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				isloading = false;
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				isloading = true;
			}
		};
		task.execute();
	}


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
				case 0:
					Toast.makeText(PhotoActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
					PhotoActivity.this.finish();
					break;
				case 1:
					// The adapter gets both the saved file paths and the raw photo list.
					gridView.setAdapter(new MyPhotoAdapter(PhotoActivity.this, ls, photos));
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
					break;
				case 2:
					Toast.makeText(PhotoActivity.this, R.string.responseNodata, Toast.LENGTH_SHORT).show();
					if (progressDialog != null)
					{
						progressDialog.dismiss();
					}
					PhotoActivity.this.finish();
					break;
				}
			}
		};
	}
}
