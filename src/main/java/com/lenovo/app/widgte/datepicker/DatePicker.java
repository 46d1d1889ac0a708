/*
 * Builds a year and month picker dialog on demand and tracks the chosen pair. Setters only store
 * values, and show() builds the content once, so after the first show only setTitleText changes
 * the built views. makeContentView fills the year list, clamps the selection into the range, and
 * lets refreshMonths fill the months allowed for that year. The inner WheelView reports a new
 * middle row through onWheeled, which updates the selection and, for the year wheel, refills the
 * months. Confirm dismisses and hands year and month as strings to the pick listener; cancel only
 * dismisses.
 */
package com.lenovo.app.widgte.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year and month picker shown as a dialog: a title bar (cancel, title, confirm), a line under it
 * and two wheels. Set it up with the setters, then call show().
 */
public class DatePicker {

    /**
     * Year and month wheels; the only mode there is.
     */
    public static final int YEAR_MONTH = 1;

    private final Activity mActivity;
    private Dialog mDialog;
    private TextView mTitleView;
    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    /**
     * Shared by reference with the wheels, so refreshMonths refilling mMonths changes what the
     * month wheel shows without a new wheel.
     */
    private final List<String> mYears = new ArrayList<>();
    private final List<String> mMonths = new ArrayList<>();

    private int mGravity = Gravity.BOTTOM;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mTextColorFocus = Color.BLACK;
    private int mTextColorNormal = Color.GRAY;
    /**
     * Both sizes are in sp; setTextSize(int) on a TextView takes sp too.
     */
    private int mTextSize = 16;
    private int mTopLineColor = Color.LTGRAY;
    private int mTopLineHeight = 1;
    private int mLineColor = Color.LTGRAY;
    private int mTitleTextSize = 16;
    private int mTitleTextColor = Color.BLACK;
    private String mTitleText = "";
    /**
     * The range is inclusive at both ends.
     */
    private int mStartYear = 2000;
    private int mStartMonth = 1;
    private int mEndYear = 2100;
    private int mEndMonth = 12;
    /**
     * Month is 1 to 12, the same numbering as the month list.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private OnYearMonthPickListener mOnYearMonthPickListener;
    private OnWheelListener mOnWheelListener;

    public DatePicker(Activity activity, int mode) {
        if (mode != YEAR_MONTH) {
            throw new IllegalArgumentException("Only YEAR_MONTH (1) is supported: " + mode);
        }
        mActivity = activity;
        Calendar now = Calendar.getInstance();
        mSelectedYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 numbering the wheels use.
        mSelectedMonth = now.get(Calendar.MONTH) + 1;
    }

    /**
     * Lets callers size the dialog through setWidth.
     */
    public int getScreenWidthPixels() {
        return mActivity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * Dialog width in pixels.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Colour of the selected row and of the other rows.
     */
    public void setTextColor(int focusColor, int normalColor) {
        mTextColorFocus = focusColor;
        mTextColorNormal = normalColor;
    }

    /**
     * Wheel text size in sp.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * The day is ignored: only years and months are picked.
     */
    public void setRangeStart(int year, int month, int day) {
        // Read only when the content is built at the first show().
        mStartYear = year;
        mStartMonth = month;
    }

    /**
     * The day is ignored: only years and months are picked.
     */
    public void setRangeEnd(int year, int month, int day) {
        mEndYear = year;
        mEndMonth = month;
    }

    /**
     * Not checked here; the year and then the month are clamped into the range when the content is
     * built.
     */
    public void setSelectedItem(int year, int month) {
        mSelectedYear = year;
        mSelectedMonth = month;
    }

    public void setTopLineColor(int color) {
        mTopLineColor = color;
    }

    /**
     * Height in dp of the line under the title bar.
     */
    public void setTopLineHeight(int height) {
        mTopLineHeight = height;
    }

    /**
     * Colour of the lines around the selected row.
     */
    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setTitleTextSize(int textSize) {
        mTitleTextSize = textSize;
    }

    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
    }

