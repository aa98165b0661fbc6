/*
 * Mutable holder for one tracked vehicle row: its identity, driver contacts, speed, odometer,
 * coordinates and place, two separate status codes, a display colour and a client flag. The
 * constructor sets the text fields empty and Position and status to 0. Lat, Lon and ClientStatus
 * are boxed and stay null until set, so unboxing their getters first throws a
 * NullPointerException. Vehiclestatus and color are ints and default to 0.
 */
package com.sun.sunsupervisor.model;

public class VehicleListModel {
    private String VehicleNo;
    private String DriverName;
    private String DriverMobile;
    private String DriverAppMobile;
    /**
     * Speed and odometer are stored and returned as text; parse them before any arithmetic or
     * numeric sort.
     */
    private String Speed;
    private String Odometer;
    private Double Lat;
    private Double Lon;
    private String Location;
    /**
     * Kept apart from status: setVehicleStatus and getVehicleStatus read and write this field,
     * while setStatus and getStatus use the other, and a change to one never affects the other.
     */
    private int Vehiclestatus;
    private String TrackTime;
    /**
     * Stored as a plain int and reads 0 until setColor is called.
     */
    private int color;
    private int Position;
    private int status;
    private Boolean ClientStatus;

    public VehicleListModel() {
        VehicleNo = "";
        DriverName = "";
        DriverMobile = "";
        DriverAppMobile = "";
        Speed = "";
        Odometer = "";
        Location = "";
        TrackTime = "";
        Position = 0;
        status = 0;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public void setDriverMobile(String driverMobile) {
        DriverMobile = driverMobile;
    }

    public void setDriverAppMobile(String driverAppMobile) {
        DriverAppMobile = driverAppMobile;
    }


    public void setSpeed(String speed) {
        Speed = speed;
    }

    public void setOdometer(String odometer) {
        Odometer = odometer;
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

    public void setTrackTime(String trackTime) {
        TrackTime = trackTime;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVehicleStatus(int vehiclestatus) {
        this.Vehiclestatus = vehiclestatus;
    }

    public void setClientStatus(Boolean clientstatus) {
        this.ClientStatus = clientstatus;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public String getDriverName() {
        return DriverName;
    }

    public String getDriverMobile() {
        return DriverMobile;
    }

    public String getDriverAppMobile() {
        return DriverAppMobile;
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

    public String getSpeed() {
        return Speed;
    }

    public String getOdometer() {
        return Odometer;
    }

    public String getTrackTime() {
        return TrackTime;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return Position;
    }

    public int getStatus() {
        return status;
    }
    public Boolean getClientStatus() {
        return ClientStatus;
    }
    public int getVehicleStatus() {
        return Vehiclestatus;
    }

}
