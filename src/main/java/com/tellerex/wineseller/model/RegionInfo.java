/*
 * Plain mutable row of the region tree: each row points at its parent through parent_id, and code
 * carries the full path, so a district row's code split on commas gives the province id, the city
 * id and then its own region_id.
 */
package com.tellerex.wineseller.model;

/** A region row; code is the ancestor ids and its own id, comma-separated. */
public class RegionInfo {
	private String region_id;
	private String region_label;
	/**
	 * Holds the region_id of the row one level up.
	 */
	private String parent_id;
	private String code;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_label() {
		return region_label;
	}

	public void setRegion_label(String region_label) {
		this.region_label = region_label;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
