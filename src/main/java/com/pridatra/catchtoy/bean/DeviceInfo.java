/*
 * Collects device and app descriptors, from identifiers and hardware model to locale, network and
 * version, as 22 String fields that travel as one object. It only stores values; filling each
 * field, and handling ones the device cannot supply, is left to the caller, so unset fields stay
 * null.
 */
package com.pridatra.catchtoy.bean;

public class DeviceInfo {

    /**
     * Capitalised unlike the rest, so anything that uses field names sees Idfa, while the
     * accessors are getIdfa and setIdfa; the setter can assign without this because its parameter,
     * lower-case idfa, does not shadow the field.
     */
    private String Idfa;

    private String imei;
    private String imsi;
    private String mc;
    private String os_version;
    private String device_model;
    /**
     * A single String, so width and height are combined in whatever format the caller chooses.
     */
    private String resolution;
    private String device_type;
    private String device_brand;
    private String operator;
    private String network;
    private String language;
    private String country;
    private String timezone;
    /**
     * Kept beside imei, udid and openudid as a separate value; each identifier is stored
     * independently and any of them may be null when unavailable.
     */
    private String android_id;
    private String channel;
    /**
     * app_version and version_code are both Strings, so a numeric version comparison needs
     * parsing; compared as text, "10" is less than "9".
     */
    private String app_version;
    private String os_api;
    private String udid;
    private String openudid;
    private String iccid;
    private String version_code;


    public String getAndroid_id() {
        return android_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getChannel() {
        return channel;
    }

    public String getCountry() {
        return country;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getIccid() {
        return iccid;
    }

    public String getIdfa() {
        return Idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLanguage() {
        return language;
    }

    public String getMc() {
        return mc;
    }

    public String getNetwork() {
        return network;
    }

    public String getOpenudid() {
        return openudid;
    }

    public String getOperator() {
        return operator;
    }

    public String getOs_api() {
        return os_api;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getResolution() {
        return resolution;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUdid() {
        return udid;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setIdfa(String idfa) {
        Idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOpenudid(String openudid) {
        this.openudid = openudid;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOs_api(String os_api) {
        this.os_api = os_api;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
