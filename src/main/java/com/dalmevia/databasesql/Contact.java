package com.dalmevia.databasesql;

// a stored notification: its title (name), message (phone number) and read state
public class Contact {

    private int id;
    private String name, phoneNumber, keyread;

    public Contact(int id, String name, String phoneNumber, String keyread) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.keyread = keyread;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getkeyread() {
        return keyread;
    }
}
