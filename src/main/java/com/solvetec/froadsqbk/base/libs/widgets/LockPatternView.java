/*
 * Tracks a finger drag over a 3x3 grid and keeps the cells it hits, in order and without repeats,
 * in mPattern. onTouchEvent starts a new pattern on ACTION_DOWN, adds cells through addCellAt
 * while moving, and reports a copy on ACTION_UP. onDraw draws each dot with the drawable for its
 * state and joins the cells in order with lines, green or red by DisplayMode. Listeners always
 * receive copies, so they cannot change mPattern.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: a 3x3 grid of dots (the code_lock drawables: normal, touched, wrong) that a drag selects. A finger lifted with a pattern hands it to
 * onPatternDetected, and it stays drawn until clearPattern.
 */
public class LockPatternView extends View {

	public enum DisplayMode {
		Correct, Wrong
	}

	public static class Cell {
		final int row;
		final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_TOUCHED = Color.rgb(0x2E, 0x7D, 0x32);
	private static final int COLOR_WRONG = Color.rgb(0xC6, 0x28, 0x28);

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Cell> mPattern = new ArrayList<Cell>();
	private OnPatternListener mListener;
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private final Drawable mDotDefault;
	private final Drawable mDotTouched;
	private final Drawable mDotWrong;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Line width, in pixels, of the lines drawn between chosen cells.
		mPaint.setStrokeWidth(6);
		mDotDefault = getResources().getDrawable(R.drawable.sq_base_btn_code_lock_default_holo);
		mDotTouched = getResources().getDrawable(R.drawable.sq_base_btn_code_lock_touched_holo);
		mDotWrong = getResources().getDrawable(R.drawable.sq_base_btn_code_lock_touched_wrong_holo);
	}

	/**
	 * The stored form of a pattern: the index 1 to 9 of each cell, in the order drawn.
	 */
	public static String getPatternValues(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// Numbers the cells row by row from 1: row 1, column 2 gives 1 * 3 + 2 + 1 = 6.
			// Top-left, centre, then bottom-right gives "159".
			sb.append(cell.row * 3 + cell.column + 1);
		}
		return sb.toString();
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch always clears the previous pattern first, so listeners see
			// onPatternCleared before onPatternStart.
			clearPattern();
			if (mListener != null) {
				mListener.onPatternCleared();
				mListener.onPatternStart();
			}
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			// Lifting the finger does not clear the pattern; an empty pattern is not reported.
			if (!mPattern.isEmpty() && mListener != null) {
				mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Adds the cell whose dot the point is on, once.
	 */
	private void addCellAt(float x, float y) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		int column = (int) (x / cellWidth);
		int row = (int) (y / cellHeight);
		// A touch at the right or bottom edge, such as x equal to the width, maps to index 3 and
		// is ignored.
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return;
		}
		float dx = x - (column + 0.5f) * cellWidth;
		float dy = y - (row + 0.5f) * cellHeight;
		// Counts only points within radius() of the cell centre. In a 300x300 view the cells are
		// 100 wide and the radius is about 33.3, so the gaps between dots select nothing.
		if (dx * dx + dy * dy > radius() * radius()) {
			return;
		}
		// A cell already in the pattern is not added again.
		for (Cell cell : mPattern) {
			if (cell.row == row && cell.column == column) {
				return;
			}
		}
		mPattern.add(new Cell(row, column));
		if (mListener != null) {
			mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
		invalidate();
	}

	private float radius() {
		// One ninth of the shorter side: one third of a cell there.
		return Math.min(getWidth(), getHeight()) / 9f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		boolean wrong = mDisplayMode == DisplayMode.Wrong;
		// The dot is a square radius() wide: half a radius each side of the cell centre.
		int half = (int) (radius() / 2);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean on = false;
				for (Cell cell : mPattern) {
					on |= cell.row == row && cell.column == column;
				}
				Drawable dot = !on ? mDotDefault : wrong ? mDotWrong : mDotTouched;
				int x = (int) ((column + 0.5f) * cellWidth);
				int y = (int) ((row + 0.5f) * cellHeight);
				dot.setBounds(x - half, y - half, x + half, y + half);
				dot.draw(canvas);
			}
		}
		mPaint.setColor(wrong ? COLOR_WRONG : COLOR_TOUCHED);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell from = mPattern.get(i - 1);
			Cell to = mPattern.get(i);
			canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
					(to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, mPaint);
		}
	}
}
