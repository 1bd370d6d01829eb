/*
 * Mutable Serializable carrier of the seller registration form's eleven text values, filled by
 * setters and passed along in an intent. Nothing here checks or requires a value, so any getter
 * may return null.
 */
package com.tellerex.wineseller.model;

import java.io.Serializable;

/** The registration form's texts, carried from PerfectInformationAcivity to UploadPhotokingActivity. */
public class PerfectInformationInfo implements Serializable {
	/**
	 * Fixed so a serialized form stays readable while the fields match.
	 */
	private static final long serialVersionUID = 1L;
	private String sellerName;
	private String sellerShort;
	private String companyName;
	/**
	 * region holds the display text and regionId the matching id; set both together so they name
	 * the same region.
	 */
	private String region;
	private String regionId;
	private String brand;
	private String sellerIntroduction;
	private String linkman;
	/**
	 * Stored as typed; RegexUtil.isTelephone is the format test for phone numbers, and nothing
	 * here calls it.
	 */
	private String linkPhone;
	private String companyPhone;
	private String artificialPerson;

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerShort() {
		return sellerShort;
	}

	public void setSellerShort(String sellerShort) {
		this.sellerShort = sellerShort;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSellerIntroduction() {
		return sellerIntroduction;
	}

	public void setSellerIntroduction(String sellerIntroduction) {
		this.sellerIntroduction = sellerIntroduction;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getArtificialPerson() {
		return artificialPerson;
	}

	public void setArtificialPerson(String artificialPerson) {
		this.artificialPerson = artificialPerson;
	}
}
