/*
 * Restricts an EditText to hidden digits through two input filters applied in order: the first
 * drops every non-digit character, then a length filter caps the text at MAX_LENGTH.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Hidden numeric entry for the 6-digit pay password: digits only, at most 6.
 */
public class NumOnlyEditText extends EditText {
    public static final int MAX_LENGTH = 6;

    public NumOnlyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder digits = new StringBuilder();
                for (int i = start; i < end; i++) {
                    // isDigit alone also accepts digits of other scripts; the below-0x80 check
                    // keeps only '0' to '9'.
                    if (Character.isDigit(source.charAt(i)) && source.charAt(i) < 0x80) {
                        digits.append(source.charAt(i));
                    }
                }
                // Returning null accepts the input unchanged; otherwise only the digits replace
                // it, e.g. pasting 12a3 inserts 123.
                return digits.length() == end - start ? null : digits;
            }
        }, new InputFilter.LengthFilter(MAX_LENGTH)});
    }
}