    /**
     * The only setter that also updates an already built dialog.
     */
    public void setTitleText(String title) {
        mTitleText = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * The fields follow the wheels after each move, so they can be read before confirm.
     */
    public String getSelectedYear() {
        return String.valueOf(mSelectedYear);
    }

    public String getSelectedMonth() {
        return String.valueOf(mSelectedMonth);
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        mOnYearMonthPickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        mOnWheelListener = listener;
    }

    public void show() {
        // Built once; later calls reuse the dialog with its wheels where they were left.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            // Window features must be requested before content is set.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(makeContentView());
            Window window = mDialog.getWindow();
            window.setGravity(mGravity);
            window.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private View makeContentView() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(mActivity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = makeTitleText(mActivity.getString(R.string.widgets_picker_cancel), padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mTitleView = makeTitleText(mTitleText, padding);
        mTitleView.setGravity(Gravity.CENTER);
        TextView submit = makeTitleText(mActivity.getString(R.string.widgets_picker_ok), padding);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month arrives without a leading zero, for example "3".
                mDialog.dismiss();
                if (mOnYearMonthPickListener != null) {
                    mOnYearMonthPickListener.onDatePicked(getSelectedYear(), getSelectedMonth());
                }
            }
        });
        titleBar.addView(cancel);
        // The title takes the leftover width, pushing cancel and confirm to the edges.
        titleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit);
        root.addView(titleBar);

