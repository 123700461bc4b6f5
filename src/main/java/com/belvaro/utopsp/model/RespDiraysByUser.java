/*
 * Same list-only shape as the other diary results: a Dirays list added to UtopBaseQuery, stored
 * and returned unchanged.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 用户日记
 * 
 */
public class RespDiraysByUser extends UtopBaseQuery{

	private List<Dirays> decorDiarys;

	public List<Dirays> getDecorDiarys() {
		return decorDiarys;
	}

	public void setDecorDiarys(List<Dirays> decorDiarys) {
		this.decorDiarys = decorDiarys;
	}


}
