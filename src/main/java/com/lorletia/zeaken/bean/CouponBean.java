/*
 * A Parcelable coupon record that can travel between screens in an Intent; toString builds its
 * display line.
 */
package com.lorletia.zeaken.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券：面值、满多少可用、店名和有效期
 */
public class CouponBean implements Parcelable {
	private String _id;
	private String storename;
	private String price;
	private String total;
	private String endtime;
	private String numday;

	/**
	 * The no-argument constructor lets CREATOR build an empty object and then fill its fields
	 * directly.
	 */
	public CouponBean() {
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getNumday() {
		return numday;
	}

	public void setNumday(String numday) {
		this.numday = numday;
	}

	@Override
	public String toString() {
		// Example: storename "A", price "5" and total "50" give "A 5元，满50元可用". Unset fields print
		// as "null".
		return storename + " " + price + "元，满" + total + "元可用";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
		dest.writeString(storename);
		dest.writeString(price);
		dest.writeString(total);
		dest.writeString(endtime);
		dest.writeString(numday);
	}

	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds the object from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
		@Override
		public CouponBean createFromParcel(Parcel in) {
			CouponBean c = new CouponBean();
			c._id = in.readString();
			c.storename = in.readString();
			c.price = in.readString();
			c.total = in.readString();
			c.endtime = in.readString();
			c.numday = in.readString();
			return c;
		}

		@Override
		public CouponBean[] newArray(int size) {
			return new CouponBean[size];
		}
	};
}
