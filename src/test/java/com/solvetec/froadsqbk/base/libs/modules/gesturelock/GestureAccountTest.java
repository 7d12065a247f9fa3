/*
 * Saves a GestureAccount and loads it back, checking that name and id survive, and that saving one
 * with null fields leaves an empty account id on the next load.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureAccountTest {

    @Test
    public void anAccountStoredThroughTheCipherDatabaseReadsBackAndClears() {
        new GestureAccount("alice", "1001").save();
        GestureAccount stored = GestureAccount.load();
        assertEquals("alice", stored.getAccountName());
        assertEquals("1001", stored.getAccountId());

        new GestureAccount(null, null).save();
        assertTrue(StringUtil.isEmpty(GestureAccount.load().getAccountId()));
    }
}
