/*
 * Mutable holder for one trip row. Company, employee, shift, vehicle and trip details are kept as
 * text, alongside a serial number, a reassign flag and a list position. The constructor sets every
 * string to empty and the position to 0. Sno, as an int field, starts at 0 anyway. ReassignStatus
 * is a Boolean left null until it is set, so unboxing getReassignStatus into a boolean before then
 * throws a NullPointerException.
 */
package com.sun.sunsupervisor.model;

public class JobListModel {
    /**
     * The constructor does not set this field; being an int, it starts at 0.
     */
    private int Sno;
    private String Company;
    /**
     * Kept as text, so counts compare as strings ("10" sorts before "9") and must be parsed before
     * any arithmetic.
     */
    private String EmpCount;
    private String Shifttime;
    /**
     * Reached only through setMobileNo and getMobileNo, whose casing differs from the field's
     * name.
     */
    private String Mobileno;
    private String Location;
    private String TripType;
    private String TripStatus;
    private String VehicleDetails;
    private String EmployeeName;
    private String TripCode;
    /**
     * Boxed with no constructor default, so it has three states: null until set, then true or
     * false.
     */
    private Boolean ReassignStatus;
    private int Position;
    private int status;

    public JobListModel() {
        Company = "";
        EmpCount = "";
        Shifttime = "";
        Mobileno = "";
        Location = "";
        TripType = "";
        TripStatus = "";
        VehicleDetails = "";
        EmployeeName = "";
        TripCode = "";
        Position = 0;
        status = 0;
    }

    public void setSno(int sno) {
        Sno = sno;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setEmpCount(String empCount) {
        EmpCount = empCount;
    }

    public void setShifttime(String shifttime) {
        Shifttime = shifttime;
    }

    public void setMobileNo(String mobileNo) {
        Mobileno = mobileNo;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setTripType(String tripType) {
        TripType = tripType;
    }

    public void setTripStatus(String tripStatus) {
        TripStatus = tripStatus;
    }

    public void setVehicleDetails(String vehicleDetails) {
        VehicleDetails = vehicleDetails;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public void setTripCode(String tripCode) {
        TripCode = tripCode;
    }

    public void setReassignStatus(Boolean reassignStatus) {
        ReassignStatus = reassignStatus;
    }

    public void setPosition(int position) {
        Position = position;
    }


    public int getSno() {
        return Sno;
    }

    public String getCompany() {
        return Company;
    }

    public String getEmpCount() {
        return EmpCount;
    }

    public String getShifttime() {
        return Shifttime;
    }

    public String getMobileNo() {
        return Mobileno;
    }

    public String getLocation() {
        return Location;
    }

    public String getTripType() {
        return TripType;
    }

    public String getTripStatus() {
        return TripStatus;
    }

    public String getVehicleDetails() {
        return VehicleDetails;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getTripCode() {
        return TripCode;
    }

    public Boolean getReassignStatus() {
        return ReassignStatus;
    }

    public int getPosition() {
        return Position;
    }

}
