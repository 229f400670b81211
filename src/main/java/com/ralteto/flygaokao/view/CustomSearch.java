/*
 * Builds a search bar: a LinearLayout filled from the custom_search layout that exposes its text
 * field and submit button through small delegating methods. Both constructors run Init, which
 * finds the EditText and Button and sets the button background from
 * AppUtils.getViewColorResources(). Every accessor relies on the views that Init found.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.R;

public class CustomSearch extends LinearLayout {
    
    private Context context;



    public CustomSearch(Context context) {
        super(context);
        this.context = context;
        Init();
         
        
    }

    public CustomSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Init();
        
    }
    
    private EditText searchET;
    private Button searchCommit;

    private void Init() {
    	// ActionActivity is given the layout and this view, and the child views are then found
    	// through it rather than through this layout.
    	ActionActivity actionActivity=new ActionActivity(context, R.layout.custom_search, this);
    	   searchET = (EditText) actionActivity.findViewById(R.id.searchET);
           searchCommit = (Button) actionActivity.findViewById(R.id.searchCommit);
           searchCommit.setBackgroundResource(AppUtils.getViewColorResources());
    }
 
    
    /** 让输入法显示 */
	public void showSoftInputMethod() {
		searchET.setFocusable(true);
		searchET.setFocusableInTouchMode(true);
		searchET.requestFocus();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchET
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchET, 0);
			}
		}, 100);
	}
    
    @Override
    public void setOnClickListener(View.OnClickListener ocl) {
        this.searchCommit.setOnClickListener(ocl);
    }
    
    public void addTextChangedListener(TextWatcher tw) {
        this.searchET.addTextChangedListener(tw);
    }
    
    public String getSearchText() {
        return this.searchET.getText().toString();
    }
    
    public void setSearchText(String text) {
        this.searchET.setText(text);
    }
    
    public void setHint(String text) {
        this.searchET.setHint(text);
    }
    
    /**
     * The touch listener is attached to the text field, not to the whole bar.
     */
    public void setTouch(View.OnTouchListener onTouchListener) {
        this.searchET.setOnTouchListener(onTouchListener);
    }
    
    
    
    public void setBTNText(String text) {
        this.searchCommit.setText(text);
    }
    
}
