/*
 * Lists the audio files saved under one route of a scenic spot, opens a chosen file in
 * VoicefActivity, and deletes one after a confirmed long press. A background thread builds the
 * route directory path, creates it if needed, lists its files into the shared files array and the
 * gs map list, and signals the handler. The handler builds or refreshes the adapter and dismisses
 * the progress dialog. Taps and long presses index files by row position, so files and the shown
 * list are read in the same order. After a delete, files is listed again and gs is reloaded
 * through the folder source.
 */
package com.renrenix.android.bag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.MyFolderAdapter;
import com.renrenix.android.interfaces.IFolderSource;
import com.renrenix.android.util.FolderSource;
import com.renrenix.android.util.StrUtil;
import com.renrenix.android.voice.VoicefActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoritesListActivity extends Activity {
	private ListView slist;
	private MyFolderAdapter adapter;
	private IFolderSource folderSource;
	private TextView title;
	private String scenicname, slinename, musicname, scenicId;
	private File audioDir, audioFile;
	private ProgressDialog pd;

	/**
	 * Shared by the loader thread, both click listeners and the delete callback; each row position
	 * indexes into this array.
	 */
	private File[] files;
	private String name;
	/**
	 * name and map are loop temporaries filled by the loader thread.
	 */
	private Map<String, Object> map;
	private ArrayList<Map<String, Object>> gs;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (adapter == null) {
					adapter = new MyFolderAdapter(FavoritesListActivity.this, gs);
					slist.setAdapter(adapter);
				} else {
					adapter.setFileMaps(gs);
					adapter.notifyDataSetChanged();
				}
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case 1:
				Toast.makeText(FavoritesListActivity.this, "此线路下还没有下载的文件", Toast.LENGTH_SHORT).show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			}
		};
	};

	// 点击返回按钮关闭该页面
	public void fanhui(View v) {
		FavoritesListActivity.this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_favoritesbyscenic);

		slist = (ListView) findViewById(R.id.slist);
		title = (TextView) findViewById(R.id.title);
		// Starts empty so the loader thread can append to it directly.
		gs = new ArrayList<Map<String, Object>>();

		scenicname = getIntent().getStringExtra("scenicname");
		scenicId = getIntent().getStringExtra("scenicId");
		slinename = getIntent().getStringExtra("folderJMName");
		title.setText(StrUtil.setTitle(slinename, 6));
		pd = new ProgressDialog(this);
		pd.setMessage("正在获取列表");
		pd.show();
		new Thread() {
			public void run() {
				// All listing, and the message that closes the progress dialog, happen only when
				// this flag is set.
				if (Config.SDFLAG) {
					audioDir = new File(Config.SDPATH + "/AUDIO/"
							+ scenicname + "_" + scenicId + "/" + slinename);
					// Creates the route directory on a first visit, so an unvisited route lists no
					// files and leads to message 1.
					audioDir.mkdirs();
					files = audioDir.listFiles();
					if (files.length > 0) {
						for (File file : files) {
							name = file.getName();
							// Empty or null names are skipped and get no map entry.
							if ("".equals(name) || name == null) {
								continue;
							}
							map = new HashMap<String, Object>();
							map.put("folderName", name);
							gs.add(map);
						}
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			};
		}.start();

		slist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes files directly: the third row passes files[2]'s name as
				// spotName.
				musicname = files[position].getName();
				Intent intent = new Intent(FavoritesListActivity.this,
						VoicefActivity.class);
				intent.putExtra("scenicname", scenicname);
				intent.putExtra("scenicId", scenicId);
				intent.putExtra("folderJMName", slinename);
				intent.putExtra("spotName", musicname);
				startActivity(intent);
			}
		});

		// 对话框
		slist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				musicname = files[position].getName();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						FavoritesListActivity.this);
				builder.setTitle("删除收藏文件?");
				builder.setMessage("你要删除的是:" + musicname);
				builder.setPositiveButton("确定",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Rebuilt from the intent extras plus the file name, which gives
								// the same path as audioDir joined with musicname.
								audioFile = new File(Config.SDPATH + "/AUDIO/"
										+ scenicname + "_"
										+ scenicId + "/" + slinename + "/"
										+ musicname);
								if (audioFile.exists()) {
									audioFile.delete();
								}
								folderSource = new FolderSource(
										FavoritesListActivity.this);
								// files is listed again so later taps and long presses index the
								// remaining files.
								files = audioDir.listFiles();
								// The folder-source key here includes the route: "A_12/R1" for
								// spot "A", id "12" and route "R1".
								gs = folderSource.GetSource1(scenicname + "_"
										+ scenicId + "/" + slinename);
								if ((gs != null) && (gs.size() > 0)) {
									handler.sendEmptyMessage(0);
								} else {
									// Message 1 leaves the adapter alone, so an empty result
									// clears the adapter's data here before the toast is shown.
									if (adapter != null) {
										adapter.setFileMaps(new ArrayList<Map<String, Object>>());
										adapter.notifyDataSetChanged();
									}
									handler.sendEmptyMessage(1);
								}
							}
						});

				builder.setNegativeButton("取消",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}
		});
	}
}
