/*
 * Expects a() on an l1 named "flag" to pass a Long through, to parse a numeric string such as
 * "-12", and to return null for "abc" while logging a message under the PhenotypeFlag tag that
 * quotes the name and the value.
 */
package com.google.android.gms.internal.measurement;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class l1Test {
    @Test
    public void turnsFlagValuesIntoLongs() {
        l1 flag = new l1(new zzct(), "flag", 0L);
        assertEquals(7L, flag.a(7L));
        assertEquals(-12L, flag.a("-12"));
        assertNull(flag.a("abc"));
        assertEquals("Invalid long value for flag: abc", ShadowLog.getLogsForTag("PhenotypeFlag").get(0).msg);
    }
}
