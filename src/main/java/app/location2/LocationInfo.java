/*
 * Serves as a mutable holder for one location fix: coordinates, altitude, speed and accuracy, an
 * address broken into country, province, city, district, town, village and street parts, plus a
 * provider name, an update time and two int status fields. It has no logic beyond plain getters
 * and setters. Readers get exactly what was last set, and no field is validated or derived from
 * another.
 */
package app.location2;

public final class LocationInfo {
    private float accuracy;
    /**
     * Every String field starts as "" rather than null, so getters return "" until a setter runs.
     * The setters accept null, however, so callers cannot assume non-null after a set.
     */
    private String city = "";
    private String cityCode = "";
    private String country = "";
    private String code = "";
    private String countryCode = "";
    private String province = "";
    private String district = "";
    private String town = "";
    private String village = "";
    private String street = "";
    private String streetNum = "";

    private String provider = "";


    /**
     * The numeric fields start at zero. A latitude and longtitude of 0.0 therefore look the same
     * as a real fix at that point unless updateTimeMillis is checked.
     */
    private float speed;

    private double altitude;
    private double latitude;
    /**
     * The name longtitude is used consistently by this field, its getter and its setter, so code
     * calling these members must use that exact spelling.
     */
    private double longtitude;
    private long updateTimeMillis;

    /**
     * These ints are stored as given with no range check, so any meaning of their values is
     * decided by the code that sets and reads them.
     */
    private int mockGps;
    private int gpsAccuracyStatus;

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

    public final int getGpsAccuracyStatus() {
        return this.gpsAccuracyStatus;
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
     * Like every setter here, this is a bare assignment: negative or NaN values are kept as they
     * are.
     */
    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }


    public final void setCode(String code) {
        this.code = code;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }
    public final void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }


    /**
     * Latitude and longtitude are set separately, so a reader between the two calls can see a new
     * value paired with an old one.
     */
    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public final void setMockGps(int mockGps) {
        this.mockGps = mockGps;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }


    public final void setProvince(String province) {
        this.province = province;
    }



    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void setStreet(String street) {
        this.street = street;
    }


    public final void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }


    public final void setTown(String town) {
        this.town = town;
    }

    /**
     * The value is stored without any clock check, so it reflects whatever the caller passed.
     */
    public final void setUpdateTimeMillis(long updateTimeMillis) {
        this.updateTimeMillis = updateTimeMillis;
    }

    public final void setVillage(String village) {
        this.village = village;
    }


}
