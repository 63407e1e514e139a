/*
 * Checks that signParams gives the same result for any insertion order and pins its format and the
 * hash behind it.
 */
package cn.cy.mobilegames.h5vgame.h5333.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppUtilsTest {

    @Test
    public void signParamsSortsThePairsAndAddsTheKey() {
        Map<String, String> ordered = new LinkedHashMap<String, String>();
        ordered.put("a", "1");
        ordered.put("b", "2");
        Map<String, String> reversed = new LinkedHashMap<String, String>();
        reversed.put("b", "2");
        reversed.put("a", "1");
        assertEquals(AppUtils.signParams(ordered), AppUtils.signParams(reversed));
        // The pairs are sorted by key, joined as key=value with &, and the key appended before
        // hashing.
        assertEquals(HashUtils.hash("a=1&b=2&key=YOUR_SIGN_KEY"), AppUtils.signParams(reversed));
        // Pins hash to a fixed digest of abc, so a change of algorithm or letter case fails here.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.hash("abc"));
    }
}
