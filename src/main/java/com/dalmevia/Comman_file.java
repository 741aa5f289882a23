package com.dalmevia;

public class Comman_file {

    // the school server's base URL, put here by each screen
    public static String local = "";
    // comma lists of the statuses (p, a, l) and user ids of the attendance being taken
    public static String stetus = "";
    public static String User_id = "";
    public static int arraysize;

    // endpoints, relative to local
    public static final String VIEW_TAKE_ATTENDANCE = "view_take_attendance";
    public static final String TAKE_ATTENDANCE = "take_attendance";
    public static final String FILTER_ATTENDANCE_URL = "filter_attendance";
    public static final String FILTER_ATTENDANCE_URL1 = "filter_attendance_month";
    public static final String PROFILE_VIEW = "profile_view";
    public static final String PROFILE_UPDATE = "profile_update";
}
