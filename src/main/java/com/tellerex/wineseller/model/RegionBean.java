package com.tellerex.wineseller.model;

/** A chosen sale region (province, city, district with their ids); an empty one is the "+" row. */
public class RegionBean {
	public String provice;
	public String proviceId;
	public String city;
	public String cityId;
	public String district;
	public String districtId;

	public String getProvice() {
		return provice;
	}

	public String getProviceId() {
		return proviceId;
	}

	public String getCity() {
		return city;
	}

	public String getCityId() {
		return cityId;
	}

	public String getDistrict() {
		return district;
	}

	public String getDistrictId() {
		return districtId;
	}
}
