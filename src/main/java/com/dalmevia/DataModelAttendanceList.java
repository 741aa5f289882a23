package com.dalmevia;

public class DataModelAttendanceList {
}
