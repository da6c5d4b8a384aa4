/*
 * Checks getDateFromAPIDate: service dates with a time part become day-month-year with an English
 * month, and empty, "null" or null input gives "".
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;

import com.selbevio.shreemkct.Utils.AppUtils;

import org.junit.Test;

public class AppUtilsTest extends AppTest {

    @Test
    public void apiDatesTurnIntoDayMonthYearAndEmptyOnesIntoNothing() {
        String[][] cases = {{"1990-05-17T00:00:00", "17-May-1990"}, {"1900-01-01T00:00:00", "01-Jan-1900"},
                {"", ""}, {"null", ""}, {null, ""}};
        for (String[] c : cases) {
            assertEquals(c[1], AppUtils.getDateFromAPIDate(c[0]));
        }
    }
}
