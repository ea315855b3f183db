/*
 * Lists the scenic-spot folders that hold downloaded audio and lets the user open or delete one.
 * The folder list is loaded on a background thread and handed to the handler, which creates or
 * refreshes the adapter and dismisses the progress dialog. Each entry's folderName is read as
 * "name_id". On a tap, the id after the underscore is passed to Favorites2Activity. On a long
 * press, the id is appended to the displayed name to rebuild the folder name to delete.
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
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class FavoritesActivity extends Activity {
	private ListView lv;
	private FolderAdapter adapter;
	private IFolderSource folderSource;
	private ArrayList<Map<String, Object>> gs;
	private ProgressDialog pd;
	private File audioDir;
	private String delfolderJMName;

	/**
	 * Message 0 shows or refreshes the list in gs. Message 1 means nothing was found and shows a
	 * toast. Both close the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (adapter == null) {
					adapter = new FolderAdapter(FavoritesActivity.this, gs);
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
				Toast.makeText(FavoritesActivity.this, "还没有下载收藏景区语音 ", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.bag_favorites);
		lv = (ListView) findViewById(R.id.FolderContainer);
		pd = new ProgressDialog(this);
		pd.setMessage("正在获取列表");
		pd.show();
		new Thread() {
			public void run() {
				folderSource = new FolderSource(FavoritesActivity.this);
				gs = folderSource.GetSource();
				if ((gs != null) && (gs.size() > 0)) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
		// adapter is still null here; the handler attaches it when message 0 arrives.
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView sname = (TextView) view.findViewById(R.id.sname);
				// 打开所选景区下的路线列表
				String folderJMName = sname.getText().toString();
				Intent intent = new Intent(FavoritesActivity.this,
						Favorites2Activity.class);
				intent.putExtra("folderJMName", folderJMName);
				// For a folderName of "A_12", split gives ["A","12"], so senicId is "12". For "A",
				// index 1 throws; the exception is swallowed and the extra is left unset, so the
				// next screen reads null.
				try {
					intent.putExtra("senicId",
							((String) gs.get(position).get("folderName")).split("_")[1]);
				} catch (Exception e) {
				}
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name;
				TextView sname = (TextView) view.findViewById(R.id.sname);
				// Only the second underscore segment is taken: "A_b_12" yields "b". With displayed
				// text "A" and id "12", the name becomes "A_12". If extraction fails, the
				// displayed text alone is used.
				try {
					name = ((String) gs.get(position).get("folderName")).split("_")[1];
					delfolderJMName = sname.getText().toString() + "_" + name;
				} catch (Exception e) {
					delfolderJMName = sname.getText().toString();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FavoritesActivity.this);
				builder.setTitle("删除收藏文件夹?");
				builder.setMessage("你要删除的是:" + delfolderJMName);
				builder.setPositiveButton("确定",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The whole directory SDPATH/AUDIO/<delfolderJMName> is removed,
								// including every route under it.
								audioDir = new File(Config.SDPATH + "/AUDIO/"
										+ delfolderJMName);
								if (audioDir.exists()) {
									FileUtils.delFolder(audioDir
											.getAbsolutePath());
								}
								// Reloaded on the UI thread, and message 0 is sent whatever the
								// result, so the handler swaps in the new list.
								gs = folderSource.GetSource();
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
		FavoritesActivity.this.finish();
	}
}
