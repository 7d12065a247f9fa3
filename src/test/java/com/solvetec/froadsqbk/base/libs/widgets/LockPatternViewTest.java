/*
 * Feeds built touch events to a laid-out LockPatternView and keeps the pattern handed to
 * onPatternDetected. The drag must give the cells in order, and visiting a cell again must add
 * nothing. The same cells in reverse must give different getPatternValues. After disableInput, a
 * later drag must not reach the listener.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private final List<LockPatternView.Cell> detected = new ArrayList<>();

    /** Drags across the centres of the given cells (index 0 to 8) of a 300 x 300 view. */
    private void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The index maps to column index % 3 and row index / 3, each 100 pixels; for example
            // cell 5 is column 2, row 1, so its centre is (250, 150).
            float x = 50 + 100 * (cells[i] % 3);
            float y = 50 + 100 * (cells[i] / 3);
            view.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event ends the drag, and the tests expect the detected pattern to have been
        // delivered by the time it returns.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aDragReachesOnPatternDetectedWithItsCellsInOrder() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication(), null);
        // Without a 300 x 300 layout the centres that draw computes would not fall on the nine
        // cells.
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected.clear();
                detected.addAll(pattern);
            }
        });

        // Cell 5 comes twice in a row but must count once, leaving 4 cells.
        draw(view, 0, 1, 2, 5, 5);
        String first = LockPatternView.getPatternValues(detected);
        assertEquals(4, detected.size());
        draw(view, 5, 2, 1, 0);
        assertNotEquals(first, LockPatternView.getPatternValues(detected));
        // The forward order again must reproduce the first values, so the value depends only on
        // the cells and their order.
        draw(view, 0, 1, 2, 5);
        assertEquals(first, LockPatternView.getPatternValues(detected));

        view.disableInput();
        draw(view, 8, 7, 6);
        assertEquals(first, LockPatternView.getPatternValues(detected));
    }
}
