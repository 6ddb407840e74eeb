/*
 * Serializable holder for one string, book_notes, which is null until setBook_notes stores it.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class NewDestOrderneed implements Serializable {

	private String book_notes; // 预定必读

	public String getBook_notes() {
		return book_notes;
	}

	public void setBook_notes(String book_notes) {
		this.book_notes = book_notes;
	}

	
	
}
