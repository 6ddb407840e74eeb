package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonDestIntroduction implements Serializable{
	/**
	 * Starts empty rather than null until a setter replaces it.
	 */
	private ArrayList<NewDestIntroduction> introduction=new ArrayList<NewDestIntroduction>();

	public ArrayList<NewDestIntroduction> getIntroduction() {
		return introduction;
	}

	public void setIntroduction(ArrayList<NewDestIntroduction> introduction) {
		this.introduction = introduction;
	}
	
}
