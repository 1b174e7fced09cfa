/*
 * Serializable pair of a CustomerGps and a PsyStartIndex, each held by reference and exposed
 * through a getter and setter; both are null until set.
 */
package com.jd.plug.deliverystaffplug.model;

import java.io.Serializable;

public class DeliveryMapInfo implements Serializable{
	
	private CustomerGps customerGps;
	private PsyStartIndex psyStartIndex;
	public CustomerGps getCustomerGps() {
		return customerGps;
	}
	public void setCustomerGps(CustomerGps customerGps) {
		this.customerGps = customerGps;
	}
	public PsyStartIndex getPsyStartIndex() {
		return psyStartIndex;
	}
	public void setPsyStartIndex(PsyStartIndex psyStartIndex) {
		this.psyStartIndex = psyStartIndex;
	}

}
