/*
 * Mutable holder for one alert row: a vehicle, a time, a message, coordinates, a location text, an
 * image source and a list position. The constructor sets every string to empty and the position to
 * 0. Lat and Lon stay null until they are set, so unboxing getLat or getLon into a double before
 * that throws a NullPointerException.
 */
package com.sun.sunsupervisor.model;

public class AlertListModel {
    private String VehicleNo;
    private String DateTime;
    private String Message;
    /**
     * Boxed, so null here means no coordinate has been set yet.
     */
    private Double Lat;
    private Double Lon;
    private String Location;
    private String ImageSrc;
    /**
     * Index of the item in its list; it is only stored, and nothing here keeps it in step with the
     * list.
     */
    private int Position;

    public AlertListModel() {
        VehicleNo = "";
        DateTime = "";
        Message = "";
        Location = "";
        ImageSrc = "";
        Position = 0;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public void setLon(Double lon) {
        Lon = lon;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setPosition(int position) {
        Position = position;
    }


    public void setImageSrc(String imageSrc) {
        ImageSrc = imageSrc;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public String getDateTime() {
        return DateTime;
    }

    public String getMessage() {
        return Message;
    }

    public Double getLat() {
        return Lat;
    }

    public Double getLon() {
        return Lon;
    }

    public String getLocation() {
        return Location;
    }

    public int getPosition() {
        return Position;
    }


    public String getImageSrc() {
        return ImageSrc;
    }
}
