/*
 * Carries a package ticket's display fields, all Strings, and lets Android pass them between
 * components as a Parcelable. writeToParcel writes the seven fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must stay
 * aligned or values land in the wrong fields.
 */
package com.cn.jalnenex.fresh;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageTicketShow implements Parcelable {
  private String package_ticket_id;
  
  private String name;
  
  private String ticket_description;
  
  private String galsafen_price;
  
  private String market_price;
  private String open_buy;
  private String quantity;
  
  public String getQuantity() {
	return quantity;
}

public void setQuantity(String quantity) {
	this.quantity = quantity;
}

/**
 * Leaves every field null until the setters run.
 */
public PackageTicketShow() {
    super();
  }

  /**
   * Reads strings in exactly the sequence writeToParcel writes them; a new field must be added at
   * the same position in both methods.
   */
  protected PackageTicketShow(Parcel in) {
    package_ticket_id = in.readString();
    name = in.readString();
    ticket_description = in.readString();
    galsafen_price = in.readString();
    market_price = in.readString();
    open_buy = in.readString();
    quantity = in.readString();
  }
  
  public String getOpen_buy() {
    return open_buy;
  }

  public void setOpen_buy(String open_buy) {
    this.open_buy = open_buy;
  }

  /**
   * Android looks up this static field by the name CREATOR to rebuild single instances and arrays
   * when unparcelling.
   */
  public static final Creator<PackageTicketShow> CREATOR = new Creator<PackageTicketShow>() {
    @Override
    public PackageTicketShow createFromParcel(Parcel in) {
      return new PackageTicketShow(in);
    }

    @Override
    public PackageTicketShow[] newArray(int size) {
      return new PackageTicketShow[size];
    }
  };

  public String getPackage_ticket_id() {
    return package_ticket_id;
  }

  public void setPackage_ticket_id(String package_ticket_id) {
    this.package_ticket_id = package_ticket_id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTicket_description() {
    return ticket_description;
  }

  public void setTicket_description(String ticket_description) {
    this.ticket_description = ticket_description;
  }

  public String getGalsafen_price() {
    return galsafen_price;
  }

  public void setGalsafen_price(String galsafen_price) {
    this.galsafen_price = galsafen_price;
  }

  public String getMarket_price() {
    return market_price;
  }

  public void setMarket_price(String market_price) {
    this.market_price = market_price;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeString accepts null, and readString on the other side returns null for it, so unset
    // fields survive the round trip.
    dest.writeString(package_ticket_id);
    dest.writeString(name);
    dest.writeString(ticket_description);
    dest.writeString(galsafen_price);
    dest.writeString(market_price);
    dest.writeString(open_buy);
    dest.writeString(quantity);
  }
}