        View topLine = new View(mActivity);
        topLine.setBackgroundColor(mTopLineColor);
        // Example: 1dp at density 2.75 becomes 2 px after truncation.
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mTopLineHeight * density)));

        mYears.clear();
        for (int year = mStartYear; year <= mEndYear; year++) {
            mYears.add(String.valueOf(year));
        }
        // Example: range 2000 to 2100 with 1995 selected gives 2000.
        mSelectedYear = Math.max(mStartYear, Math.min(mEndYear, mSelectedYear));
        // Must run before the month wheel is made: it fills mMonths and returns the first month,
        // which turns the month into a wheel index; on the first build mMonthWheel is still null,
        // so its select call is skipped.
        int firstMonth = refreshMonths();
        // Example: start 2000 with 2024 selected gives index 24.
        mYearWheel = new WheelView(mActivity, mYears, mSelectedYear - mStartYear);
        // Example: range starting 2020-05 with 2020-03 selected lists 5 to 12, clamps the month to
        // 5 and gives index 0.
        mMonthWheel = new WheelView(mActivity, mMonths, mSelectedMonth - firstMonth);
        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.setPadding(padding, padding, padding, padding);
        wheels.addView(mYearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(mMonthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);
        return root;
    }

    private TextView makeTitleText(String text, int padding) {
        TextView textView = new TextView(mActivity);
        textView.setText(text);
        textView.setTextSize(mTitleTextSize);
        textView.setTextColor(mTitleTextColor);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Fills the months the range allows in the selected year and keeps the selected month inside
     * them. Returns the first month listed.
     */
    private int refreshMonths() {
        // Example: range 2020-05 to 2021-08 lists 5 to 12 for 2020 and 1 to 8 for 2021; a range
        // within one year lists its start month to its end month.
        int first = mSelectedYear == mStartYear ? mStartMonth : 1;
        int last = mSelectedYear == mEndYear ? mEndMonth : 12;
        mMonths.clear();
        for (int month = first; month <= last; month++) {
            mMonths.add(String.valueOf(month));
        }
        // Example: month 3 with months 5 to 12 becomes 5; a month inside the list is kept.
        mSelectedMonth = Math.max(first, Math.min(last, mSelectedMonth));
        // After the first build, a year change moves the month wheel to the clamped month.
        if (mMonthWheel != null) {
            mMonthWheel.select(mSelectedMonth - first);
        }
        return first;
    }

    /**
     * Called only when a wheel's middle row changes.
     */
    private void onWheeled(WheelView wheel, int index) {
        if (wheel == mYearWheel) {
            // Years are listed one per year from mStartYear, so the index is the offset from it.
            mSelectedYear = mStartYear + index;
            refreshMonths();
            if (mOnWheelListener != null) {
                mOnWheelListener.onYearWheeled(index, getSelectedYear());
            }
        } else {
            // Read from the list text because the month list may not start at 1.
            mSelectedMonth = Integer.parseInt(mMonths.get(index));
            if (mOnWheelListener != null) {
                mOnWheelListener.onMonthWheeled(index, getSelectedMonth());
            }
        }
    }

    /**
     * A wheel of five visible rows; dragging moves the rows and the middle one is selected.
     */
    private class WheelView extends View {
        /**
         * Middle row plus two above and two below.
         */
        private static final int VISIBLE_ITEMS = 5;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<String> mItems;
        /**
         * Example: 16sp at scaledDensity 2 gives 32 px text, 64 px rows and a 320 px wheel.
         */
        private final int mItemHeight;
        private int mSelected;
        /**
         * Drag distance not yet turned into row steps; the loops below keep it within about half a
         * row.
         */
        private float mOffset;
        private float mLastY;

        WheelView(Context context, List<String> items, int selected) {
            super(context);
            mItems = items;
            mSelected = selected;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(mTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            mItemHeight = (int) (mPaint.getTextSize() * 2);
        }

        /**
         * Doesn't call onWheeled, so refreshMonths selecting a month doesn't feed back into the
         * selection.
         */
        void select(int index) {
            mSelected = index;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width follows the parent's spec; height always fits five rows.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mItemHeight * VISIBLE_ITEMS);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float center = getHeight() / 2f;
            float baselineShift = -(mPaint.ascent() + mPaint.descent()) / 2;
            // Integer division gives rows -2 to 2 around the middle.
            for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
                int index = mSelected + i;
                // Rows past either end of the list are left blank.
                if (index >= 0 && index < mItems.size()) {
                    mPaint.setColor(i == 0 ? mTextColorFocus : mTextColorNormal);
                    canvas.drawText(mItems.get(index), getWidth() / 2f, center + i * mItemHeight + mOffset + baselineShift, mPaint);
                }
            }
            mPaint.setColor(mLineColor);
            // Lines half a row above and below the centre frame the middle row.
            canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mPaint);
            canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    // Keeps parent containers from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mOffset += event.getY() - mLastY;
                    mLastY = event.getY();
                    // Example: rows 64 px and offset 40 exceed half a row, so the previous row is
                    // selected and the offset becomes -24.
                    int old = mSelected;
                    // Dragging down by half a row brings the previous row to the middle.
                    while (mOffset > mItemHeight / 2f && mSelected > 0) {
                        mSelected--;
                        mOffset -= mItemHeight;
                    }
                    // Dragging up by half a row brings the next row to the middle.
                    while (mOffset < -mItemHeight / 2f && mSelected < mItems.size() - 1) {
                        mSelected++;
                        mOffset += mItemHeight;
                    }
                    // At either end the leftover offset is dropped so the wheel can't be pulled
                    // past its first or last row.
                    if ((mSelected == 0 && mOffset > 0) || (mSelected == mItems.size() - 1 && mOffset < 0)) {
                        mOffset = 0;
                    }
                    // One report per move even if several rows passed, with the final index.
                    if (old != mSelected) {
                        onWheeled(this, mSelected);
                    }
                    break;
                default:
                    // Lift or cancel drops the leftover offset, snapping the selected row to the
                    // middle.
                    mOffset = 0;
                    break;
            }
            invalidate();
            return true;
        }
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        /**
         * Not called by this picker, which has no day wheel.
         */
        void onDayWheeled(int index, String day);
    }
}
