/*
 * Mutable holder for one hub row: its name, a vehicle count, a geofence id and a list position.
 * Every field starts as an empty string or 0, so an item that was never set reads as an unnamed
 * hub with no vehicles and geofence id 0.
 */
package com.sun.sunsupervisor.model;

public class HubListModel {
    private String HubName;
    private int VehicleCount;
    private int GeofenceId;
    private int Position;

    public HubListModel() {
        HubName = "";
        VehicleCount = 0;
        GeofenceId = 0;
        Position = 0;
    }

    public void setHubName(String hubName) {
        HubName = hubName;
    }

    public void setVehicleCount(int vehicleCount) {
        VehicleCount = vehicleCount;
    }

    public void setGeofenceId(int geofenceId) {
        GeofenceId = geofenceId;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getHubName() {
        return HubName;
    }

    public int getVehicleCount() {
        return VehicleCount;
    }

    public int getGeofenceId() {
        return GeofenceId;
    }

    public int getPosition() {
        return Position;
    }
}
