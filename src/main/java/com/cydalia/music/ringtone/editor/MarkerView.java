/*
 * An ImageView marker that passes its input to a MarkerListener. It reports gaining focus, left
 * and right D-pad presses with a step that grows while the key repeats, key release as a stop, and
 * touch down, move and up with the raw screen x.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {
	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		this.repeatCount = 0;
		this.listener = null;
	}

	/**
	 * Counts onKeyDown calls since the last onKeyUp.
	 */
	private int repeatCount;
	private MarkerListener listener;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if ((gainFocus) && (this.listener != null))
			this.listener.onMarkerFocus(this);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		this.repeatCount = (1 + this.repeatCount);
		// the step grows while the key is held down
		int step = (int) Math.sqrt(1 + this.repeatCount / 2);
		if (this.listener != null) {
			// Centre is consumed without a listener call.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				this.listener.onMarkerLeft(this, step);
				return handled;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				this.listener.onMarkerRight(this, step);
				return handled;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				return handled;
			}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		this.repeatCount = 0;
		// Any key release resets the count and signals a stop, not only the arrow keys.
		if (this.listener != null)
			this.listener.onPlayStop();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event is consumed. On down, requestFocus runs first, so the focus report
		// can come before the touch start.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			// The listener is called without a null check here, so setListener must run before the
			// marker can be touched.
			this.listener.onMarkerTouchStart(event.getRawX());
			break;
		case MotionEvent.ACTION_MOVE:
			this.listener.onMarkerMoved(this, event.getRawX());
			break;
		case MotionEvent.ACTION_UP:
			this.listener.onMarkerTouchEnd(this);
			break;
		default:
			break;
		}
		return true;

	}

	public void setListener(MarkerListener listener) {
		this.listener = listener;
	}
}
