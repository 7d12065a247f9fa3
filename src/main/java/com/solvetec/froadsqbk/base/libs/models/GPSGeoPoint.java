/*
 * Holds a latitude and longitude fixed in the constructor, plus address fields that start null and
 * are filled in through the setters.
 */
package com.solvetec.froadsqbk.base.libs.models;

/**
 * 定位点: coordinates and the address found for them.
 */
public class GPSGeoPoint {

	private final double latitude;
	private final double longitude;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String streetNumber;

	public GPSGeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	@Override
	public String toString() {
		// Address parts are joined with no separator, and unset ones print as "null". For example,
		// with only city "X" set, the point 1.5,2.5 prints "1.5,2.5 nullXnullnullnull".
		return latitude + "," + longitude + " " + province + city + district + street + streetNumber;
	}
}
