/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project: a
 * plain share stand-in, only the members the app calls. WeChat is looked up with the
 * PackageManager (com.tencent.mm); nothing is reported as sent unless it was handed over.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image content; the bitmap is kept as JPEG bytes in imageData.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}
}
