/*
 * Clicks keys of a PswdKeyboard by tag and checks the password handed to the OK listener. The
 * keyboard is built with 6 and 20 as its length arguments. The second test shows that OK is
 * refused below 6 characters.
 */
package com.solvetec.froadsqbk.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cn.solvetec.songshan.sh.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PswdKeyboardTest {

    private final PswdKeyboard keyboard = new PswdKeyboard(RuntimeEnvironment.getApplication(), 6, 20,
            PswdKeyboard.KEYBOARD_SMALLENT, false);
    /**
     * Only the OK listener sets this, so it stays null for as long as OK is refused.
     */
    private PswdEntity entered;

    /** Presses the key of the shown layout that carries the tag. */
    private void press(int tag) {
        AppDriver.withTag(keyboard, tag).performClick();
    }

    @Test
    public void lettersShiftDigitsAndDeleteBuildThePassword() {
        keyboard.setOnOKClickListener(entity -> entered = entity);
        press(0);            // a
        press(20);           // shift
        press(1);            // B
        press(22);           // U, the tag after shift and numbers
        press(21);           // numbers
        press(11);           // 9
        press(3);            // 3
        press(10);           // delete the 3
        press(2);            // 2
        press(5);            // 5
        // Six characters are entered, and getText shows each of them as an asterisk.
        assertEquals("******", keyboard.getText());
        press(12);           // OK
        assertEquals("aBU925", null == entered ? null : new String(entered.getPassword()));
    }

    @Test
    public void okWithFewerThanSixCharactersIsRefused() {
        keyboard.setOnOKClickListener(entity -> entered = entity);
        press(0);
        // In the letter layout OK carries tag 29; in the number layout of the test above it is 12.
        press(29);
        assertNull(entered);
        for (int i = 1; i < 6; i++) {
            press(i);
        }
        press(29);
        assertEquals("abcdef", new String(entered.getPassword()));
    }
}
