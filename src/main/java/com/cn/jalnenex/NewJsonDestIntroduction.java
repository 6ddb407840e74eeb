/*
 * Serializable wrapper for an Introduction list that starts empty, so getIntroduction returns
 * non-null unless setIntroduction is given null.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class NewJsonDestIntroduction implements Serializable{
	private ArrayList<Introduction> introduction=new ArrayList<Introduction>();

	public ArrayList<Introduction> getIntroduction() {
		return introduction;
	}

	public void setIntroduction(ArrayList<Introduction> introduction) {
		this.introduction = introduction;
	}
	
}
