/*
 * Serializable page of AppointmentMessage items with the next page number and a more-pages flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityDate implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so getAppointments returns a list, not null, until a setter
	 * replaces it.
	 */
	private List<AppointmentMessage> appointments = new ArrayList<AppointmentMessage>();
	private int nextPage;
	private boolean hasMore;

	public List<AppointmentMessage> getAppointments() {
		return appointments;
	}

	public void setAppointments(List<AppointmentMessage> appointments) {
		this.appointments = appointments;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	/**
	 * Reads false until setHasMore is called.
	 */
	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
