package com.cyvotia.app477335.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * These shared SimpleDateFormat instances are not thread safe. Use from several threads needs
 * synchronizing.
 */
public final class DateFormats {
	
	/** HTTP date format, e.g. Fri, 31 Dec 1999 23:59:59 GMT. */
	public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

	/** Date and time */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	
	/** Date format specifying time */
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	
	/** Short date and time format */
	private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");

}
