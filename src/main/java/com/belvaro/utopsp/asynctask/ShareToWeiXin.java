/*
 * Downloads an image from a URL on a background thread and posts it through the WeChat SDK as an
 * image message to the timeline. doInBackground decodes the stream and builds a message carrying
 * the image, a 100×100 thumbnail, a title and a description. It hands that message to the IWXAPI
 * given to the constructor. The result is 1 when no exception occurs, even if decoding gave no
 * bitmap and nothing was sent, and -1 when any exception is caught; onPostExecute dismisses the
 * dialog held by Util in both cases.
 */
package com.belvaro.utopsp.asynctask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.belvaro.utopsp.shareconfig.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.net.URL;

public class ShareToWeiXin extends AsyncTask<String, Integer, Integer> {

	private static final int THUMB_SIZE = 100;
	Activity activity;
	private IWXAPI api;
	
	public ShareToWeiXin(Activity activity,IWXAPI api){
		this.activity=activity;
		this.api=api;
	}
	@Override
	protected Integer doInBackground(String... params) {
		int rlt=1;
		// params must supply the image URL, title and description in that order; params[0] is read
		// before the try, so an empty array makes the task throw instead of returning -1.
		String url=params[0];
		try {
			InputStream in=new URL(url).openStream();
			Bitmap bmp;
			try {
				bmp=BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if(bmp!=null){
				WXImageObject imgObj = new WXImageObject(bmp);
				WXMediaMessage msg= new WXMediaMessage();
				msg.mediaObject=imgObj;
				msg.title= params[1];
				msg.description= params[2];
				// Scaled before bmp.recycle() below, since scaling reads bmp's pixels.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.recycle();
				
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction =buildTransaction("img");
				req.message =msg;
				// WXSceneTimeline: share to the timeline
				req.scene =SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}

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
		// Example: type "img" at time 1234 ms gives "img1234"; a null type gives just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
