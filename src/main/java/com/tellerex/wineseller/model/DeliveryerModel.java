/*
 * Serializable holder of one delivery staff member's id, name, mobile number and express company,
 * set field by field; OrderInfo.Express nests it as staff_info, so it must stay Serializable for
 * the order to serialize.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

/** A delivery staff member of the seller's company. */
public class DeliveryerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String staff_id;
	private String staff_name;
	/**
	 * Kept as given; nothing here checks its format.
	 */
	private String mobilephone;
	private String express_company;

	public String getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getExpress_company() {
		return express_company;
	}

	public void setExpress_company(String express_company) {
		this.express_company = express_company;
	}
}
