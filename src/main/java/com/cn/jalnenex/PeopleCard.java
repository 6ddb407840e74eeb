package com.cn.jalnenex;

/**
 * A traveller saved on the user's account: the Tourist fields (name, mobile, id_code) plus the
 * server's id, the adult flag and the picker's checked state (0 unchecked, 1 checked). Its text
 * form is its JSON object, so a list of cards reads as the JSON array the booking sends as
 * "traveller".
 */
public class PeopleCard extends Tourist {
	private String id;
	private String adult;
	private int checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdult() {
		return adult;
	}

	public void setAdult(String adult) {
		this.adult = adult;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return new com.google.gson.Gson().toJson(this);
	}
}
