/*
 * Downloads an APK from a URL to a fixed file on external storage while a horizontal progress
 * dialog tracks it, then opens the system installer. showDownloadDialog runs on the UI thread,
 * shows the dialog and starts downloadRunnable on a new thread. The worker reports progress,
 * completion or failure as messages to a main-looper Handler, which updates or dismisses the
 * dialog. The volatile cancelled flag is the only signal from the Cancel button to the worker.
 * progressDialog is set only in showDownloadDialog, so the handler depends on that call having
 * happened.
 */
package com.belvaro.utopsp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvaro.utopsp.MainActivity;
import com.belvaro.utopsp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：带进度条下载 apk 到存储卡，下载完成后打开安装界面
 */
public class UpdateApp {

	private static final int DOWN_UPDATE = 1;// 下载进度
	private static final int DOWN_OVER = 2;// 下载完成
	private static final int DOWN_ERROR = 3;// 下载失败

	private Context context;
	private String downloadUrl;// apk 的下载地址
	private String updateMessage;// 更新内容
	/**
	 * The path depends only on the project name, so each download overwrites the previous file.
	 */
	private File apkFile = new File(MainActivity.FILE_LOCAL, MainActivity.projectName + ".apk");
	private ProgressDialog progressDialog;
	private volatile boolean cancelled;// 用户点了取消

	/**
	 * Binding to the main looper means messages from the download thread are handled on the UI
	 * thread, where the dialog may be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				progressDialog.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				dismiss();
				Toast.makeText(context, R.string.tips_download_failed, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateApp(Context context, String downloadUrl, String updateMessage) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.updateMessage = updateMessage;
	}

	/**
	 * 显示下载进度框并开始下载
	 */
	public void showDownloadDialog() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(context, R.string.tips_image_no_sd, Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.txt_update_title_show);
		progressDialog.setMessage(updateMessage);
		progressDialog.setMax(100);
		// Back and outside touches do not close the dialog, so the Cancel button is the only way
		// out, and pressing it also dismisses the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.Application_btnCancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This only sets the flag. The worker checks it before each read, then
						// stops without sending DOWN_OVER or DOWN_ERROR.
						cancelled = true;
					}
				});
		progressDialog.show();
		new Thread(downloadRunnable).start();
	}

	private Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setReadTimeout(30 * 1000);
				// getContentLength returns -1 when the server sends no length; no progress
				// messages are then sent and the bar stays at 0.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					long count = 0;
					int lastProgress = -1;
					int numread;
					while (!cancelled && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// count is a long, so count * 100 cannot overflow for large files:
							// 2,500,000 of 10,000,000 bytes gives 25.
							int progress = (int) (count * 100 / length);
							// A message goes out only when the whole percentage changes, so at
							// most about 101 are sent per download instead of one per 4 KB chunk.
							if (progress != lastProgress) {
								lastProgress = progress;
								handler.obtainMessage(DOWN_UPDATE, progress, 0).sendToTarget();
							}
						}
					}
				} finally {
					if (fos != null) {
						// Closing in finally releases the file and connection on errors too; an
						// exception thrown here also lands in the outer catch.
						fos.close();
					}
					is.close();
					conn.disconnect();
				}
				// A cancelled download sends nothing, so the dialog the Cancel button already
				// closed is not touched again.
				if (!cancelled) {
					handler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!cancelled) {
					// A failure that happens after cancelling also sends nothing.
					handler.sendEmptyMessage(DOWN_ERROR);
				}
			}
		}
	};

	private void dismiss() {
		try {
			// isShowing avoids dismissing a dialog that is already closed.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// 页面已经关闭
		}
	}

	/**
	 * 打开系统的安装界面
	 */
	private void installApk() {
		// Returns without opening anything if the file is gone by the time the install step runs.
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the install screen start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
