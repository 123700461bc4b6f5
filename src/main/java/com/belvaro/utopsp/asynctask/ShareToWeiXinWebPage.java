package com.belvaro.utopsp.asynctask;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Posts the web page params[0] to the WeChat timeline; the params are those of
 * ShareToFriendWebPage.
 */
public class ShareToWeiXinWebPage extends ShareToFriendWebPage {

	public ShareToWeiXinWebPage(Activity activity,IWXAPI api){
		super(activity, api);
		// WXSceneTimeline: share to the timeline
		scene = SendMessageToWX.Req.WXSceneTimeline;
	}
}
