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

	private int repeatCount;
	private MarkerListener listener;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.listener != null) {
			MarkerListener currentListener = this.listener;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Gaining focus reports the marker as released.
		if ((gainFocus) && (this.listener != null))
			this.listener.onMarkerReleased(this);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		this.repeatCount = (1 + this.repeatCount);
		// the step grows while the key is held down
		int i = (int) Math.sqrt(1 + this.repeatCount / 2);
		if (this.listener != null) {
			// Codes 21, 22 and 23 are DPAD_LEFT, DPAD_RIGHT and DPAD_CENTER. Centre is consumed
			// without a listener call.
			if (keyCode == 21) {
				this.listener.onMarkerSeek(this, i);
				return handled;
			}
			if (keyCode == 22) {
				this.listener.onMarkerAdjust(this, i);
				return handled;
			}
			if (keyCode == 23) {
				MarkerListener currentListener = this.listener;
				return handled;
			}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing any key resets the step to 1 and stops playback.
		this.repeatCount = 0;
		if (this.listener != null)
			this.listener.onPlayStop();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event is consumed. On down, requestFocus runs first, so the release report
		// can come before the scale change.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestFocus();
			this.listener.onScaleChanged(event.getRawX());
			break;
		case MotionEvent.ACTION_MOVE:
			this.listener.onMarkerMoved(this, event.getRawX());
			break;
		case MotionEvent.ACTION_UP:
			this.listener.onMarkerSelected(this);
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
