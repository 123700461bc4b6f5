/*
 * Adds a UtopEvaluationShop list to UtopBaseQuery; the list sits in the commentList field but is
 * exposed through the array property.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 评价
 */
public class RespEvluationShop extends UtopBaseQuery{

	private List<UtopEvaluationShop> commentList;

	public List<UtopEvaluationShop> getArray() {
		return commentList;
	}

	public void setArray(List<UtopEvaluationShop> commentList) {
		this.commentList = commentList;
	}

}
