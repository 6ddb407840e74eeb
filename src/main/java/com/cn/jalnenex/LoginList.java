/*
 * Holds three values, an info string, an InfoArray object and a status string, each null until its
 * setter runs; unlike Login, this class does not implement Serializable.
 */
package com.cn.jalnenex;

public class LoginList
{
		private String info ;

		private InfoArray infoArray ;
		
		private String status ;

		
		public String getInfo() {
			return info;
		}

		public InfoArray getInfoArray() {
			return infoArray;
		}

		public String getStatus() {
			return status;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setInfoArray(InfoArray infoArray) {
			this.infoArray = infoArray;
		}

		public void setStatus(String status) {
			this.status = status;
		}

	
		
}
