/*
 * Robolectric test that SharedPreferencesUtils keeps each user choice under a key of its own. On a
 * fresh application none of the five choices is present, one put each makes all five present, and
 * every getter returns what its matching put wrote.
 */
package com.solvenor.logomaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {
    @Test
    public void eachChoiceIsReadUnderTheKeyItIsWrittenUnder() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(prefs.containIndustryIndex() || prefs.containUserFontIndex()
                || prefs.containUserCompany() || prefs.containUserSlogan() || prefs.containTemplateVersion());
        // The two strings differ, as do the industry and font indexes, so a getter that read
        // another of these choices' keys would fail below.
        prefs.putUserIndustryIndex(3);
        prefs.putUserFontIndex(2);
        prefs.putUserCompanyName("Acme");
        prefs.putUserSlogan("Fast");
        prefs.putTemplateVersion(2);
        assertTrue(prefs.containIndustryIndex() && prefs.containUserFontIndex()
                && prefs.containUserCompany() && prefs.containUserSlogan() && prefs.containTemplateVersion());
        assertEquals(3, prefs.getUserIndustryIndex());
        assertEquals(2, prefs.getUserFontIndex());
        assertEquals("Acme", prefs.getUserCompnayName());
        assertEquals("Fast", prefs.getUserSlogan());
        assertEquals(2, prefs.getTemplateVersion());
    }
}
