/*
 * Plays a GIF resource as an animation through Movie, looping by the uptime clock. onDraw picks
 * the frame time and asks for the next frame while not paused. setPaused keeps the frame position,
 * so playback resumes where it stopped. The view measures to the GIF's size and draws it centred.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 播放GIF的视图: plays the GIF named by its gif attribute through Movie; draws nothing when there is
 * none.
 */
public class GifMovieView extends View {

	private Movie mMovie;
	private boolean mPaused;
	private long mStart;
	private int mTime;

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gifMoviewViewStyle);
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A software layer is used because Movie draws into a software canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyleAttr,
				R.style.Widget_GifMoviewView);
		int gifId = array.getResourceId(R.styleable.GifMoviewView_gif, 0);
		mPaused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
		array.recycle();
		if (gifId != 0) {
			mMovie = Movie.decodeStream(getResources().openRawResource(gifId));
		}
	}

	public void setPaused(boolean paused) {
		if (mPaused && !paused) {
			// Moves the start time back by the elapsed frame time. Paused at mTime 300 and resumed
			// at uptime 5000 gives mStart 4700, so the next frame is again 300.
			mStart = SystemClock.uptimeMillis() - mTime;
		}
		mPaused = paused;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		if (!mPaused) {
			long now = SystemClock.uptimeMillis();
			if (mStart == 0) {
				mStart = now;
			}
			// A duration of 0 would make the modulo divide by zero, so such GIFs loop over 1000 ms
			// instead.
			int duration = mMovie.duration() == 0 ? 1000 : mMovie.duration();
			mTime = (int) ((now - mStart) % duration);
			// Schedules the next frame, which keeps the animation running until paused.
			postInvalidateOnAnimation();
		}
		mMovie.setTime(mTime);
		// Centres the GIF: in a view 200 wide, a GIF 100 wide is drawn at x = 50.
		mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
	}
}
