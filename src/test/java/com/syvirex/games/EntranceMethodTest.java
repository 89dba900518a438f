/*
 * Pins the names, prefix, number and version string EntranceMethod reports, so changing any of
 * them fails this test.
 */
package com.syvirex.games;

import org.junit.Test;

import static org.junit.Assert.*;

public class EntranceMethodTest {

    @Test
    public void namesAndValues() {
        assertEquals("com.syvirex.games.interactive.com_zone_app_z97primewin_Method", EntranceMethod.nativeClassName());
        assertEquals("com_zone_app_z97primewin_", EntranceMethod.nativeMethodPrefix());
        assertEquals(0, EntranceMethod.onfireDate());
        assertEquals("130", EntranceMethod.getMethodVersion());
    }
}
