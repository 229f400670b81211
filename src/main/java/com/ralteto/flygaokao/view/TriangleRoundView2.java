/*
 * Draws three circles at the corners of a triangle, joined by outline edges, and reports a touch
 * on each circle to its own listener. Circle 0 shows the student's score, circle 1 the entries of
 * CData and circle 2 those of IData; each shows a question mark when its data is empty. onMeasure
 * rebuilds the rs list each time it runs, so onDraw and onTouchEvent depend on measurement having
 * happened first. onDraw reads the student on every pass, so setStudent has to be called before
 * the first draw. None of the setters invalidates the view, so new data appears at the next
 * redraw.
 */
package com.ralteto.flygaokao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.lectureroom.bean.StudentReckon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DrawAllocation")
public class TriangleRoundView2 extends View {

	/**
	 * Keys into the two maps: CData is read with SORT and TRAIT, IData with AREA, SPEAIALTY and
	 * SORT.
	 */
	public static final String SORT = "category";
    public static final String AREA = "region";
    public static final String SPEAIALTY = "profession";
	public static final String TRAIT = "personality";
	
    private int width;
	private int height;
	/**
	 * Centre of the triangle, set in onMeasure; _y is shifted below the view's middle.
	 */
	private float _x;
	private float _y;
	/**
	 * Index 0 is the top circle, 1 the lower right and 2 the lower left; drawing and hit-testing
	 * address them only by these indexes.
	 */
	private List<Round> rs;
	/**
	 * Distance from the triangle centre to each circle centre: four sevenths of the smaller
	 * half-dimension of the view.
	 */
	private float radius;
	private Paint p;
	private int triangleBorderColor = Color.parseColor("#f2f2f2");
	private Canvas mCanvas;
	/**
	 * Base size for the smaller lines; the captions under the circles use textSize + 8.
	 */
	private float textSize = 26f;
	private StudentReckon student;
	private scoreOnClickListener scoreClickListener;
	private purposeOnClickListener purposeClickListener;
	private personalityOnClickListener personalityClickListener;
	private Map<String,String> IData;
	private Map<String,String> CData;

	/**
	 * Centre, radius, empty-state fill colour and the caption drawn under one circle.
	 */
	private class Round{
		float x;
		float y;
		float radius;
		int color;
		String type = "";
	}
	
	/**
	 * Only stores the student; onDraw reads it on every pass.
	 */
	public void setStudent(StudentReckon student) {
		this.student = student;
	}
	
	public TriangleRoundView2(Context context) {
		super(context);
		initView(context);
	}
	
