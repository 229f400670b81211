/*
 * Lays out three round child views at the corners of a triangle on a white background and draws a
 * thin light-grey outline joining their centres. The constructors fix a centre and radius from the
 * width. initData computes the three corner points into rs in the order top, left, right. initView
 * then places each child so its centre falls on its point. onDraw and onTouchEvent reuse the same
 * rs points, and a press inside a corner's circle calls that corner's listener; the remaining
 * public methods forward text, colours, images, sizes and state to the matching child.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

// 三个圆点组成的三角
public class TriangleRoundView extends FrameLayout {

	public static final String SORT = "category";
	public static final String TRAIT = "personality";
	public static final String SPEAIALTY = "profession";
	public static final String AREA = "region";
	public static final String KEY_TOP = "top";
	public static final String KEY_RIGHT = "right";
	public static final String KEY_LEFT = "left";

	/**
	 * Four sevenths of the smaller half-dimension; it is read only to shift _y down in initView.
	 */
	private float radius;
	private float width;
	private float height;

	/**
	 * Centre of the triangle: _x is half the width, and _y is half the height, moved down in
	 * initView.
	 */
	private float _x;
	private float _y;

	private int triangleBorderColor = Color.parseColor("#f2f2f2");

	/**
	 * Corner points in fixed order, index 0 top, 1 left, 2 right; initView, onDraw and
	 * onTouchEvent all index into it by that order.
	 */
	private List<Round> rs;

	/**
	 * Children in the same order as rs: top sits on rs[0], left on rs[1], right on rs[2].
	 */
	private MyRoundView top;
	private MyRoundView left;
	private MyRoundView right;

	private Context mContext;

	/**
	 * 显示自定义尺寸的view
	 * 
	 * @param context
	 * @param size
	 */
	public TriangleRoundView(Context context, int size) {
		super(context);
		this.width = size;
		this.height = size;
		mContext = context;
		initView(context);
	}

	public TriangleRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without an explicit size, the screen width is used for both width and height.
		this.width = context.getResources().getDisplayMetrics().widthPixels;
		this.height = this.width;
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		_x = width / 2;
		_y = height / 2;

		// With size 700, _x and _y are 350 and radius is 350 * 4 / 7 = 200.
		radius = (_x > _y ? _y : _x) * 4 / 7f;

		// Moves the centre down by radius * (1 - cos 60°) / 2, about radius / 4; with size 700, _y
		// goes from 350 to about 400.
		_y = (float) (_y + radius * (1 - Math.cos(getRadian(60))) / 2);

		// Width must be non-zero here, because the child setup below reads rs and only initData
		// creates it.
		if (width != 0) {
			initData();
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Each child is built with its corner's radius truncated to int, so 116.67 becomes 116.
		top = new MyRoundView(mContext, (int) (rs.get(0).radius));
		top.setLayoutParams(params);

		left = new MyRoundView(mContext, (int) (rs.get(1).radius));
		left.setLayoutParams(params);

		right = new MyRoundView(mContext, (int) (rs.get(2).radius));
		right.setLayoutParams(params);

		addView(top);
		addView(left);
		addView(right);

		// The child was given LinearLayout params, but FrameLayout's addView converts params it
		// does not accept into FrameLayout.LayoutParams, which is why this cast holds.
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) top
				.getLayoutParams();
		// The left and top margins are offset by half of getRoundWidth, so a child of that width
		// is centred on its corner point.
		params1.setMargins((int) (rs.get(0).x - top.getRoundWidth() / 2),
				(int) (rs.get(0).y - top.getRoundWidth() / 2), 0, 0);
		top.setLayoutParams(params1);

		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) left
				.getLayoutParams();
		params2.setMargins((int) (rs.get(1).x - left.getRoundWidth() / 2),
				(int) (rs.get(1).y - left.getRoundWidth() / 2), 0, 0);
		left.setLayoutParams(params2);

		FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) right
				.getLayoutParams();
		params3.setMargins((int) (rs.get(2).x - right.getRoundWidth() / 2),
				(int) (rs.get(2).y - right.getRoundWidth() / 2), 0, 0);
		right.setLayoutParams(params3);

         // Setting a background also makes this ViewGroup run onDraw, which a ViewGroup with no
         // background normally skips.
         setBackgroundColor(Color.parseColor("#ffffff"));  
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setColor(triangleBorderColor);
		p.setStrokeWidth(2);
		p.setStyle(Paint.Style.STROKE);

		Path path = new Path();
		path.moveTo(rs.get(0).x, rs.get(0).y);
		path.lineTo(rs.get(1).x, rs.get(1).y);
		path.lineTo(rs.get(2).x, rs.get(2).y);
		path.close();

		canvas.drawPath(path, p);
	}

	/**
	 * Only stores the values. initView has already used width and height, so the points and child
	 * positions are not recomputed here.
	 */
	public void setMetric(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * With width 700 and _y about 400, this gives top (350, 198), left (175, 501) and right (525,
	 * 501), each with radius 116.67.
	 */
	private void initData() {
		rs = new ArrayList<Round>();
		Round r1 = new Round();
		r1.x = _x;
		// The top point is width / (4 cos 30°), about 0.289 * width, above the centre; for 700
		// that is 400 - 202 = 198.
		r1.y = (float) (_y - width / (4 * Math.cos(getRadian(30))));
		r1.radius = 3 * width / 18;
		r1.color = Color.parseColor("#B7C5C8");

		r1.type = "成绩";

		Round r2 = new Round();
		// The right corner is three quarters across and width * tan 30° / 4 below the centre: for
		// 700, x = 525 and y = 400 + 101 = 501.
		r2.x = 3 * width / 4;
		r2.y = (float) (_y + width * Math.tan(getRadian(30)) / 4);
		r2.radius = 3 * width / 18;
		r2.color = Color.parseColor("#E1E5E6");
		r2.type = "性格";

		Round r3 = new Round();
		r3.x = width / 4;
		r3.y = (float) (_y + width * Math.tan(getRadian(30)) / 4);
		r3.radius = 3 * width / 18;
		r3.color = Color.parseColor("#E1E5E6");
		r3.type = "意向";

		// Added as top, then r3 on the left, then r2 on the right, giving the index order the rest
		// of the class depends on.
		rs.add(r1);
		rs.add(r3);
		rs.add(r2);

	}

	/**
	 * 将degree的角度转化为弧度
	 * 
	 * @param degree
	 * @return
	 */
	private double getRadian(double degree) {
		// Multiplies by 3.14 in place of π, so 60 becomes 1.0467 and 30 becomes 0.5233.
		return 3.14 * degree / 180;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touch: {
			// Only the press itself is tested, so a listener fires on touch down, before any lift
			// or move.
			if (event.getAction() == event.ACTION_DOWN) {
				float x = event.getX();
				float y = event.getY();

				if (scoreClickListener != null) {
					// Compares squared distance to squared radius, which avoids a square root. For
					// example, a press at (350, 250) against top (350, 198) gives 52² = 2704 ≤
					// 116.67² ≈ 13611, so it is a hit.
					if ((x - rs.get(0).x) * (x - rs.get(0).x) + (y - rs.get(0).y)
							* (y - rs.get(0).y) <= rs.get(0).radius
							* rs.get(0).radius) {
						scoreClickListener.onClick();
						// Leaving the labelled block means one press calls at most one listener,
						// with top checked first, then left, then right.
						break touch;
					}
				}
				// Index 1 is the left corner.
				if (personalityClickListener != null) {
					if ((x - rs.get(1).x) * (x - rs.get(1).x) + (y - rs.get(1).y)
							* (y - rs.get(1).y) <= rs.get(1).radius
							* rs.get(1).radius) {
						personalityClickListener.onClick();
						break touch;
					}
				}
				// Index 2 is the right corner.
				if (purposeClickListener != null) {
					if ((x - rs.get(2).x) * (x - rs.get(2).x) + (y - rs.get(2).y)
							* (y - rs.get(2).y) <= rs.get(2).radius
							* rs.get(2).radius) {
						purposeClickListener.onClick();
					}
				}
			}
		}

		Log.e("==TouchEvent==", super.onTouchEvent(event) + "--");

		// The result comes from FrameLayout's own handling; the listeners above have already fired
		// whatever it returns.
		return super.onTouchEvent(event);

	}

	private class Round {
		/**
		 * x and y are the centre in this view's pixels, and radius is both the hit radius and the
		 * basis for the child's size.
		 */
		float x, y, radius;
		String type = "";
		int color;
	}

	/**
	 * A null listener means presses on that circle are ignored in onTouchEvent.
	 */
	private scoreOnClickListener scoreClickListener;

	private purposeOnClickListener purposeClickListener;

	private personalityOnClickListener personalityClickListener;

	// 成绩圆点点击事件
	public interface scoreOnClickListener {
		public void onClick();
	}

	// 意向圆点点击事件
	public interface purposeOnClickListener {
		public void onClick();
	}

	// 性格圆点点击事件
	public interface personalityOnClickListener {
		public void onClick();
	}

	public void setScoreClickListener(
			scoreOnClickListener scoreClickListener) {
		this.scoreClickListener = scoreClickListener;
	}

	public void setPurposeClickListener(
			purposeOnClickListener purposeClickListener) {
		this.purposeClickListener = purposeClickListener;
	}

	public void setPersonalityClickListener(
			personalityOnClickListener personalityClickListener) {
		this.personalityClickListener = personalityClickListener;
	}

	/**
	 * 设置上方的圆点监听器
	 */
	public void setTopRoundOnClickListener(View.OnClickListener l) {
		// Goes to the child view itself, separate from the press listeners that onTouchEvent
		// calls.
		top.setRoundOnClickListener(l);
	}

	/**
	 * 设置左边的圆点监听器
	 */
	public void setLeftRoundOnClickListener(View.OnClickListener l) {
		left.setRoundOnClickListener(l);
	}

	/**
	 * 设置右边的圆点监听器
	 */
	public void setRightRoundOnClickListener(View.OnClickListener l) {
		right.setRoundOnClickListener(l);
	}

	/**
	 * 设置上方的考试类别文字
	 * 
	 * @param txt
	 */
	public void setTopTypeText(String txt) {
		// Forwards to the top child; the left and right groups below follow the same pattern for
		// their own child.
		top.setTypeText(txt);
	}

	/**
	 * 设置上方的背景色
	 * 
	 * @param color
	 *            渐变开始颜色
	 */
	public void setTopBgColorBegin(int color) {
		top.setBgColorBegin(color);
	}

	/**
	 * 设置上方的背景色
	 * 
	 * @param color
	 *            渐变结束颜色
	 */
	public void setTopBgColoreEnd(int color) {
		top.setBgColorEnd(color);
	}

	/**
	 * 设置上方的文字
	 * 
	 * @param txt
	 */
	public void setTopText(String txt) {
		top.setText(txt);
	}

	/**
	 * 设置上方中间的文字
	 * 
	 * @param txt
	 */
	public void setTopCenterText(String txt) {
		top.setCenterText(txt);
	}

	/**
	 * 设置上方最底部的图片
	 * 
	 * @param imgId
	 */
	public void setTopBottomImageResource(int imgId) {
		top.setBottomImageResource(imgId);
	}

	/**
	 * 设置上方父View上的图片
	 * 
	 * @param imgId
	 */
	public void setTopNoneImageResource(int imgId) {
		top.setNoneImageResource(imgId);
	}

	/**
	 * 设置左边的考试类别文字
	 * 
	 * @param txt
	 */
	public void setLeftTypeText(String txt) {
		// Left-child counterpart of the top setters above.
		left.setTypeText(txt);
	}

	/**
	 * 设置左边的背景色
	 * 
	 * @param color
	 *            渐变开始颜色
	 */
	public void setLeftBgColorBegin(int color) {
		left.setBgColorBegin(color);
	}

	/**
	 * 设置左边的背景色
	 * 
	 * @param color
	 *            渐变结束颜色
	 */
	public void setLeftBgColorEnd(int color) {
		left.setBgColorEnd(color);
	}

	/**
	 * 设置左边的文字
	 * 
	 * @param txt
	 */
	public void setLeftText(String txt) {
		left.setText(txt);
	}

	/**
	 * 设置左边中间的文字
	 * 
	 * @param txt
	 */
	public void setLeftCenterText(String txt) {
		left.setCenterText(txt);
	}

	/**
	 * 设置左边最底部的图片
	 * 
	 * @param imgId
	 */
	public void setLeftBottomImageResource(int imgId) {
		left.setBottomImageResource(imgId);
	}

	/**
	 * 设置左外层父view的图片
	 * 
	 * @param imgId
	 */
	public void setLeftNoneImageResource(int imgId) {
		left.setNoneImageResource(imgId);
	}

	/**
	 * 设置右边的考试类别文字
	 * 
	 * @param txt
	 */
	public void setRightTypeText(String txt) {
		// Right-child counterpart of the top setters above.
		right.setTypeText(txt);
	}

	/**
	 * 设置右边的背景色
	 * 
	 * @param color
	 *            渐变开始颜色
	 */
	public void setRightBgColorBegin(int color) {
		right.setBgColorBegin(color);
	}

	/**
	 * 设置右边的背景色
	 * 
	 * @param color
	 *            渐变结束颜色
	 */
	public void setRightBgColorEnd(int color) {
		right.setBgColorEnd(color);
	}

	/**
	 * 设置右边的文字
	 * 
	 * @param txt
	 */
	public void setRightText(String txt) {
		right.setText(txt);
	}

	/**
	 * 设置右边中间的文字
	 * 
	 * @param txt
	 */
	public void setRightCenterText(String txt) {
		right.setCenterText(txt);
	}

	/**
	 * 设置右边最底部的图片
	 * 
	 * @param imgId
	 */
	public void setRightBottomImageResource(int imgId) {
		right.setBottomImageResource(imgId);
	}

	/**
	 * 设置右边父view的图片
	 * 
	 * @param imgId
	 */
	public void setRightNoneImageResource(int imgId) {
		right.setNoneImageResource(imgId);
	}

	/**
	 * 设置三个view的状态
	 * 
	 * @param state
	 */
	public void setCondition(int state) {
		// All three children receive the same state value.
		top.setCondition(state);
		left.setCondition(state);
		right.setCondition(state);
	}

	/**
	 * 设置上方text的字体大小
	 * 
	 * @param textSize
	 */
	public void setTopTextSize(float textSize) {
		// Only the top child's text size changes; the left and right children keep theirs.
		top.setTextSize(textSize);
	}

	/**
	 * 设置左方text的字体大小
	 * 
	 * @param textSize
	 */
	public void setLeftTextSize(float textSize) {
		left.setTextSize(textSize);
	}

	/**
	 * 设置右方text的字体大小
	 * 
	 * @param textSize
	 */
	public void setRightTextSize(float textSize) {
		right.setTextSize(textSize);
	}

}
