/*
 * Pairs a list of NewJsonTicket entries with a type_name string. Both are null until set, and
 * getLists returns the stored list itself rather than a copy.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonScienceHotel implements Serializable{
    private ArrayList<NewJsonTicket> lists;
    private String type_name;

    public ArrayList<NewJsonTicket> getLists() {
        return lists;
    }

    public void setLists(ArrayList<NewJsonTicket> lists) {
        this.lists = lists;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
