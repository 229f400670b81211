/*
 * Draws a donut chart: decorative rings, one filled wedge per PieData entry sized by its percent,
 * a leader line and label outside each wedge, a white center disc, and optional score, name and
 * property text in the center. onMeasure derives the center and radius that onDraw relies on. The
 * setters only store values and do not invalidate, so changes show on the next draw.
 */
package com.ralteto.flygaokao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ralteto.flygaokao.bean.PieData;

import java.util.LinkedList;

public class MyDountChart extends View {
	private int x;
	private int y;
	private int width;
	private int height;
	private int radius;
	private int left;
	private int top;
	private float angle;
	/**
	 * Private copy filled by setDataSource; onDraw walks it in order.
	 */
	LinkedList<PieData> lPieData;
	private String score;
	private String name;
	private String property;

	/**
	 * Pixels taken off the radius, leaving room outside the pie for the leader lines and labels.
	 */
	private int distance = 90;
	/**
	 * Fraction of the radius covered by the center disc that turns the pie into a ring.
	 */
	private float innerRadius = 0.75f;
	private int outerMostColor = Color.parseColor("#eeeeee");
	private int outLoopColor = Color.parseColor("#f3f3f3");
	private int outLoopBorderColor = Color.parseColor("#f1f1f1");
	private int innerBackgroundColor = Color.WHITE;
	/**
	 * Text sizes in pixels, the unit Paint.setTextSize takes.
	 */
	private int labelSize = 28;
	private int scoreSize = 72;
	private int nameSize = 32;
	private int propertySize = 24;


	public MyDountChart(Context context) {
		super(context);
		initView(context);
	}

