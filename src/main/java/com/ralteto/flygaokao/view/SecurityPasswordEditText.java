/*
 * Turns an EditText into a grid of six square cells. Input is limited to six digits, and onDraw
 * paints the grid with one dot per typed character instead of the text. A text watcher hands the
 * full string to the registered listener. showSoftInputType focuses the field and raises the
 * keyboard from a posted task.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Six-box pay password entry: digits only, each typed digit shown as a dot in its box. The
 * listener gets the password as soon as the sixth digit is typed.
 */
public class SecurityPasswordEditText extends EditText {
    private static final int LENGTH = 6;

    public interface SecurityEditCompleListener {
        void onNumCompleted(String num);
    }

    private SecurityEditCompleListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input at six characters, so afterTextChanged sees length 6 once
        // per completion; deleting a digit and typing it again reports the password again.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // The cursor and the long-press selection menu are turned off because the grid, not the
        // text, is what the user sees.
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(0xFF333333);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener stays null until setSecurityEditCompleListener is called, and
                // completions before then are not reported.
                if (s.length() == LENGTH && listener != null) {
                    listener.onNumCompleted(s.toString());
                }
            }
        });
    }

    public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
        this.listener = listener;
    }

    /** Focuses the box and opens the number keyboard; callable from any thread. */
    public void showSoftInputType() {
        post(new Runnable() {
            @Override
            public void run() {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(SecurityPasswordEditText.this, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the parent fixes the height or the width is 0, height becomes one sixth of the
        // width so cells are square: width 600 gives 100, capped by resolveSize to any AT_MOST
        // limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(width, resolveSize(width / LENGTH, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Undoes any scroll EditText applied to its content so the grid stays fixed to the view's
        // bounds.
        canvas.translate(getScrollX(), getScrollY());
        float cell = (float) getWidth() / LENGTH;
        float h = getHeight();
        // The rectangle is inset by 1 so the 2 px stroke is not clipped at the edges.
        canvas.drawRect(1, 1, getWidth() - 1, h - 1, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, borderPaint);
        }
        int typed = getText().length();
        // The dot radius is an eighth of the smaller of cell width and height; 100 by 100 cells
        // give 12.5 px dots, centred in cells 0 to typed-1.
        float radius = Math.min(cell, h) / 8;
        for (int i = 0; i < typed; i++) {
            canvas.drawCircle(cell * i + cell / 2, h / 2, radius, dotPaint);
        }
    }
}
