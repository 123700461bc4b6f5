/*
 * Pairs one ContractInfo with a list of Dnamic entries kept as phaseList, as a serializable
 * subclass of UTopBaseResp with plain getters and setters.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;
import java.util.List;

public class UTopSPContract extends UTopBaseResp implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private ContractInfo contractInfo;
	private List<Dnamic> phaseList;
	
	public ContractInfo getContractInfo() {
		return contractInfo;
	}
	public void setContractInfo(ContractInfo contractInfo) {
		this.contractInfo = contractInfo;
	}
	public List<Dnamic> getPhaseList() {
		return phaseList;
	}
	/**
	 * The caller's list is stored by reference and not copied, so the caller and this object share
	 * the same list.
	 */
	public void setPhaseList(List<Dnamic> phaseList) {
		this.phaseList = phaseList;
	}
	
}
