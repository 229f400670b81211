/*
 * Previews, full screen, a list of FileEntity items passed in the Intent, starting at a given
 * position, with a fading "n/total" counter and an exit button. onCreate reads the extras, builds
 * a FileManagerPagerAdapter over the list and the pager, and registers this activity for page
 * changes and clicks. onPageSelected keeps position in step with the visible page, and
 * dispatchTouchEvent uses that position to close the activity on a quick tap over an item of type
 * 1.
 */
package com.ralteto.flygaokao.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.view.adapter.FileManagerPagerAdapter;
import com.ralteto.flygaokao.view.entity.FileEntity;

import java.util.ArrayList;

public class FileManagerActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ArrayList<FileEntity> entities = new ArrayList<FileEntity>();
	private FileManagerPagerAdapter myGalleryAdapter;
	private ViewPager previewViewPager;
	/**
	 * Index of the visible page. It starts from the "position" extra, 0 by default, and follows
	 * onPageSelected.
	 */
	private int position = 0;

	private ImageButton preview_ivbtn_exit;
	private TextView image_preview_tv_num;

	/**
	 * Down point and time of the current gesture, used to tell a tap from a drag.
	 */
	private float startX;
	private float startY;
	private long dowTIme = 0;
	private long upTime = 0;

	private Runnable mLongPressRunnable;
	/**
	 * Stays true until the finger moves more than 10 px from the down point.
	 */
	private boolean pushStatus = true;
	private Button imagePreviewDelete;
	private int isDeletet = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus(false);
		setContentView(R.layout.imagepreview);
		isDeletet = getIntent().getIntExtra("NotDeleted", 0);

		// The cast requires the "entity" extra to be a serializable ArrayList of FileEntity; the
		// touch check and the counter then read from it.
		entities = (ArrayList<FileEntity>) getIntent().getSerializableExtra(
				"entity");
		position = getIntent().getIntExtra("position", 0);
		previewViewPager = (ViewPager) findViewById(R.id.previewViewPager);

		myGalleryAdapter = new FileManagerPagerAdapter(this, entities,
				previewViewPager);
		previewViewPager.setAdapter(myGalleryAdapter);
		// Leaves a 10 px gap between pages.
		previewViewPager.setPageMargin(10);
		previewViewPager.setCurrentItem(position);
		imagePreviewDelete = (Button) findViewById(R.id.imagePreviewDelete);
		imagePreviewDelete.setOnClickListener(this);
		imagePreviewDelete.setVisibility(View.GONE);

		previewViewPager.setOnPageChangeListener(this);
		preview_ivbtn_exit = (ImageButton) findViewById(R.id.preview_ivbtn_exit);
		preview_ivbtn_exit.setOnClickListener(this);
		image_preview_tv_num = (TextView) findViewById(R.id.image_preview_tv_num);
		// The counter is set here by hand for the first page, because setCurrentItem ran before
		// this activity was registered as the page listener.
		setTextViewNum(position);

		mLongPressRunnable = new Runnable() {

			@Override
			public void run() {
			}
		};

		mfinsish = new Runnable() {

			@Override
			public void run() {
				FileManagerActivity.this.finish();
			}
		};

	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// & ~bits clears only the translucent-status flag and leaves the other window flags as
			// they are.
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			pushStatus = true;
			startX = ev.getX();
			startY = ev.getY();
			dowTIme = System.currentTimeMillis();
			upTime = 0L;
			// The long-press runnable is posted 800 ms after the down event and removed on a move
			// or release, so it runs only for a still press held that long.
			previewViewPager.postDelayed(mLongPressRunnable, 800);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving more than 10 px on either axis marks the gesture as a drag.
			if (Math.abs(ev.getX() - startX) > 10
					|| Math.abs(ev.getY() - startY) > 10) {
				pushStatus = false;
				previewViewPager.removeCallbacks(mLongPressRunnable);
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			upTime = System.currentTimeMillis();
			// A release closes the activity when it comes within 300 ms, movement is under 3 px on
			// at least one axis, and the current item's type is 1. For example, down at (100,200)
			// and up 150 ms later at (140,201): dy is 1, so the activity finishes.
			if (upTime - dowTIme < 300
					&& (Math.abs(ev.getX() - startX) < 3
					|| Math.abs(ev.getY() - startY) < 3)
					&& entities.get(position).getType() == 1)
				finish();

			previewViewPager.removeCallbacks(mLongPressRunnable);
			dowTIme = 0L;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && pushStatus == true) {
		}

		// The event always goes on to normal dispatch, so the pager still receives swipes and
		// taps.
		return super.dispatchTouchEvent(ev);
	}

	public void showDialog() {

	}

	private void setTextViewNum(int num) {
		// num + 1 is added as numbers before the string is built, so index 0 of 5 items reads
		// "1/5".
		image_preview_tv_num.setText(num + 1 + "/" + entities.size());
		AnimationToAlpha();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void AnimationToAlpha() {
		// 将textview在2秒内完成透明度的动画
		ObjectAnimator oa = ObjectAnimator.ofFloat(image_preview_tv_num,
				"alpha", 1f, 0f);
		oa.setDuration(2000);// 设置动画时间
		oa.start();// 启动动画
	}

	@Override
	public void onClick(View v) {
		// Only the exit button is handled; any other id falls through the switch.
		switch (v.getId()) {
		case R.id.preview_ivbtn_exit:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int num) {
		// Keeps position current for the tap check in dispatchTouchEvent.
		position = num;
		setTextViewNum(num);

	}

	private Runnable mfinsish;

}
