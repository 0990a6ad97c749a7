/*
 * Checks that IapInfo.createFromJson keeps only the amount of a price wrapped in currency symbols
 * on both sides, reads the SKU and currency code from the JSON, and throws a RuntimeException for
 * a type other than inapp.
 */
package com.torlerio.engine.plugins.iab;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapInfoTest {
    @Test
    public void createFromJsonStripsCurrencyAndRefusesOtherTypes() throws Exception {
        String json = "{'type':'%s','productId':'coins','price':'US$ 1,99 €','price_currency_code':'EUR'}";
        IapInfo i = IapInfo.createFromJson(String.format(json, "inapp"));
        assertEquals("coins 1,99 EUR", i.mSku + " " + i.mPrice + " " + i.mCurrencyCode);
        assertThrows(RuntimeException.class, () -> IapInfo.createFromJson(String.format(json, "subs")));
    }
}
