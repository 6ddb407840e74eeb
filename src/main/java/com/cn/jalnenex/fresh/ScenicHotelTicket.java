/*
 * Holds six free-text ticket details, such as opening time, ticket address and booking limit, with
 * plain getter and setter pairs. No value is parsed or validated, and the class does not implement
 * Parcelable.
 */
package com.cn.jalnenex.fresh;

public class ScenicHotelTicket {
    /**
     * All six fields begin as null under the implicit no-argument constructor, and each getter
     * returns whatever its setter last stored.
     */
    private String open_time;
    private String ticket_address;
    private String booking_limit;
    private String expense_include;
    private String expense_exclude;
    private String special_groups_policy;

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getTicket_address() {
        return ticket_address;
    }

    public void setTicket_address(String ticket_address) {
        this.ticket_address = ticket_address;
    }

    public String getBooking_limit() {
        return booking_limit;
    }

    public void setBooking_limit(String booking_limit) {
        this.booking_limit = booking_limit;
    }

    public String getExpense_include() {
        return expense_include;
    }

    public void setExpense_include(String expense_include) {
        this.expense_include = expense_include;
    }

    public String getExpense_exclude() {
        return expense_exclude;
    }

    public void setExpense_exclude(String expense_exclude) {
        this.expense_exclude = expense_exclude;
    }

    /**
     * special_groups_policy is a single string, so any per-group structure inside it is left to
     * the caller.
     */
    public String getSpecial_groups_policy() {
        return special_groups_policy;
    }

    public void setSpecial_groups_policy(String special_groups_policy) {
        this.special_groups_policy = special_groups_policy;
    }
}
