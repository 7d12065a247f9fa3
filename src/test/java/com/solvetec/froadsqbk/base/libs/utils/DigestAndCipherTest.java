/*
 * Checks that HashUtils gives different MD5 and SHA-1 hashes for two Chinese strings sharing their
 * first character, and that Md5Utils.checkMD5 answers false for a file that does not exist.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigestAndCipherTest {

    @Test
    public void textsThatDifferAfterTheirFirstCharacterHashApart() throws Exception {
        assertNotEquals(HashUtils.computeHashMD5("中文"), HashUtils.computeHashMD5("中国"));
        assertNotEquals(HashUtils.computeHashSHA1("中文"), HashUtils.computeHashSHA1("中国"));
    }

    @Test
    public void aShortDigestOfAMissingFileDoesNotMatch() {
        assertFalse(Md5Utils.checkMD5("0123456789abcdef", new File("no-such-file.apk")));
    }
}
