/*
 * Stand-in for the Baidu location SDK's fix (location device, not served); made by
 * LocationClient.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;
    private final String cityCode;
    private final String time;

    BDLocation(int locType, double latitude, double longitude, String city, String district, String street,
               String cityCode, String time) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
        this.cityCode = cityCode;
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 0 in this stub, whereas Baidu's BDLocation reports the fix's accuracy radius in
     * metres.
     */
    public float getRadius() {
        return 0f;
    }

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
