package com.dalmevia;

public class DataModelChildAttendance {

    private String status, attendence_date;

    public DataModelChildAttendance(String status, String attendence_date) {
        this.status = status;
        this.attendence_date = attendence_date;
    }

    public String getStatus() {
        return status;
    }

    public String getAttendence_date() {
        return attendence_date;
    }
}
