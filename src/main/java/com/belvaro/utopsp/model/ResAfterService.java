/*
 * Response wrapper that adds one AfterService record to the resCode inherited from UTopBaseResp.
 */
package com.belvaro.utopsp.model;

/**
 * 售后详情
 */
public class ResAfterService extends UTopBaseResp {

	private AfterService afterServiceInfoSp;

	public AfterService getAfterServiceInfoSp() {
		return afterServiceInfoSp;
	}

	public void setAfterServiceInfoSp(AfterService afterServiceInfoSp) {
		this.afterServiceInfoSp = afterServiceInfoSp;
	}

}
