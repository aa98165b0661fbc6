/*
 * Mutable holder for one vehicle at a hub: its number, its tracking time, and the time and place
 * it entered, all kept as text, plus a list position. All strings start empty and the position
 * starts at 0. Times are stored exactly as given and are never parsed.
 */
package com.sun.sunsupervisor.model;

public class HubVehicleListModel {
    private String VehicleNo;
    private String TrackTime;
    private String EntryTime;
    private String EntryLocation;
    private int Position;

    public HubVehicleListModel() {
        VehicleNo = "";
        TrackTime = "";
        EntryTime = "";
        EntryLocation = "";
        Position = 0;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public void setTrackTime(String trackTime) {
        TrackTime = trackTime;
    }

    public void setEntryTime(String entryTime) {
        EntryTime = entryTime;
    }

    public void setEntryLocation(String entryLocation) {
        EntryLocation = entryLocation;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public String getTrackTime() {
        return TrackTime;
    }

    public String getEntryLocation() {
        return EntryLocation;
    }
    public String getEntryTime() {
        return EntryTime;
    }
    /**
     * Reads the position back; this getter has no "get" prefix, unlike the others in these models,
     * so callers must use Position().
     */
    public int Position() {
        return Position;
    }
}
