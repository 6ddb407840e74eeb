/*
 * Serializable record of eleven strings about one ticket code: status, ticket name, type and
 * quantity, the code, scenic name, two travel dates, a date flag, an ID card number and a group
 * purchase flag. It only stores values set on it. Nothing is parsed, validated or derived, so
 * callers interpret status and flags themselves.
 */
package com.cn.jalnenex.fresh;

import java.io.Serializable;

/**
 * 票务验码Bean类
 */

public class CodeEntity implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives the stream version from the class shape.
     * Adding, removing or retyping a field therefore makes previously serialized instances fail to
     * deserialize.
     */
    private String status;
    private String ticket_name;
    private String ticket_type;
    /**
     * Quantity is kept as text; parse it before doing any arithmetic.
     */
    private String ticket_quantity;
    private String code;
    /**
     * travel_date and travel_start_date are independent fields; nothing here keeps them consistent
     * with each other.
     */
    private String travel_date;
    private String scenic_name;
    private String travel_start_date;
    private String is_need_date;
    private String ID_card_number;
    private String is_group_purchase;

    public String getIs_group_purchase() {
        return is_group_purchase;
    }

    public void setIs_group_purchase(String is_group_purchase) {
        this.is_group_purchase = is_group_purchase;
    }

    public String getID_card_number() {
        return ID_card_number;
    }

    public void setID_card_number(String ID_card_number) {
        this.ID_card_number = ID_card_number;
    }

    public String getIs_need_date() {
        return is_need_date;
    }

    public void setIs_need_date(String is_need_date) {
        this.is_need_date = is_need_date;
    }

    public String getTravel_start_date() {
        return travel_start_date;
    }

    public void setTravel_start_date(String travel_start_date) {
        this.travel_start_date = travel_start_date;
    }

    public String getScenic_name() {
        return scenic_name;
    }

    public void setScenic_name(String scenic_name) {
        this.scenic_name = scenic_name;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTicket_quantity() {
        return ticket_quantity;
    }

    public void setTicket_quantity(String ticket_quantity) {
        this.ticket_quantity = ticket_quantity;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public void setTravel_date(String travel_date) {
        this.travel_date = travel_date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
