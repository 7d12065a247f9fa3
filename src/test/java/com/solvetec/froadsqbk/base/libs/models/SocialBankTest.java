/*
 * Checks how SocialBank and SocialBankParser read the app's XML configuration: the values of the
 * shipped file, and what a second parse of hand-written XML does with a non-numeric type or a
 * rejected URL. In both bad cases the later appid element must not replace the shipped value,
 * showing that parsing stops at the bad element.
 */
package com.solvetec.froadsqbk.base.libs.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class SocialBankTest {

    @Test
    public void readsTheShippedConfiguration() {
        SocialBank bank = SocialBank.getSocialBankFromConfigurations(RuntimeEnvironment.getApplication());
        assertTrue(bank.isSocialBankValid());
        assertEquals("http://127.0.0.1:18080/bank/index.html", bank.getIndexUrl());
        assertEquals("http://127.0.0.1:18080/update/", bank.getAppUpdateUrl());
        assertEquals(2, bank.getEnvironmentList().size());
        assertEquals("Test", bank.getEnvironmentList().get(1).getEnvironmentName());
        assertTrue(bank.isSupportPayCode());
    }

    @Test
    public void stopsAtABadNumberAndAtAnInvalidStrictUrl() throws Exception {
        // socialbanktype is "x", not a number; since appId still reads "songshan" afterwards, the
        // appid element after it was never applied.
        SocialBank badNumber = reparse("<b><socialbanktype value=\"x\"/><appid value=\"later\"/></b>");
        assertFalse(badNumber.isSocialBankValid());
        assertEquals("songshan", badNumber.getAppId());

        SocialBank badUrl = reparse("<b><indexurl value=\"bad\"/><appupdateurl value=\"bad\"/><appid value=\"later\"/></b>");
        assertFalse(badUrl.isSocialBankValid());
        // The shipped index URL survives, so the bad value was not stored, and once more the appid
        // element after it had no effect.
        assertEquals("http://127.0.0.1:18080/bank/index.html", badUrl.getIndexUrl());
        assertEquals("songshan", badUrl.getAppId());
    }

    /** Reads the shipped file, then the given XML over it, as a second parse of the same parser. */
    private static SocialBank reparse(String xml) throws Exception {
        // The same parser instance reads the application's resources first, so the XML below lands
        // on top of the shipped values rather than on an empty SocialBank.
        SocialBankParser parser = new SocialBankParser();
        parser.parse(RuntimeEnvironment.getApplication());
        XmlPullParser pull = Xml.newPullParser();
        pull.setInput(new StringReader(xml));
        parser.parse(pull);
        return parser.getSocialBank();
    }
}
