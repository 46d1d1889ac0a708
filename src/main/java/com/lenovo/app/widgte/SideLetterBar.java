/*
 * Draws a column of index labels and maps the touch position to one of them. onDraw splits the
 * height into equal slots, one per entry of LETTERS, and onTouchEvent uses the same split to find
 * the entry under the finger, so both stay in line only while both use LETTERS' length. A change
 * of entry during a press updates the listener and the overlay; lifting or cancelling clears the
 * pressed background, hides the overlay and resets the choice.
 */
package com.lenovo.app.widgte;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.app.R;

/**
 * Vertical letter index. Touching or dragging over it reports the letter under the finger and
 * shows it in the overlay TextView until the finger lifts. The first two entries are the
 * located-city and hot-city sections ("定位", "热门", as PinyinUtils names them).
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 matches no index, so the first press always reports; it is reset on lift so pressing the
     * same entry again reports it again.
     */
    private int mChoose = -1;
    private TextView mOverlay;
    private OnLetterChangedListener mOnLetterChangedListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 11sp converted to pixels.
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(getResources().getColor(R.color.widgets_text_dark));
    }

    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mOnLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: height 560 with 28 entries gives 20 px slots.
        float slot = (float) getHeight() / LETTERS.length;
        // Centres each letter vertically in its slot.
        float baselineShift = -(mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 + baselineShift, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 560 and y 95 give 95 / 560 * 28 = 4.75, truncated to 4, the entry "C";
        // drags above or below the view are clamped to the first or last entry.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundResource(R.color.widgets_letter_bar_pressed);
                // Moves within the same slot don't notify again.
                if (index != mChoose) {
                    mChoose = index;
                    if (mOnLetterChangedListener != null) {
                        mOnLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(LETTERS[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                }
                // Claiming the DOWN keeps the MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(android.R.color.transparent);
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
