/*
 * Holds a list of Important entries that starts empty; the getter returns the live list itself and
 * the setter replaces it.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonImportant implements Serializable
{
    ArrayList<Important>  important=new ArrayList<Important>();

	public ArrayList<Important> getImportant() {
		return important;
	}

	public void setImportant(ArrayList<Important> important) {
		this.important = important;
	}
    
}
