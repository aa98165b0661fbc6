/*
 * Mutable holder for one vendor row: a corporate name, an employee id, an IMEI number, a
 * visibility flag and a list position. Visibility starts as false rather than null, unlike the
 * Boolean flags in the other models, so getVisibility returns a value before any set;
 * setVisibility(null) can still store null.
 */
package com.sun.sunsupervisor.model;

public class VendorListModel {
    private String CorporateName;
    private String EmpId;
    private String ImeiNumber;
    private Boolean Visibility;
    private int Position;


    public VendorListModel() {
        CorporateName = "";
        EmpId = "";
        ImeiNumber = "";
        Visibility = false;
        Position = 0;
    }

    public void setCorporateName(String corporateName) {
        CorporateName = corporateName;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public void setImeiNumber(String imeiNumber) {
        ImeiNumber = imeiNumber;
    }

    public void setVisibility(Boolean visibility) {
        Visibility = visibility;
    }


    public void setPosition(int position) {
        Position = position;
    }

    public String getCorporateName() {
        return CorporateName;
    }

    public String getEmpId() {
        return EmpId;
    }

    public String getImeiNumber() {
        return ImeiNumber;
    }

    public Boolean getVisibility() {
        return Visibility;
    }


    public int getPosition() {
        return Position;
    }

}
