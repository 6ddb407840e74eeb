/*
 * Holds four text values for a group ticket: the two is_need_ fields plus one_card_buy_quantity
 * and ticket_quantity. They are stored and returned exactly as set, with no parsing, default or
 * range check, so null and empty strings pass straight through. Unlike GroupPay, it does not
 * implement Serializable.
 */
package com.cn.jalnenex;

public class GroupTicketDetail {
    private String is_need_ID_card;
    private String is_need_ocv;
    private String one_card_buy_quantity;
    private String ticket_quantity;

    public String getIs_need_ID_card() {
        return is_need_ID_card;
    }

    public void setIs_need_ID_card(String is_need_ID_card) {
        this.is_need_ID_card = is_need_ID_card;
    }

    public String getIs_need_ocv() {
        return is_need_ocv;
    }

    public void setIs_need_ocv(String is_need_ocv) {
        this.is_need_ocv = is_need_ocv;
    }

    public String getOne_card_buy_quantity() {
        return one_card_buy_quantity;
    }

    public void setOne_card_buy_quantity(String one_card_buy_quantity) {
        this.one_card_buy_quantity = one_card_buy_quantity;
    }

    public String getTicket_quantity() {
        return ticket_quantity;
    }

    public void setTicket_quantity(String ticket_quantity) {
        this.ticket_quantity = ticket_quantity;
    }
}
