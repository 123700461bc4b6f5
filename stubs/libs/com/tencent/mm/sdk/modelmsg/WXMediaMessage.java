/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project: a
 * plain share stand-in, only the members the app calls. WeChat is looked up with the
 * PackageManager (com.tencent.mm); nothing is reported as sent unless it was handed over.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A message to share: a media object with title, description and thumbnail bytes.
 */
public final class WXMediaMessage {

	/** Content object of a message */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