	public MyDountChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyDountChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context context) {
		lPieData = new LinkedList<PieData>();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		Paint p = new Paint();

		p.setColor(outLoopColor );
		// A filled circle 35 px beyond the radius, overdrawn by a white one 18 px beyond, leaves a
		// 17 px band.
		canvas.drawCircle(x, y, radius + 35, p);
		p.setColor(innerBackgroundColor );
		canvas.drawCircle(x, y, radius + 18, p);


		p.setStyle(Paint.Style.STROKE);
		p.setColor(outerMostColor);
		// width - left equals x + radius when width is even, so these ovals are circles around the
		// center; a 180 degree start with a 360 degree sweep draws a full outline.
		RectF oval1 = new RectF(left - 35, top - 35, width - left + 35, top
				+ radius * 2 + 35);
		canvas.drawArc(oval1, 180, 360, false, p);

		RectF oval2 = new RectF(left - 20, top - 20, width - left + 20, top
				+ radius * 2 + 20);
		p.setStrokeWidth(1);
        p.setColor(outLoopBorderColor);
		canvas.drawArc(oval2, 180, 360, false, p);

		p.setStyle(Paint.Style.FILL);
		RectF rect = new RectF(left, top, width - left, top + radius * 2);
		int pdCount = 0;
		for (PieData pd : lPieData) {

			// Zero-percent entries draw nothing and are not counted, so the next entry takes the
			// first-slice start angle.
			if (pd.getPercent() == 0)
				continue;
			if (pdCount == 0) {
				// center the first slice around the 180 degree position
				angle = (float) (lPieData.size() > 0 ? 180 + pd.getPercent() * 90 : 270);
			}

			p.setColor((pd.getColor()));
			float sweepAngle = getSweepAngle(pd.getPercent());
			canvas.drawArc(rect, angle, sweepAngle, true, p);

			// The label is drawn in the slice color still set on the paint.
			drawLabel(angle + sweepAngle / 2, pd.getLabel(), canvas, p);

			p.setColor(innerBackgroundColor);
			p.setStrokeWidth(2);

			// White radial lines mark both edges of every slice after the first; when the percents
			// sum to 1, the last end line falls on the first slice's start.
			if (pdCount > 0) {
				double startRadian = getRadian(angle);
				// left + radius * (1 + cos) equals x + radius * cos, a point on the pie's rim.
				int X1 = (int) (radius * (1 + Math.cos(startRadian))) + left;
				int Y1 = (int) (radius * (1 + Math.sin(startRadian))) + top;
				canvas.drawLine(x, y, X1, Y1, p);
			}

			angle += sweepAngle;

			if (pdCount > 0) {
				double endRadian = getRadian(angle);
				int X2 = (int) (radius * (1 + Math.cos(endRadian))) + left;
				int Y2 = (int) (radius * (1 + Math.sin(endRadian))) + top;
				canvas.drawLine(x, y, X2, Y2, p);

			}

			pdCount ++;
		}

		p.setStyle(Paint.Style.FILL);
		p.setColor(innerBackgroundColor);
		canvas.drawCircle(x, y, radius * innerRadius, p);

		if (score != null && !score.equals("")) {
			p.setColor(Color.parseColor("#1c1c1e"));
			p.setTypeface(Typeface.DEFAULT_BOLD);
			p.setStyle(Paint.Style.FILL);
			p.setTextSize(scoreSize);
			float scoreLength = p.measureText(score) / 2;
			// scoreLength is half the score's width, so the score is centered and the suffix
			// starts 10 px past its end.
			canvas.drawText(score, x - scoreLength, y - 10, p);
			p.setTextSize(28);
			canvas.drawText("分", x + scoreLength + 10, y - 10, p);
		}

		if (name != null && !name.equals("")) {
			p.setColor(Color.parseColor("#5F5F5F"));
			p.setStyle(Paint.Style.FILL);
			p.setTypeface(android.graphics.Typeface.SANS_SERIF);
			p.setTextSize(nameSize);
			canvas.drawText(name, x - p.measureText(name) / 2, y + radius
					* innerRadius * 0.3f, p);
		}
		if (property != null && !property.equals("")) {
			p.setColor(Color.parseColor("#5F5F5F"));
			p.setStyle(Paint.Style.FILL);
			p.setTextSize(propertySize);
			canvas.drawText(property, x - p.measureText(property) / 2, y
					+ radius * innerRadius * 0.6f, p);
		}
	}


	/**
	 * Draws a leader line from the rim at the slice's middle angle to a point 50 px further out.
	 * It then draws a horizontal line as long as the label plus 10 px, pointing outward (right
	 * when cos is nonnegative, left otherwise). The label sits above that line, with a 7 px square
	 * 8 px past its end. The bold typeface set here stays on the paint.
	 */
	private void drawLabel(float roundAngle, String label, Canvas canvas,
			Paint p) {
		p.setStrokeWidth(2);
		double Roundradian = getRadian(roundAngle);

		int X1 = (int) (radius * (1 + Math.cos(Roundradian))) + left;
		int Y1 = (int) (radius * (1 + Math.sin(Roundradian))) + top;

		// These simplify to x + (radius + 50) * cos and y + (radius + 50) * sin.
		int X2 = (int) ((radius + 50) * (1 + Math.cos(Roundradian))) + left
				- 50;
		int Y2 = (int) ((radius + 50) * (1 + Math.sin(Roundradian))) + top - 50;

		canvas.drawLine(X1, Y1, X2, Y2, p);

		p.setTextSize(labelSize);
		int num = Math.cos(Roundradian) >= 0 ? 1 : -1;
		float length = (int) p.measureText(label);
		float X3 = (10 + length) * num + X2;
		canvas.drawLine(X2, Y2, X3, Y2, p);

		p.setTypeface(Typeface.DEFAULT_BOLD);
		// On the right side the text ends at X3; on the left it starts at X3 and ends 10 px before
		// X2.
		canvas.drawText(label, (num == 1 ? (X3 - length) : X3), Y2 - 8, p);

		int margin = 8;
		float X4 = X3 + num * margin;
		canvas.drawRect((float) (X4 - 3.5), Y2 - 3.5f, X4 + 3.5f, Y2 + 3.5f, p);
	}

	/**
	 * Uses getMeasuredWidth()/getMeasuredHeight(), the size just measured. Example: 1080x900 gives x 540, y
	 * 470, radius 450 - 35 - 90 = 325, left 215, top 145.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		x = width / 2;
		y = (height + 40) / 2;
		radius = (width > height ? height / 2 : width / 2) - 35;
		radius = radius - distance;
		top = y - radius;
		left = x - radius;
	}

	/**
	 * Converts degrees to radians for Math.cos and Math.sin, using 3.14 for pi: 180 gives 3.14.
	 */
	private double getRadian(double roundAngle2) {
		return 3.14 * roundAngle2 / 180;
	}


	/**
	 * Percent is a fraction of the full circle: 0.25 gives 90 degrees.
	 */
	private float getSweepAngle(double percent) {
		return (float) (360 * percent);
	}

	public void setDataSource(LinkedList<PieData> lPieData) {
		// Replaces the entries with those of the given list; the PieData objects are shared, not
		// copied, and a null list throws.
		this.lPieData.clear();
		this.lPieData.addAll(lPieData);
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setScoreSize(int scoreSize) {
		this.scoreSize = scoreSize;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameSize(int nameSize) {
		this.nameSize = nameSize;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setPropertySize(int propertySize) {
		this.propertySize = propertySize;
	}

}
