/*
 * Shows the route folders saved under one scenic spot and lets the user open or delete them.
 * onCreate reads the spot name and id from the intent, shows a progress dialog and loads the
 * folder list on a background thread. The thread hands the outcome to the handler, which builds or
 * refreshes the adapter on the main thread and closes the dialog. A tap opens the file list of the
 * chosen route. A long press asks for confirmation, deletes that route's folder under the AUDIO
 * directory, reloads the list and posts a refresh to the same handler.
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

import com.renrenix.android.adapter.FolderAdapter;
import com.renrenix.android.interfaces.IFolderSource;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.FolderSource;
import com.renrenix.android.util.StrUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class Favorites2Activity extends Activity {
	private ListView lv;
	private TextView title;
	private FolderAdapter adapter;
	private IFolderSource folderSource;
	/**
	 * Written by the loader thread and by the delete callback, and read by the handler, which
	 * always shows whatever list was assigned last.
	 */
	private ArrayList<Map<String, Object>> gs;
	private String scenicname, scenicId;
	private ProgressDialog pd;
	private File audioDir;
	private String delfolderJMName;

	/**
	 * Message 0 means a list has been assigned to gs; message 1 means the loader got null or an
	 * empty list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The first result creates and attaches the adapter. Later results, such as after
				// a delete, keep the same adapter and only swap its data.
				if (adapter == null) {
					adapter = new FolderAdapter(Favorites2Activity.this, gs);
					lv.setAdapter(adapter);
				} else {
					adapter.setFileMaps(gs);
					adapter.notifyDataSetChanged();
				}
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case 1:
				Toast.makeText(Favorites2Activity.this, "此景区下还没有路线 ", Toast.LENGTH_SHORT).show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_favorites2);

		lv = (ListView) findViewById(R.id.FolderContainer);
		title = (TextView) findViewById(R.id.title);
		pd = new ProgressDialog(this);
		pd.setMessage("正在获取列表");
		pd.show();
		scenicname = getIntent().getStringExtra("folderJMName");
		// The key is spelled "senicId" to match the extra that FavoritesActivity puts.
		scenicId = getIntent().getStringExtra("senicId");
		title.setText(StrUtil.setTitle(scenicname, 6));
		new Thread() {
			public void run() {
				folderSource = new FolderSource(Favorites2Activity.this);
				// The folder key joins name and id with an underscore: scenicname "A" and scenicId
				// "12" give "A_12". The delete path below uses the same segment.
				gs = folderSource.GetSource1(scenicname + "_" + scenicId);
				if ((gs != null) && (gs.size() > 0)) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
		// The handler attaches the adapter once the list arrives, because the handler cannot run
		// until onCreate returns.
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The route name comes from the tapped row's text rather than from gs, so it is
				// whatever the adapter displayed.
				TextView sname = (TextView) view.findViewById(R.id.sname);
				// 打开所选路线下的文件列表
				String folderJMName = sname.getText().toString();
				Intent intent = new Intent(Favorites2Activity.this,
						FavoritesListActivity.class);
				intent.putExtra("scenicname", scenicname);
				intent.putExtra("scenicId", scenicId);
				intent.putExtra("folderJMName", folderJMName);
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView sname = (TextView) view.findViewById(R.id.sname);
				delfolderJMName = sname.getText().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Favorites2Activity.this);
				builder.setTitle("删除收藏文件夹?");
				builder.setMessage("你要删除的是:" + delfolderJMName);
				builder.setPositiveButton("确定",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The target is SDPATH/AUDIO/name_id/route. It is deleted only if
								// it exists, but the list is reloaded either way.
								audioDir = new File(Config.SDPATH + "/AUDIO/"
										+ scenicname + "_"
										+ scenicId + "/" + delfolderJMName);
								if (audioDir.exists()) {
									FileUtils.delFolder(audioDir
											.getAbsolutePath());
								}
								// This reload runs on the UI thread inside the dialog callback,
								// unlike the first load. Message 0 is sent whatever the result, so
								// the adapter simply takes the new list.
								gs = folderSource
										.GetSource1(scenicname + "_" + scenicId);
								handler.sendEmptyMessage(0);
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

	// 点击返回按钮关闭该页面
	public void fanhui(View v) {
		Favorites2Activity.this.finish();
	}
}
