/*
 * Serializable form of the inputs for creating a date, kept in public fields with no accessors or
 * checks; numbers default to 0 and strings to null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {
	private static final long serialVersionUID = 1L;

	public long placeId;
	public int dateType;
	public String theme;
	public int timeType;
	public String dateTime;
	public String address;
	/**
	 * Coordinates are strings here, unlike the Double ones in AppointmentMessage.
	 */
	public String latitude;
	public String longitude;
	public String dateTypeName;
	public int payType;
	public int byCar;
	public String imageHash;
	public String uploadToken;
	public String picUrl;
	public String content;
	public String startTime;
	public String endTime;
	public String placeName;
	public String city;
	public int targetSex;
	public String description;
	public long inviteeId;
	public int maxCount;
	public int giftId;
	public double deductAmount;
	public double payAmount;
	public String orderNo;
}
