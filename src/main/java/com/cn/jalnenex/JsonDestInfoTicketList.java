/*
 * Serializable pairing of one destination with its list of ticket items; both fields are
 * package-visible and stay null until their setters run.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonDestInfoTicketList implements Serializable{

	NewJsonDest		dest;
	ArrayList<JsonTicketListItem> ticketList;
	
	public NewJsonDest getDest() {
		return dest;
	}
	public ArrayList<JsonTicketListItem> getTicketList() {
		return ticketList;
	}
	public void setDest(NewJsonDest dest) {
		this.dest = dest;
	}
	public void setTicketList(ArrayList<JsonTicketListItem> ticketList) {
		this.ticketList = ticketList;
	}
	
}
