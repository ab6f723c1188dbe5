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

		Date date1 = null;
		Date date2 = null;
		try {
			date1 = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US")).parse(notificationListPojo1.getNotificationDate());
			date2 = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US")).parse(notificationListPojo2.getNotificationDate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date1.compareTo(date2);
	}

}
