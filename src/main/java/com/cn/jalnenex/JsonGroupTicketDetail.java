/*
 * Holds the GroupTicketDetail rows in lists. The field is null until setLists is called, and the
 * getter returns that same list.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonGroupTicketDetail implements Serializable {

    private ArrayList<GroupTicketDetail> lists;

    public ArrayList<GroupTicketDetail> getLists() {
        return lists;
    }

    public void setLists(ArrayList<GroupTicketDetail> lists) {
        this.lists = lists;
    }
}
