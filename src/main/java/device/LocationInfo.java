/*
 * Mutable record of one location fix, filled through setters. It holds coordinates, altitude,
 * accuracy, speed, provider, a mock flag and an update time, plus an address split into country,
 * province, city, district, town, village, street and street number, along with several code
 * strings. LocationService returns it from getLatestLocation, and LocationCallback.onSuccess
 * passes it on. Numeric fields start at zero and String fields start empty.
 */
package device;

public final class LocationInfo {
    /**
     * Float, while latitude, longtitude and altitude are doubles. A value kept here loses
     * precision beyond float range.
     */
    private float accuracy;
    private double altitude;
    /**
     * Empty-string defaults let a fresh instance's address parts be read or joined without null
     * checks, until a setter stores null.
     */
    private String city = "";
    private String cityCode = "";
    private String country = "";
    /**
     * The three code fields, code, cityCode and countryCode, are independent. Nothing in this
     * class keeps them consistent with country or city.
     */
    private String code = "";
    private String countryCode = "";
    private String province = "";
    private String district = "";
    private String town = "";
    private String village = "";
    private String street = "";
    private String streetNum = "";
    private double latitude;
    private double longtitude;
    /**
     * Int with no value range enforced here. Any int passed to setMockGps is stored unchanged.
     */
    private int mockGps;
    private String provider = "";
    private float speed;
    private long updateTimeMillis;

    public final float getAccuracy() {
        return this.accuracy;
    }

    public final double getAltitude() {
        return this.altitude;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCityCode() {
        return this.cityCode;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getDistrict() {
        return this.district;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongtitude() {
        return this.longtitude;
    }

    public final int getMockGps() {
        return this.mockGps;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final String getProvince() {
        return this.province;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getStreetNum() {
        return this.streetNum;
    }

    public final String getTown() {
        return this.town;
    }

    public final long getUpdateTimeMillis() {
        return this.updateTimeMillis;
    }

    public final String getVillage() {
        return this.village;
    }

    /**
     * Setters do no validation. Negative, NaN or out-of-range values are stored as given.
     */
    public final void setAccuracy(float f) {
        this.accuracy = f;
    }

    public final void setAltitude(double d) {
        this.altitude = d;
    }

    /**
     * Stores the argument as is, so passing null replaces the empty-string default and getCity
     * then returns null.
     */
    public final void setCity(String str) {
        this.city = str;
    }

    public final void setCityCode(String str) {
        this.cityCode = str;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setCountry(String str) {
        this.country = str;
    }

    public final void setCountryCode(String str) {
        this.countryCode = str;
    }

    public final void setDistrict(String str) {
        this.district = str;
    }

    /**
     * No range check: a latitude of 200.0 is kept and returned by getLatitude.
     */
    public final void setLatitude(double d) {
        this.latitude = d;
    }

    public final void setLongtitude(double d) {
        this.longtitude = d;
    }

    public final void setMockGps(int i) {
        this.mockGps = i;
    }

    public final void setProvider(String str) {
        this.provider = str;
    }

    public final void setProvince(String str) {
        this.province = str;
    }

    public final void setSpeed(float f) {
        this.speed = f;
    }

    public final void setStreet(String str) {
        this.street = str;
    }

    public final void setStreetNum(String str) {
        this.streetNum = str;
    }

    public final void setTown(String str) {
        this.town = str;
    }

    /**
     * The value is stored unchanged. No clock is read here.
     */
    public final void setUpdateTimeMillis(long j) {
        this.updateTimeMillis = j;
    }

    public final void setVillage(String str) {
        this.village = str;
    }
}
