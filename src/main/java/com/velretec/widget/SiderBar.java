/*
 * Draws a vertical strip of 27 index letters, each in an equal slice of the view height, and turns
 * touches on it into letter selections. onTouchEvent maps the finger's y position to a slice index
 * and stores it in mChoose for highlighting. It then notifies the listener and shows the letter in
 * the optional dialog TextView. Lifting or cancelling the touch clears the choice and hides the
 * dialog.
 */
package com.velretec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母快速选择条：A-Z 和 #，触摸时回调所触字母并在提示框中显示
 */
public class SiderBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the touched letter, or -1 when none is touched; onDraw paints that letter in the
     * highlight color.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SiderBar(Context context) {
        super(context);
    }

    public SiderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float single = (float) getHeight() / LETTERS.length;
        // The text is 80% of a slice but at most 14dp, so tall views do not get oversized letters.
        mPaint.setTextSize(Math.min(single * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#ff3399ff") : Color.WHITE);
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // Ascent is negative, so subtracting half of ascent plus descent centers the glyph
            // vertically on the middle of the slice.
            float y = single * i + single / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: with height 540, y 100 gives 100/540*27 = 5, the letter F. A y at or
                // past the bottom gives 27 or more and is ignored by the range check below.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Only a change of letter fires the callback, so moving within one slice does not
                // repeat it.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null)
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null)
                    mTextDialog.setVisibility(View.GONE);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 触摸的字母改变时回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
