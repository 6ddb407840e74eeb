/*
 * Serializable wrapper for a list of NewDestOrderneed items, each holding one book_notes string;
 * the list is null until set.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonDestOrderneed implements Serializable {

	private ArrayList<NewDestOrderneed> booknotes;

	public ArrayList<NewDestOrderneed> getBooknotes() {
		return booknotes;
	}

	public void setBooknotes(ArrayList<NewDestOrderneed> booknotes) {
		this.booknotes = booknotes;
	}
	
	
}
