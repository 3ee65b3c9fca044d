/*
 * Plain value holder for the check-IP answer, filled either by Gson from its JSON or through the
 * constructor, and only read back through getters. Every field, coordinates included, is kept as a
 * String.
 */
package com.dorsavan.limausa.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Location of this device's public address, as the check-IP service answers it; the operator is
 * that answer's "org".
 */
public class IPLocationData {
    private String query;
    private String country;
    private String isp;
    /**
     * Gson reads the JSON key "org" into this field; without the annotation it would look for a
     * key named "operator".
     */
    @SerializedName("org")
    private String operator;
    private String city;
    private String region;
    /**
     * Latitude and longitude stay as text here, so any caller needing numbers must parse them and
     * handle a missing value.
     */
    private String lat;
    private String lon;

    public IPLocationData(String query, String country, String isp, String operator, String city, String region, String lat, String lon) {
        this.query = query;
        this.country = country;
        this.isp = isp;
        this.operator = operator;
        this.city = city;
        this.region = region;
        this.lat = lat;
        this.lon = lon;
    }

    public String getCountry() {
        return country;
    }

    public String getIsp() {
        return isp;
    }

    public String getOperator() {
        return operator;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
