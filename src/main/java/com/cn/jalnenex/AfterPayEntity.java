/*
 * Carries a list of NewJsonDest items through a Parcel; writeToParcel writes the list and the
 * Parcel constructor reads it back, so both must handle the same fields in the same order.
 */
package com.cn.jalnenex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 支付后需要的景点信息
 */
public class AfterPayEntity implements Parcelable {

	public static final Creator<AfterPayEntity> CREATOR = new Creator<AfterPayEntity>() {

		@Override
		public AfterPayEntity createFromParcel(Parcel source) {
			return new AfterPayEntity(source);
		}

		@Override
		public AfterPayEntity[] newArray(int size) {
			return new AfterPayEntity[size];
		}
	};

	private ArrayList<NewJsonDest> returnList;

	public ArrayList<NewJsonDest> getReturnList() {
		return returnList;
	}

	public void setReturnList(ArrayList<NewJsonDest> returnList) {
		this.returnList = returnList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(returnList);
	}

	public AfterPayEntity() {
		super();
	}

	protected AfterPayEntity(Parcel in) {
		super();
		returnList = new ArrayList<NewJsonDest>();
		
		// The NewJsonDest class loader lets readList rebuild the elements as NewJsonDest objects.
		in.readList(returnList, NewJsonDest.class.getClassLoader());
	}

}
