/*
 * Custom view that draws three circles in a triangle, one each for school, ranking and stream, and
 * passes a tap inside a circle to that circle's listener. onMeasure works out the geometry and
 * rebuilds the circle list, and onDraw paints from that list, so drawing and touch handling depend
 * on a measure pass having run first. Each circle shows the value stored in the data map under its
 * matching key, with an edit icon. When that value is missing or empty, it shows a prompt and a
 * question-mark icon instead.
 */
package com.ralteto.flygaokao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralteto.flygaokao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大学总评内容显示
 */
@SuppressLint("DrawAllocation")
public class SchoolWorkAppraisalView extends View {
    private Paint paint;
    private int triangleBorderColor = Color.parseColor("#f2f2f2");
    private List<Round> rounds;
    /**
     * Base text size in pixels. Labels are drawn at textSize + 8, prompts at textSize - 4, and
     * stored values at a fixed 36.
     */
    private float textSize = 28;
    public final static String KEY_SCHOOL = "school";
    public final static String KEY_RANKING = "ranking";
    public final static String KEY_STREAM = "stream";
    /**
     * Index i pairs with rounds.get(i), so school, ranking and stream must stay in the same order
     * as the circles built in initData.
     */
    private String[] key = {KEY_SCHOOL, KEY_RANKING, KEY_STREAM};
    /**
     * Starts empty, so every circle shows its prompt until setData supplies values.
     */
    private Map<String, String> data = new HashMap<>();

    /**
     * One circle: its centre, radius, fill colour and the label drawn under it.
     */
    private class Round {
        int color;
        float x, y, radius;
        String type = "";
    }

    public SchoolWorkAppraisalView(Context context) {
        super(context);
        initView(context);
    }

