/*
 * Mutable holder for one vehicle offered for assignment: its number, the driver's name and phone,
 * a seat count and a list position. Every string starts empty and the position at 0, so an item
 * that was never set shows blanks rather than null.
 */
package com.sun.sunsupervisor.model;

public class VehicleAssignModel {
    private String VehicleNo;
    private String DriverMobile;
    private String DriverName;
    /**
     * Seat count kept as text; parse it before comparing sizes, because as a string "10" sorts
     * before "9".
     */
    private String Seatercount;
    private int Position;

    public VehicleAssignModel() {
        VehicleNo = "";
        DriverMobile = "";
        DriverName = "";
        Seatercount = "";
        Position = 0;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public void setDriverMobile(String driverMobile) {
        DriverMobile = driverMobile;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public void setSeatercount(String seatercount) {
        Seatercount = seatercount;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public String getDriverMobile() {
        return DriverMobile;
    }

    public String getDriverName() {
        return DriverName;
    }

    public String getSeatercount() {
        return Seatercount;
    }

    public int getPosition() {
        return Position;
    }
}
