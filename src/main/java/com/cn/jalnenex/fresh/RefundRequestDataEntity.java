/*
 * Holds what a refund request needs: the item name, quantity, prepaid and real amounts, an
 * is_allow_oo marker, a refund_mode, the list of codes that may be refunded and the list of
 * possible refund reasons. The two nested entity types each add an isChoosed boolean, false by
 * default, that records selection state on the objects themselves. The outer class only stores and
 * returns the lists and computes nothing from them.
 */
package com.cn.jalnenex.fresh;

import java.util.ArrayList;

public class RefundRequestDataEntity {
  private String name;
  private String quantity;
  /**
   * Amounts are Strings; no sum or comparison between prepaid_amount and real_amount is done here.
   */
  private String prepaid_amount;
  private String real_amount;
  private String is_allow_oo;
  private String refund_mode;
  private ArrayList<CodeListEntity> code_list;
  private ArrayList<RefundReasonEntity> refund_reason;

  public void setName(String name) {
    this.name = name;
  }

  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  public void setPrepaid_amount(String prepaid_amount) {
    this.prepaid_amount = prepaid_amount;
  }

  public void setReal_amount(String real_amount) {
    this.real_amount = real_amount;
  }

  public void setIs_allow_oo(String is_allow_oo) {
    this.is_allow_oo = is_allow_oo;
  }

  public void setRefund_mode(String refund_mode) {
    this.refund_mode = refund_mode;
  }

  public void setCode_list(ArrayList<CodeListEntity> code_list) {
    this.code_list = code_list;
  }

  public void setRefund_reason(ArrayList<RefundReasonEntity> refund_reason) {
    this.refund_reason = refund_reason;
  }

  public String getName() {
    return name;
  }

  public String getQuantity() {
    return quantity;
  }

  public String getPrepaid_amount() {
    return prepaid_amount;
  }

  public String getReal_amount() {
    return real_amount;
  }

  public String getIs_allow_oo() {
    return is_allow_oo;
  }

  public String getRefund_mode() {
    return refund_mode;
  }

  public ArrayList<CodeListEntity> getCode_list() {
    return code_list;
  }

  public ArrayList<RefundReasonEntity> getRefund_reason() {
    return refund_reason;
  }

  public static class RefundReasonEntity {
    private String id;
    private String title;
    /**
     * Defaults to false; setChoosed changes it and isChoosed reads it, and nothing here limits how
     * many reasons may be chosen at once.
     */
    private boolean isChoosed;

    public boolean isChoosed() {
      return isChoosed;
    }

    public void setChoosed(boolean choosed) {
      isChoosed = choosed;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }

  public static class CodeListEntity {
    /**
     * Same selection flag as in RefundReasonEntity, kept per code so each code can be picked
     * separately; the quantity alongside it is still text.
     */
    private boolean isChoosed;
    private String code;
    private String contact_name;
    private String quantity;

    public boolean isChoosed() {
      return isChoosed;
    }

    public void setChoosed(boolean choosed) {
      isChoosed = choosed;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public void setContact_name(String contact_name) {
      this.contact_name = contact_name;
    }

    public void setQuantity(String quantity) {
      this.quantity = quantity;
    }

    public String getCode() {
      return code;
    }

    public String getContact_name() {
      return contact_name;
    }

    public String getQuantity() {
      return quantity;
    }
  }
}
