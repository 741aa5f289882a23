package com.dalmevia;

public class Model {

    private String roll_id, user_id, display_name;
    // the row's chosen status: 0 Present, 1 Absent, 2 Late, 1000 none chosen
    public int current = 1000;

    public Model(String roll_id, String user_id, String display_name) {
        this.roll_id = roll_id;
        this.user_id = user_id;
        this.display_name = display_name;
    }

    public String getRollno() {
        return roll_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
