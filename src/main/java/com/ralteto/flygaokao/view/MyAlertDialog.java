/*
 * Wraps a Dialog around the view_alertdialog layout through chained calls. builder inflates the
 * layout, hides the title and both buttons, and creates the dialog, so it must be called before
 * any setter, since every setter writes into the views it finds. Each setter shows its part, and
 * bind gives a button a handler that runs the caller's listener and then dismisses the dialog.
 */
package com.ralteto.flygaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralteto.flygaokao.R;

/**
 * Chained alert: new MyAlertDialog(ctx).builder().setTitle(..).setView(..).setNegativeButton(..),
 * then setPositiveButton(..) and show(). A button shows only once it is set; a click runs its
 * listener and then closes the dialog.
 */
public class MyAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout layout_content;
    private Button btn_neg;
    private Button btn_pos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        // Inflated without a parent; the dialog's content becomes its parent once setContentView
        // runs.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        txt_title.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // 85% of the screen width, e.g. 918 px on a 1080 px wide screen.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(lp);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The view is moved here even if an earlier dialog still holds it.
     */
    public MyAlertDialog setView(View view) {
        // Android refuses to add a view that already has a parent, so the view is detached from
        // its old parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only one content view is kept, so a second setView replaces the first.
        layout_content.removeAllViews();
        layout_content.addView(view);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(btn_pos, text, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(btn_neg, text, listener);
        return this;
    }

    private void bind(Button button, String text, final View.OnClickListener listener) {
        // Calling the same setter again replaces that button's text and click handler.
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the listener, so the listener acts while the dialog is still open.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
