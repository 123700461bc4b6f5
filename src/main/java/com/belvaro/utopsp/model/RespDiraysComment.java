/*
 * Query result whose only addition to UtopBaseQuery is a list of DirayComment2 entries, handed
 * back as the same reference.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 日记评论（业主日记评论 + 工头日记评论）
 * 
 */
public class RespDiraysComment extends UtopBaseQuery{

	private List<DirayComment2> diaryComments;

	public List<DirayComment2> getDiaryComments() {
		return diaryComments;
	}

	public void setDiaryComments(List<DirayComment2> diaryComments) {
		this.diaryComments = diaryComments;
	}

}
