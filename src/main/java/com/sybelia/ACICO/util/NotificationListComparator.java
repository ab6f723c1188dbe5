/*
 * Orders notification entries by the date text each one returns, oldest first. Only the leading
 * yyyy-MM-dd part is read, and a fresh formatter is built for every comparison.
 */
package com.sybelia.ACICO.util;

import com.sybelia.ACICO.pojo.NotificationListPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class NotificationListComparator implements Comparator<NotificationListPojo> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(NotificationListPojo notificationListPojo1, NotificationListPojo notificationListPojo2) {

		// A date that does not parse counts as 1 January 1970, so it sorts as the oldest.
		Date date1 = new Date(0);
		Date date2 = new Date(0);
		try {
			// parse(String) needs only the start of the text to match, so trailing characters
			// after the day are ignored. A null date string throws here, because only
			// ParseException is caught.
			date1 = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US")).parse(notificationListPojo1.getNotificationDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			date2 = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US")).parse(notificationListPojo2.getNotificationDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Ascending order. Two entries on the same day compare as 0, so a stable sort such as
		// Collections.sort keeps their existing relative order.
		return date1.compareTo(date2);
	}

}
