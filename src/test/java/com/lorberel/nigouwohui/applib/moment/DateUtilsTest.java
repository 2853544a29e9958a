package com.lorberel.nigouwohui.applib.moment;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.TimeZone;

public class DateUtilsTest {

	@Test
	public void theDayAndMonthOfAServerTimeAreTakenInTheDevicesZone() {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			// 2016-05-09 22:00 UTC is already May 10th in Beijing; the zone the server wrote is not read.
			assertArrayEquals(new String[] {"10", "05"}, DateUtils.splitDayMonth("/Date(1462831200000+0000)/"));
			assertArrayEquals(new String[] {"01", "01"}, DateUtils.splitDayMonth("/Date(1451577600000-0500)/"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