	public TriangleRoundView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TriangleRoundView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context) {
		setBackgroundColor(Color.WHITE);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Kept so drawCharacter and drawIntention draw on this pass's canvas. Both use mCanvas
		// and p, so call them only from onDraw.
		mCanvas = canvas;
		p = new Paint();
		p.setColor(triangleBorderColor);
		p.setStrokeWidth(2f);
		p.setStyle(Paint.Style.STROKE);

		// The edges run through the three circle centres, and the filled circles drawn afterwards
		// cover the parts inside them, leaving only the connecting segments visible.
		Path path = new Path();
		path.moveTo(rs.get(0).x, rs.get(0).y);
		path.lineTo(rs.get(1).x, rs.get(1).y);
		path.lineTo(rs.get(2).x, rs.get(2).y);
		path.close();
		canvas.drawPath(path, p);
		
		p.setStyle(Paint.Style.FILL);
		p.setColor(rs.get(0).color);
		canvas.drawCircle(rs.get(0).x, rs.get(0).y, rs.get(0).radius, p);
		
		p.setColor(Color.parseColor("#7F7F7F"));
		p.setTextSize(textSize + 8);
		// The caption baseline sits 18 px plus one caption height below the circle's bottom edge.
		canvas.drawText(rs.get(0).type, rs.get(0).x - p.measureText(rs.get(0).type)/2, rs.get(0).y + rs.get(0).radius + 18 + (textSize + 8), p);
		
		// An empty score string selects the question mark centred on the circle; any other value
		// is drawn as text instead.
		if (student.getScore().equals("")) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.question_mark);
			mCanvas.drawBitmap(bitmap, rs.get(0).x - bitmap.getWidth()/2, 
			rs.get(0).y - bitmap.getHeight()/2, p);
		} else {
			p.setColor(Color.WHITE);
			p.setTextSize(48);
			// The score is centred horizontally with its baseline on the circle centre; the
			// local—subject line sits 0.4 radius lower.
			canvas.drawText(student.getScore(), rs.get(0).x - p.measureText(student.getScore())/2, rs.get(0).y, p);

			p.setTextSize(textSize);

			canvas.drawText(student.getLocal() + "—" + student.getSubject(), rs.get(0).x - p.measureText(student.getLocal() + "—" + student.getSubject())/2, 
					rs.get(0).y + (int)(rs.get(0).radius * 0.4), p);
			
		}
		drawCharacter();

		drawIntention();
	}
	
	/**
	 * Draws circle 1's caption. When CData has entries it fills the circle and places the editing
	 * icon near its bottom edge, the SORT value large above the centre and TRAIT, if present, in
	 * between. A null or empty CData gives the plain circle with a question mark. It reads mCanvas
	 * and p, so it only works inside onDraw.
	 */
	public void drawCharacter() {
		p.setColor(Color.parseColor("#7F7F7F"));
		p.setTextSize(textSize + 8);
		mCanvas.drawText(rs.get(1).type, rs.get(1).x - p.measureText(rs.get(1).type)/2, rs.get(1).y + rs.get(1).radius + 18 + (textSize + 8), p);
		
		if (CData != null && CData.size() != 0) {
			p.setColor(Color.parseColor("#95C146"));
			mCanvas.drawCircle(rs.get(1).x, rs.get(1).y, rs.get(1).radius, p);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.editing);
		    mCanvas.drawBitmap(bitmap, rs.get(1).x - bitmap.getWidth()/2, 
		    		rs.get(1).y + rs.get(1).radius - bitmap.getHeight() - 10, p);
		    p.setColor(Color.WHITE);
		    p.setTextSize(42);
		    mCanvas.drawText(CData.get(SORT), rs.get(1).x - p.measureText(CData.get(SORT))/2, rs.get(1).y - 20, p);
		    p.setTextSize(textSize);
		    if (CData.get(TRAIT) != null) {
		    	// Baseline: the SORT line at y - 20, plus half the gap from there to the icon top
		    	// (radius - bitmap height - 10 below centre, + 20), plus half a text height.
		    	mCanvas.drawText(CData.get(TRAIT), rs.get(1).x - p.measureText(CData.get(TRAIT))/2, 
		    			rs.get(1).y - 20 + 
		    			(int)(rs.get(1).radius - bitmap.getHeight() - 10 + 20) / 2 + textSize/2, p);
		    }
		} else {
			p.setColor(rs.get(1).color);
			mCanvas.drawCircle(rs.get(1).x, rs.get(1).y, rs.get(1).radius, p);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.question_mark);
		    mCanvas.drawBitmap(bitmap, rs.get(1).x - bitmap.getWidth()/2, 
		    		rs.get(1).y - bitmap.getHeight()/2, p);
		}
	}

	/**
	 * Draws circle 2 like drawCharacter, but the large text is the count of IData entries, of any
	 * key, with up to two lines built from AREA, SPEAIALTY and SORT below it.
	 */
	public void drawIntention() {
		p.setColor(Color.parseColor("#7F7F7F"));
		p.setTextSize(textSize + 8);
		mCanvas.drawText(rs.get(2).type, rs.get(2).x - p.measureText(rs.get(2).type)/2, rs.get(2).y + rs.get(2).radius + 18 + (textSize + 8), p);
		if (IData != null && IData.size() != 0) {
			p.setColor(Color.parseColor("#4DBEE6"));
			mCanvas.drawCircle(rs.get(2).x, rs.get(2).y, rs.get(2).radius, p);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.editing);
		    mCanvas.drawBitmap(bitmap, rs.get(2).x - bitmap.getWidth()/2, 
		    		rs.get(2).y + rs.get(2).radius - bitmap.getHeight() - 10, p);
		    p.setColor(Color.WHITE);
		    p.setTextSize(48);
		    mCanvas.drawText(String.valueOf(IData.size()), rs.get(2).x - p.measureText(String.valueOf(IData.size()))/2, rs.get(2).y - 20, p);
		    p.setTextSize(textSize);
		    // Builds at most two lines. AREA and SPEAIALTY always share the first line. SORT joins
		    // that line when only one of them is present, forms it alone when neither is, and
		    // becomes a second line when both are. Example: all three present gives ["area
		    // profession", "sort"].
		    List<String> strs = new ArrayList<String>();
		    int num = 0;
		    if (IData.get(AREA) != null) {
		    	strs.add(IData.get(AREA));
		    	num ++;
		    }
		    if (IData.get(SPEAIALTY) != null) {
		    	if (num > 0) {
					String d = strs.get(0) + " " + IData.get(SPEAIALTY);
					strs.clear();
					strs.add(d);
				} else {
					strs.add(IData.get(SPEAIALTY));
				}
				num ++;
		    }
		    if (IData.get(SORT) != null) {
		    	switch (num) {
				case 0:
					strs.add(IData.get(SORT));
					break;
				case 1:
					String d = strs.get(0) + " " + IData.get(SORT);
					strs.clear();
					strs.add(d);
					break;
				case 2:
					strs.add(IData.get(SORT));
					break;
				default:
					break;
				}
		    }

		    // Spreads n lines through the gap between the count's baseline and the icon top. Line
		    // i sits at i/(n+1) of the gap left after removing n text heights, plus i text
		    // heights; the gap is truncated to int and divided with integer division.
		    for (int i = 1; i <= strs.size(); i++) {
		    	mCanvas.drawText(strs.get(i - 1), rs.get(2).x - p.measureText(strs.get(i - 1))/2,
		    			rs.get(2).y - 20 + 
		    			(int)(rs.get(2).radius - bitmap.getHeight() - 10 + 20 - (textSize*strs.size()))*i/(strs.size() + 1) + textSize*i, p);
			}
			    
		} else {
			p.setColor(rs.get(2).color);
			mCanvas.drawCircle(rs.get(2).x, rs.get(2).y, rs.get(2).radius, p);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.question_mark);
		    mCanvas.drawBitmap(bitmap, rs.get(2).x - bitmap.getWidth()/2, 
		    		rs.get(2).y - bitmap.getHeight()/2, p);
		}
	}

	/**
	 * Recomputes the geometry whenever measurement happens. Example for 700×600: _x = 350, _y =
	 * 300 and radius = 300·4/7 ≈ 171.4. _y then becomes ≈ 342.8, which puts circle 0 at y ≈ 171.4
	 * and circles 1 and 2 at y ≈ 428.5, a span centred on 300.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
		_x = width/2;
		_y = height/2;
		radius = (_x > _y ? _y : _x) * 4 / 7;
		// Moves the centre down by about a quarter of radius. The top circle is a full radius
		// above the centre but the bottom ones only half a radius below, so this centres the
		// triangle vertically.
		_y = (float)(_y + radius * (1 - Math.cos(getRadian(60))) / 2);
		initData();
	}
	
	/**
	 * Each circle's radius is half the centre distance (radius·cos 60). Neighbouring centres are
	 * about radius·1.73 apart, so the circles never overlap.
	 */
	private void initData() {
		rs = new ArrayList<Round>();
		Round r0 = new Round();
		r0.x = _x;
		r0.y = _y - radius;
		r0.radius = (float)(radius * Math.cos(getRadian(60)));
		r0.color = Color.parseColor("#B7C5C8");
		r0.type = "成绩";
		

		Round r1 = new Round();
		r1.x = (float) (_x + (radius * Math.cos(getRadian(30))));
		r1.y = (float) (_y + (radius * Math.sin(getRadian(30))));
		r1.radius = (float)(radius * Math.cos(getRadian(60)));
		r1.color = Color.parseColor("#E1E5E6");
		r1.type = "性格";
		
		Round r2 = new Round();
		r2.x = (float) (_x - (radius * Math.cos(getRadian(30))));
		r2.y = (float) (_y + (radius * Math.sin(getRadian(30))));
		r2.radius = (float)(radius * Math.cos(getRadian(60)));
		r2.color = Color.parseColor("#E1E5E6");
		r2.type = "意向";
			
		rs.add(r0);

		rs.add(r1);
		rs.add(r2);
	}

	/**
	 * Converts degrees to radians using 3.14 for pi, so the trigonometric results are close to,
	 * not exactly, the standard values.
	 */
	private double getRadian(double angle) {
		return 3.14*angle/180;
	}

	/**
	 * Only ACTION_DOWN is examined, so a listener fires on first contact rather than on release.
	 * The touch goes to the first circle, in order 0, 1, 2, whose listener is set and whose
	 * squared distance from the touch point is within its radius squared. The local _x and _y
	 * shadow the centre fields.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float _x = event.getX();
				float _y = event.getY();
				if (scoreClickListener != null &&
						(_x - rs.get(0).x)*(_x - rs.get(0).x) + (_y-rs.get(0).y)*(_y-rs.get(0).y) <= rs.get(0).radius * rs.get(0).radius) {
					scoreClickListener.onClick();
				} else if (personalityClickListener != null &&
						(_x - rs.get(1).x)*(_x - rs.get(1).x) + (_y-rs.get(1).y)*(_y-rs.get(1).y) <= rs.get(1).radius * rs.get(1).radius) {
					personalityClickListener.onClick();
				} else if (purposeClickListener != null &&
						(_x - rs.get(2).x)*(_x - rs.get(2).x) + (_y-rs.get(2).y)*(_y-rs.get(2).y) <= rs.get(2).radius * rs.get(2).radius) {
					purposeClickListener.onClick();
				}
				break;

			default:
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * One single-method callback per circle: score for circle 0, personality for circle 1 and
	 * purpose for circle 2.
	 */
	public interface scoreOnClickListener {

		public void onClick();
	}
	public interface purposeOnClickListener {

		public void onClick();
	}
	public interface personalityOnClickListener {
		public void onClick();
	}
	public void setScoreClickListener(scoreOnClickListener scoreClickListener) {
		this.scoreClickListener = scoreClickListener;
	}
	public void setPurposeClickListener(purposeOnClickListener purposeClickListener) {
		this.purposeClickListener = purposeClickListener;
	}
	public void setPersonalityClickListener(personalityOnClickListener personalityClickListener) {
		this.personalityClickListener = personalityClickListener;
	}

	public void setIData(Map<String,String> iData) {
		IData = iData;
	}
	
	/**
	 * Creates and keeps an empty map on first use, so callers can fill the returned map directly
	 * and drawIntention reads those same entries.
	 */
	public Map<String,String> getIData() {
		if (IData == null) {
			IData = new HashMap<String,String>();
		}
		return IData;
	}

	public void setCData(Map<String,String> cData) {
		CData = cData;
	}

}
