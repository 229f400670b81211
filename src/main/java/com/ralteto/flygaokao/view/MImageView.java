/*
 * Shows a Drawable by drawing it into its own rectangle, mDrawableRect, instead of through
 * ImageView's image matrix. The first onDraw fits and centers the drawable and stores that rest
 * position in mRect. onTouchEvent pans the rectangle with one finger and resizes it with a
 * two-finger pinch. A double tap, or a release while the image is below rest size, starts
 * MyAsyncTask, which steps the rectangle toward a target and hands each step to a Handler. After
 * releases and animations, up() pushes edges back to the view border or centers the image, and
 * onMeasure reports the first positive size once to an optional listener.
 */
package com.ralteto.flygaokao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MImageView extends ImageView {

	public interface OnMeasureListener {
		public void onMeasureSize(int width, int height);
	}

	private OnMeasureListener onMeasureListener;

	public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
		this.onMeasureListener = onMeasureListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size is reported only once, and only when a listener is already set; while none is
		// set, status stays true so a later measure can still report.
		if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0 && status) {
			if (onMeasureListener != null) {
				onMeasureListener.onMeasureSize(getMeasuredWidth(),
						getMeasuredHeight());
				status = false;
			}
		}
	}

	public MImageView(Context context) {
		super(context);
		Init(context);
	}

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	private Context mContext;
	private Paint mPaint;

	private Drawable mDrawable;
	/**
	 * Current on-screen bounds of the drawable; drag, pinch, the animation and up() all change it,
	 * and setBounds copies it to the drawable on each draw.
	 */
	private Rect mDrawableRect = new Rect();
	/**
	 * Rest bounds computed once by setBounds; the animation's targets and the release check
	 * compare against it.
	 */
	private Rect mRect = new Rect();
	private GestureDetector tapDetector;

	private float mRation_WH = 0;
	private float mOldX = 0;
	private float mOldY = 0;

	/**
	 * Cleared by the first setBounds call, so drawables set later keep the rectangles computed for
	 * the first one.
	 */
	private boolean isFirst = true;
	/**
	 * mStatus equals this while a finger is down; moveDrag only pans in that state, and ACTION_UP
	 * resets mStatus to 0.
	 */
	private int SINGALDOWN = 1;
	private int mStatus = 0;

	private int offsetWidth = 0;
	private int offsetHeight = 0;

	/**
	 * Finger distance at the previous pinch step; each moveZoom compares against it and then
	 * replaces it.
	 */
	private float beforeLenght;
	private float afterLenght;
	private float scale_temp = 1;

	private enum MODE {
		NONE, DRAG, ZOOM
	}

	private void Init(Context context) {
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(35);

		tapDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					// This detector runs before the switch in onTouchEvent, so a double tap starts
					// the scale animation and the switch never sees that event.
					public boolean onDoubleTap(MotionEvent e) {
						doScaleAnim();
						return true;
					}
				});
	}

	private MODE mode = MODE.NONE;
	private boolean status = true;

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// A missing drawable, or one with zero intrinsic size, draws nothing, which also keeps
			// setBounds from dividing by a zero height.
			if (mDrawable == null || mDrawable.getIntrinsicHeight() == 0
					|| mDrawable.getIntrinsicWidth() == 0)
				return;
			setBounds();
			mDrawable.draw(canvas);
		} catch (Exception e) {
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tapDetector.onTouchEvent(event))
			return true;
		// Masking drops the pointer index bits, so second-finger down and up events match their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStatus = SINGALDOWN;
			mOldX = event.getX();
			mOldY = event.getY();
			mode = MODE.DRAG;
			break;
		case MotionEvent.ACTION_MOVE: {

			if (mode == MODE.DRAG) {
				// While the image is no wider than the view, the move is not consumed and the
				// parent may intercept it, so panning happens only for an image wider than the
				// view.
				if (getWidth() >= mDrawableRect.width()) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
				moveDrag(event);

			}
			if (mode == MODE.ZOOM) {
				getParent().requestDisallowInterceptTouchEvent(true);
				moveZoom(event);

			}
			Log.i("viewlog",
					mDrawableRect.toString() + "width:" + getWidth() + "height:"
							+ getHeight());
			break;
		}
		case MotionEvent.ACTION_UP: {
			// On a release while smaller than rest size in both directions, the task's third mode
			// grows the image back to mRect; otherwise up() aligns the edges.
			if (mDrawableRect.height() < mRect.height()
					&& mDrawableRect.width() < mRect.width()) {
				doScaleAnim();
			} else {
				up();
				invalidate();
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			mStatus = 0;
			mode = MODE.NONE;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = MODE.ZOOM;
			// Starting distance between the first two pointers, the base of the pinch ratio.
			beforeLenght = getDistance(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Leaving a pinch sets mode to NONE, so no panning happens until a new ACTION_DOWN.
			mOldX = event.getX();
			mOldY = event.getY();
			mode = MODE.NONE;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Euclidean distance between pointers 0 and 1; it needs at least two pointers, which holds in
	 * ZOOM mode.
	 */
	float getDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Clamps the rectangle after a gesture. Along an axis where it is larger than the view, an
	 * edge that has moved inside the view is pulled back to the border: with view width 1000 and
	 * rect 50..1550, offsetWidth is -50 and the rect becomes 0..1500. Along an axis where it is
	 * smaller, it is centered and that axis's offset is dropped: width 600 in a 1000 px view gets
	 * left 200.
	 */
	private void up() {
		int left = mDrawableRect.left;
		int top = mDrawableRect.top;
		int bottom = mDrawableRect.bottom;

		offsetWidth = 0;
		offsetHeight = 0;

		if (mDrawableRect.width() > getWidth() && mDrawableRect.left >= 0)
			offsetWidth = -mDrawableRect.left;
		if (mDrawableRect.height() > getHeight() && mDrawableRect.top >= 0)
			offsetHeight = -mDrawableRect.top;

		if (mDrawableRect.width() > getWidth()
				&& mDrawableRect.right <= getWidth())
			offsetWidth = getWidth() - mDrawableRect.right;
		if (mDrawableRect.height() > getHeight()
				&& mDrawableRect.bottom <= getHeight())
			offsetHeight = getHeight() - mDrawableRect.bottom;

		if (mDrawableRect.width() < getWidth()) {
			left = (getWidth() - mDrawableRect.width()) / 2;
			offsetWidth = 0;
			// The vertical edges are unchanged at this point, so the saved top and bottom keep
			// them.
			mDrawableRect.set(left, top, left + mDrawableRect.width(), bottom);
		}
		if (mDrawableRect.height() < getHeight()) {
			top = (getHeight() - mDrawableRect.height()) / 2;
			offsetHeight = 0;
			mDrawableRect.set(mDrawableRect.left, top, mDrawableRect.right, top + mDrawableRect.height());
		}

		mDrawableRect.offset(offsetWidth, offsetHeight);
	}

	/**
	 * Moves the rectangle by the finger's change since the previous event and stores the new
	 * position as the next reference.
	 */
	private void moveDrag(MotionEvent event) {
		if (mStatus == SINGALDOWN) {
			offsetWidth = (int) (event.getX() - mOldX);
			offsetHeight = (int) (event.getY() - mOldY);
			mOldX = event.getX();
			mOldY = event.getY();
			if (mDrawableRect.width() < getWidth())
				offsetWidth = 0;
			if (mDrawableRect.height() < getHeight())
				offsetHeight = 0;
			mDrawableRect.offset(offsetWidth, offsetHeight);


			invalidate();
		}
	}

	/**
	 * Applies one pinch step. Example: a distance change from 200 to 220 gives a gap of 20 and
	 * scale 1.1; a 1000 px wide rect gets disX = (int)(1000 * 0.1) / 4 = 25, so each side moves 25
	 * px and the width grows 5 %. A gap of 5 px or less leaves scale_temp at 1, so disX and disY
	 * are 0.
	 */
	private void moveZoom(MotionEvent event) {
		afterLenght = getDistance(event);
		float gapLenght = afterLenght - beforeLenght;
		if (Math.abs(gapLenght) > 5f) {
			scale_temp = afterLenght / beforeLenght;
		}
		Log.i("viewlog", "gapLenght" + gapLenght);
		int disX = (int) (mDrawableRect.width() * Math
				.abs((1 - scale_temp))) / 4;
		int disY = (int) (mDrawableRect.height() * Math
				.abs((1 - scale_temp))) / 4;
		if (beforeLenght < afterLenght) {
			// Growing stops once the width reaches three times the screen width; the shrink branch
			// below stops at half the screen width.
			if (scale_temp > 1
					&& mDrawableRect.width() < mContext.getResources()
							.getDisplayMetrics().widthPixels * 3) {
				mDrawableRect.set(mDrawableRect.left - disX,
						mDrawableRect.top - disY, mDrawableRect.right + disX,
						mDrawableRect.bottom + disY);
				invalidate();
			}
		} else if (scale_temp < 1
				&& mDrawableRect.width() > mContext.getResources()
						.getDisplayMetrics().widthPixels / 2) {
			mDrawableRect.set(mDrawableRect.left + disX,
					mDrawableRect.top + disY, mDrawableRect.right - disX,
					mDrawableRect.bottom - disY);
			invalidate();
		}
		beforeLenght = afterLenght;
		// Reset so a later step with a small gap does not reuse this ratio.
		scale_temp = 1;
	}

	/**
	 * On the first call, the drawable's intrinsic width goes through dip2px and is capped at the
	 * view width, the height follows the aspect ratio, and the result is centered. Example: a
	 * 400x200 drawable in a 1080x1920 view at density 3 gives 1200, capped to 1080, height 540,
	 * rect (0, 690, 1080, 1230).
	 */
	public void setBounds() {
		if (isFirst) {
			mRation_WH = (float) mDrawable.getIntrinsicWidth()
					/ mDrawable.getIntrinsicHeight();
			int px_w = Math.min(getWidth(), dip2px(mContext,
					mDrawable.getIntrinsicWidth()));
			int px_h = (int) (px_w / mRation_WH);

			int left = (getWidth() - px_w) / 2;
			int top = (getHeight() - px_h) / 2;
			int right = px_w + left;
			int bottom = px_h + top;

			mRect.set(left, top, right, bottom);
			mDrawableRect.set(left, top, right, bottom);
			isFirst = false;
		}
		// Runs on every draw, so rectangle changes from gestures and the animation appear after
		// invalidate.
		mDrawable.setBounds(mDrawableRect);
	}

	public Drawable getMDrawable() {
		return mDrawable;
	}

	/**
	 * Stores the bitmap as mDrawable for this view's own drawing; a null bitmap is ignored and the
	 * current drawable stays.
	 */
	public void setImageBitmap(Bitmap mBitmap) {
		if (mBitmap != null) {
			setMDrawable(new BitmapDrawable(getResources(), mBitmap));
		}
	}

	public void setMDrawable(Drawable mDrawable) {
		this.mDrawable = mDrawable;
		postInvalidate();
	}

	/**
	 * With a rect, the image starts from those bounds and an animation starts at once; MyAsyncTask
	 * picks its mode by comparing rect with mRect.
	 */
	public void setMDrawable(Drawable mDrawable, Rect rect) {
		this.mDrawable = mDrawable;
		postInvalidate();
		if (rect != null) {
			mDrawableRect.set(rect);
			postInvalidate();
			doScaleAnim();
		}
	}

	public void setImageBitmap(Bitmap mBitmap, Rect rect) {
		if (mBitmap != null) {
			setMDrawable(new BitmapDrawable(getResources(), mBitmap), rect);
		}
	}

	/**
	 * Rounds to the nearest pixel: 11 at density 1.5 gives 16.5 + 0.5, cast to 17.
	 */
	public int dip2px(Context context, int dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public void doScaleAnim() {
		// Each call starts a new task with its own snapshot of the rectangle.
		MyAsyncTask myAsyncTask = new MyAsyncTask();
		myAsyncTask.execute();
	}

	/**
	 * Animates mDrawableRect from the snapshot its constructor takes. Mode 1 (exactly rest size)
	 * grows to double the rest width; mode 2 (larger than rest in both directions) shrinks and
	 * snaps to mRect; mode 3 (smaller in both) grows and snaps to mRect. Any other shape sets
	 * change to false, so the loop does nothing and only onPostExecute's up() runs.
	 */
	class MyAsyncTask extends AsyncTask<Void, Integer, Void> {
		private int current_Width;
		private int current_Height;
		private float scale_WH;
		private float STEP = 8;
		private float step_H;
		private float step_V;
		private boolean change = true;
		private int width;

		private int left;
		private int top;
		private int right;
		private int bottom;

		private int status;

		public MyAsyncTask() {
			change = true;
			current_Width = mDrawableRect.width();
			current_Height = mDrawableRect.height();
			scale_WH = (float) current_Height / current_Width;
			// Each tick moves each side 8 px horizontally and 8 times the height-to-width ratio
			// vertically, keeping the aspect ratio: a 1080x540 rect moves 8 and 4.
			step_H = STEP;
			step_V = STEP * scale_WH;

			left = mDrawableRect.left;
			top = mDrawableRect.top;
			right = mDrawableRect.right;
			bottom = mDrawableRect.bottom;

			if (mDrawableRect.height() == mRect.height()
					&& mDrawableRect.width() == mRect.width()) {
				status = 1;
				width = mRect.width() * 2;

			} else if (mDrawableRect.height() > mRect.height()
					&& mDrawableRect.width() > mRect.width()) {
				status = 2;
				width = mRect.width();

			} else if (mDrawableRect.height() < mRect.height()
					&& mDrawableRect.width() < mRect.width()) {
				status = 3;
				width = mRect.width();
			} else {
				change = false;
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			while (change) {

				switch (status) {
				case 1:
					left -= step_H;
					top -= step_V;
					right += step_H;
					bottom += step_V;
					current_Width += step_H * 2;

					// Mode 1 stops at the first tick at or past the target, without snapping: from
					// 1080 the width reaches 2168 after 68 ticks of 16.
					if (current_Width >= width) {
						change = false;
					}

					break;
				case 2:
					left += step_H;
					top += step_V;
					right -= step_H;
					bottom -= step_V;

					current_Width -= step_H * 2;

					if (current_Width <= width) {
						left = mRect.left;
						top = mRect.top;
						right = mRect.right;
						bottom = mRect.bottom;
						change = false;
					}

					break;
				case 3:
					left -= step_H;
					top -= step_V;
					right += step_H;
					bottom += step_V;

					current_Width += step_H * 2;

					if (current_Width >= width) {
						left = mRect.left;
						top = mRect.top;
						right = mRect.right;
						bottom = mRect.bottom;
						change = false;
					}

					break;
				}
				Log.e("jj", "top=" + top + ",bottom=" + bottom + ",left="
						+ left + ",right=" + right);
				// called directly; the handler applies the bounds and redraws on the UI thread
				onProgressUpdate(left, top, right, bottom);
				try {
					// The 5 ms pause paces the ticks.
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		/**
		 * Created with the task, on the Looper of the thread that constructs it; message 1 carries
		 * left, top, right and bottom to apply before redrawing.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					Integer[] v = (Integer[]) msg.obj;
					mDrawableRect.set(v[0], v[1], v[2], v[3]);
					invalidate();
					break;

				}
			};
		};

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Message.obtain(handler, 1, values).sendToTarget();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Aligns the final rectangle the same way as after a finger release.
			up();
			invalidate();
		}

	}
}