    public SchoolWorkAppraisalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SchoolWorkAppraisalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
    }

    private Canvas mCanvas;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        paint = new Paint();
        paint.setColor(triangleBorderColor);
        paint.setStyle(Paint.Style.FILL);
        // Each label's baseline sits at y + radius + 18 + textSize + 8. With the default textSize
        // of 28, that is 54 px below the circle's bottom edge.
        for (int i = 0; i < rounds.size(); i++) {
            paint.setColor(rounds.get(i).color);
            canvas.drawCircle(rounds.get(i).x, rounds.get(i).y, rounds.get(i).radius, paint);

            paint.setColor(Color.parseColor("#777777"));
            paint.setTextSize(textSize + 8);
            canvas.drawText(rounds.get(i).type, rounds.get(i).x - paint.measureText(rounds.get(i).type) / 2f, rounds.get(i).y + rounds.get(i).radius + 18 + textSize + 8, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize - 4);


            // Index 1 (ranking) gets the fill-in wording before its label, and the other two get
            // the select wording.
            String click = "点击";
            if (i == 1) {
                click += "填写" + rounds.get(i).type;
            } else {
                click += "选择" + rounds.get(i).type;
            }

            // A null or empty entry counts as not set. When set, the value is centred 10 px above
            // the circle centre with the edit icon below it. Otherwise the prompt sits below the
            // centre with the question-mark icon above it.
            if (data.get(key[i]) != null && !data.get(key[i]).equals("")) {
                paint.setTextSize(36);
                canvas.drawText(data.get(key[i]), rounds.get(i).x - paint.measureText(data.get(key[i])) / 2f, rounds.get(i).y - 10, paint);

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.editing);
                mCanvas.drawBitmap(bmp, rounds.get(i).x - bmp.getWidth() / 2, rounds.get(i).y + (textSize - 4) * 2 / 3 + rounds.get(i).radius / 2f - bmp.getHeight() * 3 / 4, paint);
            } else {
                canvas.drawText(click, rounds.get(i).x - paint.measureText(click) / 2f, rounds.get(i).y + (textSize - 4) * 4 / 3, paint);

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.question_mark);
                mCanvas.drawBitmap(bmp, rounds.get(i).x - bmp.getWidth() / 2, rounds.get(i).y - 10 - bmp.getHeight(), paint);
            }
        }
    }

    private float _x, _y, radius;
    private int width, height;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();    //获取宽度
        height = this.getMeasuredHeight();  //获取高度
        // Centre of the view in pixels. It is shifted down below to centre the group of circles.
        _x = width / 2;
        _y = height / 2;
        // radius is the distance from the view centre to each circle centre: 4/7 of the shorter
        // half-side. Example: a 700x600 view gives _x 350, _y 300 and radius about 171.4.
        radius = _x > _y ? _y * 4 / 7f : _x * 4 / 7f;
        // Each circle's own radius is about radius/2, so the group spans 1.5 radius above the old
        // centre and 1 radius below it. Moving _y down by about radius/4 centres it vertically.
        // Example: 300 becomes about 342.9.
        _y += radius * (1 - Math.cos(getRadian(60))) / 2;
        // Rebuilt on every measure pass so the circles follow the current size.
        initData();
    }

    /**
     * Puts one circle at the top and two below it at 30 degrees on either side of the horizontal.
     * All three sit at distance radius from the centre, and each has radius about radius/2. In the
     * 700x600 example the top circle is at (350, 171.4), the lower ones are near (498.5, 428.6)
     * and (201.5, 428.6), and each has radius about 85.7. The add order fixes the index used by
     * key and onTouchEvent.
     */
    private void initData() {
        rounds = new ArrayList<Round>();
        Round round1 = new Round();
        round1.x = _x;
        round1.y = _y - radius;
        round1.radius = (float) (radius * Math.cos(getRadian(60)));
        round1.color = Color.parseColor("#B7C5C8");
        round1.type = "学校";

        Round round2 = new Round();
        round2.x = (float) (_x + radius * Math.cos(getRadian(30)));
        round2.y = (float) (_y + radius * Math.sin(getRadian(30)));
        round2.radius = (float) (radius * Math.cos(getRadian(60)));
        round2.color = Color.parseColor("#94C045");
        round2.type = "排名";

        Round round3 = new Round();
        round3.x = (float) (_x - radius * Math.cos(getRadian(30)));
        round3.y = (float) (_y + radius * Math.sin(getRadian(30)));
        round3.radius = (float) (radius * Math.cos(getRadian(60)));
        round3.color = Color.parseColor("#4ABEE5");
        round3.type = "科类";

        rounds.add(round1);
        rounds.add(round2);
        rounds.add(round3);
    }

    /**
     * Converts degrees to radians with the factor 3.14/180, so cos(getRadian(60)) comes out at
     * about 0.5005.
     */
    private double getRadian(double angle) {
        return angle * 3.14 / 180.00;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested. Circles are checked in the order school, ranking, stream by
        // comparing the squared distance with the squared radius, and a circle whose listener is
        // null is skipped. The first two checks return on a hit, so one tap fires at most one
        // listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (scoreClickListener != null) {
                float X = (x - rounds.get(0).x) * (x - rounds.get(0).x);
                float Y = (y - rounds.get(0).y) * (y - rounds.get(0).y);
                if (X + Y <= rounds.get(0).radius * rounds.get(0).radius) {
                    scoreClickListener.onClick();
                    return super.onTouchEvent(event);
                }
            }
            if (personalityClickListener != null) {
                float X = (x - rounds.get(1).x) * (x - rounds.get(1).x);
                float Y = (y - rounds.get(1).y) * (y - rounds.get(1).y);
                if (X + Y <= rounds.get(1).radius * rounds.get(1).radius) {
                    personalityClickListener.onClick();
                    return super.onTouchEvent(event);
                }
            }
            if (purposeClickListener != null) {
                float X = (x - rounds.get(2).x) * (x - rounds.get(2).x);
                float Y = (y - rounds.get(2).y) * (y - rounds.get(2).y);
                if (X + Y <= rounds.get(2).radius * rounds.get(2).radius) {
                    purposeClickListener.onClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * scoreClickListener fires for circle 0 (school), personalityClickListener for circle 1
     * (ranking), and purposeClickListener for circle 2 (stream).
     */
    private scoreOnClickListener scoreClickListener;
    private personalityOnClickListener personalityClickListener;
    private purposeOnClickListener purposeClickListener;

    public void setScoreClickListener(scoreOnClickListener scoreClickListener) {
        this.scoreClickListener = scoreClickListener;
    }

    public void setPurposeClickListener(purposeOnClickListener purposeClickListener) {
        this.purposeClickListener = purposeClickListener;
    }

    public void setPersonalityClickListener(personalityOnClickListener personalityClickListener) {
        this.personalityClickListener = personalityClickListener;
    }

    public interface scoreOnClickListener {
        void onClick();
    }

    public interface personalityOnClickListener {
        void onClick();
    }

    public interface purposeOnClickListener {
        void onClick();
    }

    /**
     * Expects the keys KEY_SCHOOL, KEY_RANKING and KEY_STREAM. The map reference itself is stored
     * and no redraw is requested here, so new values appear on the next onDraw.
     */
    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
