/*
 * Holds one MainImage in notes and a list of MainImage in subject. Both stay null until their
 * setters run, and the getters return the stored references.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class JsonMyGalsafenAd {

	private MainImage notes;
	private ArrayList<MainImage> subject;

	public void setNotes(MainImage notes){
		this.notes = notes;
	}

	public void setSubject(ArrayList<MainImage> subject){
		this.subject = subject;
	}

	public MainImage getNotes(){
		return this.notes;
	}

	public ArrayList<MainImage> getSubject(){
		return this.subject;
	}

}
