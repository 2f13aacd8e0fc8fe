/*
 * Plain bean pairing a goods type text with three boxed Double weights that stay null until set.
 * Unlike Delivery and StaffSearch, it is not Serializable.
 */
package com.dorbelia.tma.view;

public class StaffBilling {
	private String goodTypeDesc;
	private Double initWeight;
	private Double saledWeight;
	private Double tranWeight;

	public String getGoodTypeDesc() {
		return goodTypeDesc;
	}

	public void setGoodTypeDesc(String goodTypeDesc) {
		this.goodTypeDesc = goodTypeDesc;
	}

	public Double getInitWeight() {
		return initWeight;
	}

	public void setInitWeight(Double initWeight) {
		this.initWeight = initWeight;
	}

	public Double getSaledWeight() {
		return saledWeight;
	}

	public void setSaledWeight(Double saledWeight) {
		this.saledWeight = saledWeight;
	}

	public Double getTranWeight() {
		return tranWeight;
	}

	public void setTranWeight(Double tranWeight) {
		this.tranWeight = tranWeight;
	}
}
