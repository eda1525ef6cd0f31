/*
 * Holds the EXIF values of one photo as plain strings, each set and read through its own accessor
 * pair, with no parsing, range check or unit conversion, so a value reaches callers exactly as it
 * was stored.
 */
package com.qihoo.yunpan.album.beans;

/**
 * The EXIF values of a cloud photo as the image-meta call returns them, kept as strings.
 */
public class ExifInfo {
    /**
     * Every field stays null until its setter runs, and each setter accepts null or any text, so
     * readers must handle absent and non-numeric values themselves.
     */
    private String imageHeight;
    private String imageWidth;
    private String focalLength;
    private String fNumber;
    private String exposureTime;
    private String whiteBalance;
    private String isoSpeedRatings;
    private String make;
    private String model;

    public String getImageHeight() { return imageHeight; }
    public void setImageHeight(String v) { imageHeight = v; }
    public String getImageWidth() { return imageWidth; }
    public void setImageWidth(String v) { imageWidth = v; }
    public String getFocalLength() { return focalLength; }
    public void setFocalLength(String v) { focalLength = v; }
    public String getFNumber() { return fNumber; }
    public void setFNumber(String v) { fNumber = v; }
    public String getExposureTime() { return exposureTime; }
    public void setExposureTime(String v) { exposureTime = v; }
    public String getWhiteBalance() { return whiteBalance; }
    public void setWhiteBalance(String v) { whiteBalance = v; }
    public String getIsoSpeedRatings() { return isoSpeedRatings; }
    public void setIsoSpeedRatings(String v) { isoSpeedRatings = v; }
    public String getMake() { return make; }
    public void setMake(String v) { make = v; }
    public String getModel() { return model; }
    public void setModel(String v) { model = v; }
}
