/*
 * Adds one InputFilter that keeps characters from 0x21 to 0x7E and drops the rest, appended after
 * the existing filters so ones from XML, such as a length limit, still apply. The boolean
 * constructor also makes the field single-line and picks a hidden or visible password input type;
 * the XML constructor leaves those to attributes.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that takes only ASCII letters, digits and symbols (no spaces, no Chinese), for
 * passwords and codes. Typed or pasted characters outside that set are dropped.
 */
public class CharOnlyEditText extends EditText {

    /**
     * @param isPassword true hides the text as a password
     */
    public CharOnlyEditText(Context context, boolean isPassword) {
        super(context);
        addCharFilter();
        setSingleLine(true);
        setInputType(isPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public CharOnlyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCharFilter();
    }

    private void addCharFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Stays null while every character passes, and returning null tells Android to
                // insert the source unchanged.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean ok = c > ' ' && c < 0x7F;
                    if (!ok && kept == null) {
                        // On the first rejected character, copies the accepted prefix; later good
                        // characters are appended, so "ab c" becomes "abc" and all-bad input
                        // becomes empty.
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (ok && kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        };
        setFilters(filters);
    }
}
