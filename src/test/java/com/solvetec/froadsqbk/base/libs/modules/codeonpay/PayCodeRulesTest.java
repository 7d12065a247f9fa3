/*
 * Covers small rules of the pay-code module. Texts built with Tools.put_String must be readable
 * with get_String. Tools.JudgeData must accept a value whose limits are all empty. An XXTea round
 * trip with a 16-byte key must return the input. PayCodeStateQueue must match a finished order to
 * the code it belongs to.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.Tools;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.XXTea;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeOrderResult;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeState;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeStateQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayCodeRulesTest {

    @Test
    public void entriesPutUnderAKeyAreFoundByIt() {
        // A null third argument starts a new text; the next call passes the previous text in, so
        // both entries must still be found.
        String text = Tools.put_String("alice", "name", null);
        text = Tools.put_String("1001", "id", text);
        assertEquals("alice", Tools.get_String(text, "name"));
        assertEquals("1001", Tools.get_String(text, "id"));
    }

    @Test
    public void anEmptyLimitIsNoLimit() {
        // All three limit arguments are empty strings, which must count as no bound, so 12.5 as a
        // double gets result 0.
        assertEquals(0, Tools.JudgeData("12.5", "double", "", "", ""));
    }

    @Test
    public void aShortPayNumberReadsBack() {
        // The key is 16 bytes but the plaintext only 4, and the decrypted array must equal the
        // input exactly, with no padding left on.
        byte[] key = "0123456789abcdef".getBytes();
        assertArrayEquals("1234".getBytes(), XXTea.decrypt(XXTea.encrypt("1234".getBytes(), key), key));
    }

    @Test
    public void aFinishedOrderIsKeptOnItsCodeAndFoundByItsId() {
        PayCodeStateQueue queue = new PayCodeStateQueue();
        queue.add(new PayCodeState("620001"));
        PayCodeOrderResult paid = new PayCodeOrderResult();
        // A nanoTime-based id is unique per run, so the lookup below can only succeed through this
        // test's update.
        paid.setCorrespondingOrderId("A" + System.nanoTime());
        paid.setCorrespondingOrderStatus(PayCodeOrderResult.ORDER_STATUS_PAYSUCCESS);
        // The update must be accepted for the queued code 620001 and must tie the order id to that
        // state, which is what the lookup then checks.
        assertTrue(queue.hasUpdatePayCodeState("620001", paid));
        assertEquals("620001", queue.getPayCodeStateByOrderId(paid.getCorrespondingOrderId()).getPayCodeString());
    }
}
