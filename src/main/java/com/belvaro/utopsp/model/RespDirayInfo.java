/*
 * Response bundling one Dirays diary with a DirayComment list and a share URL on top of the
 * UTopBaseResp fields.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 日记详情 + 日记评论
 */
public class RespDirayInfo extends UTopBaseResp{

	private Dirays decorDiary;

	/**
	 * Kept apart from decorDiary; nothing here links the comments to the diary, so each is set on
	 * its own.
	 */
	private List<DirayComment> diaryComments;

	/** 分享URL */
	private String shareUrl;

	public Dirays getDecorDiary() {
		return decorDiary;
	}

	public void setDecorDiary(Dirays decorDiary) {
		this.decorDiary = decorDiary;
	}

	public List<DirayComment> getDiaryComments() {
		return diaryComments;
	}

	public void setDiaryComments(List<DirayComment> diaryComments) {
		this.diaryComments = diaryComments;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
