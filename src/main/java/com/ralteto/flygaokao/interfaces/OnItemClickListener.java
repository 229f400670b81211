/*
 * Callback for a click on one item of a list, given the clicked view and its position.
 */
package com.ralteto.flygaokao.interfaces;

import android.view.View;

public interface OnItemClickListener {
    public  void onItemClick(View view, int postion);
}
