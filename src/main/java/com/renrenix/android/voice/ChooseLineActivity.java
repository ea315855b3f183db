/*
 * Shows the selectable lines of the configured scenic area and opens a map screen for the one
 * tapped. onCreate creates the Handler on the main thread, then starts a worker thread that
 * fetches the scenic info and filters its spot list. The worker posts message 2 to fill the list,
 * or message 1 to show a toast and finish, and the Handler applies the result on the UI thread.
 * Errors in the worker are only printed, which leaves the list empty.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.renrenix.android.adapter.LineAdapter;
import com.renrenix.android.domain.ScenicInfo;
import com.renrenix.android.domain.Spot;
import com.renrenix.android.global.ConfigM;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.ArrayList;
import java.util.List;

public class ChooseLineActivity extends Activity {
	/**
	 * Spots of the first scenic entry after the id -1 entries are removed; both the adapter and
	 * the click listener index into this list.
	 */
	private List<Spot> ls;
	private ListView lv_line;
	private Handler handler;
	private static final int NET_ERROR = 0;
	private Intent intent;
	private List<ScenicInfo> lss;
	private boolean hasNetConnection;
	/**
	 * Holds the id -1 entries so they can be removed after the first loop ends.
	 */
	private List<Spot> lsA;

	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case NET_ERROR:
					Toast.makeText(ChooseLineActivity.this,
							R.string.neterror, Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					Toast.makeText(ChooseLineActivity.this, "没有供选择的线路",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 2:
					lv_line.setAdapter(new LineAdapter(
							ChooseLineActivity.this, ls));
					lv_line.setOnItemClickListener( new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// The adapter was built on ls, so the clicked position indexes ls
							// directly. Message 3 goes to the shared handler in ConfigM before the
							// map activity starts, and lineid is passed as a String.
							String name = ls.get(position).getSpotName();
							String lineid = String.valueOf(ls.get(position)
									.getSpotId());
							intent = new Intent(ChooseLineActivity.this,
									LineMapActivity.class);
							intent.putExtra("linename", name);
							intent.putExtra("lineid", lineid);
							ConfigM.handler.sendEmptyMessage(3);
							startActivity(intent);

						}
					});
					break;
				}
			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseline);
		// The handler must exist before the worker starts, since the worker posts to it.
		getHandler();
		lv_line = (ListView) findViewById(R.id.lv_line);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					lsA = new ArrayList<Spot>();
					hasNetConnection = GetNetworkInfo
							.getNetwork(ChooseLineActivity.this);
					lss = ParseGetRequest.getScenic(hasNetConnection, Config.SCENICID);
					if (lss != null && lss.size() > 0) {
						ls = lss.get(0).getSpotTypes();
						// spot types with id -1 are not selectable lines
						for (Spot sp : ls) {
							if (sp.getSpotId() == -1) {
								lsA.add(sp);
							}
						}
						// Removal runs in a second loop because removing inside the first for-each
						// would throw ConcurrentModificationException.
						for (Spot sp : lsA) {
							ls.remove(sp);
						}
						if (ls != null && ls.size() > 0) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Takes a View so it can serve as a click callback, and closes this screen; home has an empty
	 * body.
	 */
	public void fanhui(View view) {
		finish();
	}

	public void home(View view) {
	}
}
