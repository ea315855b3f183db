/*
 * Downloads one URL to a named file in the manager's directory, resuming where possible, and runs
 * on DLoadMgr's thread pool. startDownload first requests the URL only to learn its length. It
 * then preallocates the local file to that size and calls downloadFile, which chooses a resume
 * offset from the stored DInfo row, sends a Range request and writes chunks at that offset. The
 * row is updated after every chunk. Progress, finish and error are reported as Messages to the
 * current Handler, and handleError resets counters and removes the partial file and its row.
 */
package com.garvinex.aclient.download;

import android.os.Handler;
import android.os.Message;

import com.garvinex.locoso.revise.android.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	private String path;
	private String name;
	/**
	 * This counts bytes received so far for the current run and is used for the percentage.
	 */
	private long done = 0;
	private DInfoDao dao;
	private boolean isPause;
	/**
	 * The value stays at -1 until the first response supplies a content length.
	 */
	private long fileLen = -1;
	private boolean isLoading = false;
	int progress = 0;
	/**
	 * This holds the last percent that was reported, and it throttles progress messages.
	 */
	int lastProgress = 0;
	private Handler handler;
	private File localfile;
	/**
	 * This is the size of the local file before preallocation, which tells whether enough stored
	 * bytes exist to resume.
	 */
	private long localLen = 0;
	String appid = "";

	public Downloader(DInfoDao dao, Handler h) {
		this.dao = dao;
		handler = h;
	}

	public String getAppId() {
		return appid;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPathAndName(String path, String name, String appid) {
		this.name = name;
		this.path = path;
		this.appid = appid;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return path;
	}

	public long getDone() {
		return done;
	}

	public long getFileLen() {
		return fileLen;
	}

	public void startDownload() {
		DLoadMgr.getinstance().runBackground(new Runnable() {

			@Override
			public void run() {
				try {
					isLoading = true;
					URL url = new URL(path);
					HttpURLConnection conn = (java.net.HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.setConnectTimeout(5000);
					if (conn.getResponseCode() == 200
							|| conn.getResponseCode() == 206) {
						fileLen = conn.getContentLength();
						conn.disconnect();
						// getContentLength returns -1 when the server sends no length, so unknown
						// or empty bodies are treated as errors.
						if (fileLen < 1) {
							handleError("请求【" + name + "】文件错误");
							return;
						}
						String savedir = DLoadMgr.getinstance().getApkPath();
						File filedir = new File(savedir);
						if (!filedir.exists()) {
							filedir.mkdirs();
						}
						localfile = new File(savedir, name);
						// The length is read before setLength below, which would otherwise make
						// the file always look full-sized.
						localLen = localfile.length();
						RandomAccessFile randOut = new RandomAccessFile(
								localfile, "rws");
						LogUtil.i("ZZZ", "filelen="+fileLen+"");
						randOut.setLength(fileLen);
						randOut.close();
						if (handler != null) {
							Message msg = new Message();
							msg.what = DLoadMgr.DOWNLOAD_START;
							msg.getData().putLong("fileLen", fileLen);
							msg.getData().putString("fileUrl", path);
							handler.sendMessage(msg);
						}
						downloadFile(localfile, fileLen);
					} else {
						if (conn != null) {
							conn.disconnect();
						}
						handleError("请求【" + name + "】文件失败");
					}
				} catch (Exception e) {
					LogUtil.e("ZZZ", "download",e);
					handleError("请求【" + name + "】文件失败");
				}
			}
		});

	}

	/**
	 * Resuming requires a stored row with the same total length and a local file at least as long
	 * as the stored done. Otherwise any old row and file are discarded and a fresh row with done 0
	 * is inserted.
	 */
	private void downloadFile(File file, long filelen) {
		try {
			DInfo info = dao.query(path);
			if (info != null && fileLen == info.getFilelen() && file != null
					&& localLen >= info.getDone()) {
				done += info.getDone();
			} else {
				done = 0;
				if (info != null) {
					dao.delete(path);
				}
				if (file.exists()) {
					file.delete();
				}
				info = new DInfo(path, name, fileLen, 0);
				dao.insert(info);
			}
			if (handler != null) {
				Message msg = new Message();
				progress = (int) (done * 100.0 / fileLen);
				msg.what = DLoadMgr.DOWNLOAD_PROGRESS;
				msg.getData().putInt("done", progress);
				msg.getData().putString("fileUrl", path);
				handler.sendMessage(msg);
			}
			// startPos comes from the row, so resuming at 400 of 1000 bytes sends
			// "bytes=400-1000".
			long startPos = info.getDone();
			long endPos = filelen;
			HttpURLConnection conn = (HttpURLConnection) new URL(path)
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			isLoading = true;
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("Range", "bytes=" + startPos + "-"
					+ endPos + "");
			if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {
				RandomAccessFile randOut = new RandomAccessFile(file, "rws");
				// Writing starts at the resume offset so that new bytes follow those already in
				// the preallocated file.
				randOut.seek(startPos);
				InputStream inStream = conn.getInputStream();
				byte[] buffer = new byte[10240];
				int len = -1;
				while ((len = inStream.read(buffer)) != -1) {
					// While paused, the thread waits on the dao monitor. resume() notifies that
					// same object, which DLoadMgr shares with every downloader, so one resume
					// wakes all waiting threads.
					if (isPause) {
						synchronized (dao) {
							try {
								dao.wait();
							} catch (InterruptedException e) {
							}
						}
					}
					randOut.write(buffer, 0, len);
					done += len;
					info.setDone(info.getDone() + len);
					// The row is saved after every chunk, so a later run resumes from the last
					// chunk written.
					dao.update(info);
					progress = (int) (done * 100L / fileLen);
					if (handler != null) {
						// A message is sent only after at least 2 more percent has accumulated,
						// for example at 12 after 10, which limits traffic to the Handler.
						if (progress >= lastProgress + 2) {
							lastProgress = progress;
							Message msg = new Message();
							msg.what = DLoadMgr.DOWNLOAD_PROGRESS;
							msg.getData().putInt("done", progress);
							msg.getData().putString("fileUrl", path);
							handler.sendMessage(msg);
						}
					}
				}
				inStream.close();
				randOut.close();
				conn.disconnect();
				if (handler != null) {
					Message msg = new Message();
					msg.what = DLoadMgr.DOWNLOAD_FINISH;
					msg.getData().putString("finish", localfile.getAbsolutePath());
					msg.getData().putString("fileUrl", path);
					handler.sendMessage(msg);
				}
				isLoading = false;
			} else {
				handleError("请求【" + name + "】文件失败");
			}
		} catch (Exception e) {
			LogUtil.e("ZZZ", "downloadFile",e);
			handleError("下载【" + name + "】出现异常");
		}
	}

	/**
	 * The byte and percent counters are cleared before ERROR is sent. The partial file and its row
	 * are deleted only when the file exists.
	 */
	private void handleError(String errormsg) {
		isLoading = false;
		progress = 0;
		done = 0;
		lastProgress = 0;
		if (handler != null) {
			Message msg = new Message();
			msg.what = DLoadMgr.DOWNLOAD_ERROR;
			msg.getData().putString("error", errormsg);
			msg.getData().putString("fileUrl", path);
			handler.sendMessage(msg);
		}
		try {
			if (localfile != null && localfile.exists()) {
				localfile.delete();
				dao.delete(path);
			}
		} catch (Exception e) {
		}
	}

	public int getProgress() {
		return progress;
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * The flag is checked once per chunk, so a pause takes effect after the next read returns.
	 */
	public void pause() {
		this.isPause = true;
	}

	public void resume() {
		this.isPause = false;
		synchronized (dao) {
			dao.notifyAll();
		}
	}
}
