package com.example.object;

/**
 * One navigation drawer row: a drawable id and a title.
 */
public class DataModel {
    /**
     * A drawable resource id, stored as given with no check.
     */
    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
