package com.solnenia.souprecipes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GMTtoEST {

	// The moment in US Eastern time, date first, then a space, then the time.
	public String ReturnMeEst(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// This zone follows daylight saving: UTC-5 in winter, UTC-4 in summer.
		format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		return format.format(date);
	}
}
