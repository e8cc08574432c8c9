/*
 * Draws lyric lines centred horizontally, without using the TextView's own text: the line at
 * currentLine is drawn in yellow at the vertical middle, with earlier lines stacked upward and
 * later lines downward in gray, lineSpacing pixels apart. setSentenceEntities supplies LrcLine
 * items and setCurrentLine picks the highlighted one. Neither triggers a redraw, so callers must
 * invalidate the view.
 */
package com.cydalia.music.ringtone.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LyricView extends TextView {
	public LyricView(Context context) {
		super(context);
		initLyricView();
	}

	public LyricView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initLyricView();
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLyricView();
	}

	private Paint normalPaint;
	private Paint highlightPaint;
	private float lineSpacing = 25.0F;
    private float textSize = 17.0F;
    private List sentences;
    /**
     * Set in onSizeChanged; it is zero before the first layout, so lines would be drawn at the
     * top-left corner.
     */
    private float viewHeight;
    private float viewWidth;
	private int currentLine = 0;

	private void initLyricView() {
		this.sentences = new ArrayList();
		setFocusable(true);

		this.highlightPaint = new Paint();
		this.highlightPaint.setAntiAlias(true);
		this.highlightPaint.setTextAlign(Paint.Align.CENTER);
		this.normalPaint = new Paint();
		this.normalPaint.setAntiAlias(true);
		this.normalPaint.setTextAlign(Paint.Align.CENTER);
	}


	  public final void setCurrentLine(int i) {
	    currentLine = i;
	  }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			this.highlightPaint.setColor(Color.YELLOW);
			this.normalPaint.setColor(Color.GRAY);
			this.highlightPaint.setTextSize(this.textSize);
			this.highlightPaint.setTypeface(Typeface.SERIF);
			this.normalPaint.setTextSize(this.textSize);
			this.normalPaint.setTypeface(Typeface.SERIF);
			// If currentLine is outside the list, the first get throws and only the TextView's own
			// drawing remains.
			try {
				canvas.drawText(
						((LrcLine) this.sentences.get(this.currentLine)).text,
						this.viewWidth / 2, this.viewHeight / 2,
						this.highlightPaint);
				float f = this.viewHeight / 2;
				for (int i = this.currentLine - 1;; --i) {
					if (i < 0) {
						f = this.viewHeight / 2;
						for (int j = this.currentLine + 1; j < this.sentences
								.size(); ++j) {
							f += this.lineSpacing;
							canvas.drawText(
									((LrcLine) this.sentences.get(j)).text,
									this.viewWidth / 2, f, this.normalPaint);
						}
						break;
					}
					f -= this.lineSpacing;
					canvas.drawText(((LrcLine) this.sentences.get(i)).text,
							this.viewWidth / 2, f, this.normalPaint);
				}
			} catch (Exception e) {
				// lines that are not available are not drawn
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewHeight = h;
		this.viewWidth = w;
	}

	public void setSentenceEntities(List list) {
		// The list is kept as passed; it must hold LrcLine objects, or the cast in onDraw throws
		// and no lyric lines are drawn.
		this.sentences = list;
	}
}
