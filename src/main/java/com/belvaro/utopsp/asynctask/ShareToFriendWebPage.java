/*
 * Builds a WeChat web-page message on a background thread and hands it to the given IWXAPI. The
 * page URL, title and description come straight from params. A thumbnail is downloaded when a URL
 * is given or else taken from the app logo, then scaled to a THUMB_SIZE square and attached as
 * bytes. The scene field decides the destination, and a subclass may set it in its constructor.
 * When the task ends, onPostExecute calls Util.dismissDialog whatever the result.
 */
package com.belvaro.utopsp.asynctask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.shareconfig.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Sends the web page params[0] to a WeChat chat session. params[1] is the title, params[2] the
 * description and params[3] (optional) the thumbnail URL; without it the app logo is used.
 */
public class ShareToFriendWebPage extends AsyncTask<String, Integer, Integer> {

	private static final int THUMB_SIZE = 100;
	Activity activity;
	private IWXAPI api;
	// WXSceneSession: chat session; ShareToWeiXinWebPage uses WXSceneTimeline
	protected int scene = SendMessageToWX.Req.WXSceneSession;
	
	public ShareToFriendWebPage(Activity activity,IWXAPI api){
		this.activity=activity;
		this.api=api;
	}
	@Override
	protected Integer doInBackground(String... params) {
		// Stays 1 once sendReq has been called and becomes -1 if any step threw; onPostExecute
		// does not read it.
		int rlt=1;
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = params[0];
			WXMediaMessage msg= new WXMediaMessage();
			msg.mediaObject=webpage;
			msg.title= params[1];
			msg.description= params[2];
			// 缩略图：有图片地址就下载，否则用应用图标
			Bitmap bmp = null;
			// The length check lets callers pass just three params.
			if (params.length > 3 && !TextUtils.isEmpty(params[3])) {
				InputStream in = null;
				try {
					in = new URL(params[3]).openStream();
					bmp = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();// 下载失败时用应用图标
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.applogo);
			}
			if (bmp != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				// createScaledBitmap can hand back the source itself when no scaling is needed, so
				// the source is recycled only when it is a different bitmap.
				if (thumbBmp != bmp) {
					bmp.recycle();
				}
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction =buildTransaction("webpage");
			req.message =msg;
			req.scene =scene;
			api.sendReq(req);

		}catch (Exception e) {
			rlt=-1;
			e.printStackTrace();
		}

			return rlt;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Util.dismissDialog();
	}
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
