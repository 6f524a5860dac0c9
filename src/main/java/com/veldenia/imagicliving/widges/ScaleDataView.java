/*
 * Draws a horizontal bar split into equal colored segments with rounded ends. A description sits
 * under each segment, a label above each inner boundary, and a thumb image marks a progress
 * fraction along the width. setData fills the lists and the paint colors, onSizeChanged sets the
 * bar thickness, and onDraw reads both.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.List;

public class ScaleDataView extends View {

    int mWidth, mHeight;
    float progress;
    int progressHeight;
    Paint startProgressPaint, endProgressPaint,progressPaint,startCircle,endCircle,textPaint,whiteLinePaint;
    ArrayList<Integer> list_color = new ArrayList<>();
    ArrayList<String> list_des = new ArrayList<>();
    ArrayList<String> list_split = new ArrayList<>();
    int lineNum;
    Paint bmPaint;

    public ScaleDataView(Context context) {
        super(context);
        init();
    }

    public ScaleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        bmPaint = new Paint();
        bmPaint.setAntiAlias(true);

        whiteLinePaint = new Paint();
        whiteLinePaint.setColor(Color.WHITE);

        startProgressPaint = new Paint();
        startProgressPaint.setAntiAlias(true);

        endProgressPaint = new Paint();
        endProgressPaint.setAntiAlias(true);
        endProgressPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        startCircle = new Paint();
        startCircle.setAntiAlias(true);
        startCircle.setStyle(Paint.Style.FILL);

        endCircle = new Paint();
        endCircle.setAntiAlias(true);
        endCircle.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.grey_8e));
        textPaint.setTextSize(Dp2pxUtil.sp2px(getContext(),10));
    }

    // 颜色
    // 各段描述
    // 分隔处文字
    // 进度
    public void setData(List<Integer> color, List<String> des, List<String> splitString, float progress){
        list_color.clear();
        list_des.clear();
        list_split.clear();
        list_color.addAll(color);
        list_des.addAll(des);
        list_split.addAll(splitString);
        this.progress = progress>1?1:progress;
        startProgressPaint.setColor(list_color.get(0));
        startCircle.setColor(list_color.get(0));
        // The end caps and the first and last segments take the first and last colors, so each cap
        // matches the segment it joins.
        endProgressPaint.setColor(list_color.get(list_color.size()-1));
        endCircle.setColor(list_color.get(list_color.size()-1));
        lineNum = list_color.size();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The bar is one fifth of the view height; a 100px-tall view gives a 20px stroke for all
        // the bar paints.
        progressHeight = mHeight/5;
        startProgressPaint.setStrokeWidth(progressHeight);
        endProgressPaint.setStrokeWidth(progressHeight);
        progressPaint.setStrokeWidth(progressHeight);
        whiteLinePaint.setStrokeWidth(progressHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        startProgressPaint.setStyle(Paint.Style.STROKE);
        endProgressPaint.setStyle(Paint.Style.STROKE);

        // Each cap oval is a progressHeight square at one end. A 180-degree sweep from the top,
        // with the center included, fills a left or right half-disc.
        RectF oval1 = new RectF(0, mHeight/2-progressHeight/2, progressHeight, mHeight/2+progressHeight/2);
        RectF oval2 = new RectF(mWidth-progressHeight, mHeight/2-progressHeight/2, mWidth, mHeight/2+progressHeight/2);
        canvas.drawArc(oval1,-90,-180,true,startCircle);
        canvas.drawArc(oval2,-90,180,true,endCircle);

        for (int i = 0; i<lineNum;i++){
            if (i == 0){
                // The first segment starts at the cap's center so the stroke meets the half-disc.
                // Integer division sets the boundaries: width 300 with 3 colors puts them at 100
                // and 200.
                canvas.drawLine(progressHeight/2, mHeight/2, mWidth*(i+1)/lineNum, mHeight/2, startProgressPaint);
            } else if (i == lineNum -1) {
                canvas.drawLine(mWidth*i/lineNum, mHeight/2, mWidth-progressHeight/2, mHeight/2, endProgressPaint);
            }
        }

        for (int i= 0; i<lineNum; i++){
            if (i == 0 || i == lineNum - 1){
                continue;
            }
            progressPaint.setColor(list_color.get(i));
            canvas.drawLine(mWidth*i/lineNum, mHeight/2, mWidth*(i+1)/lineNum, mHeight/2, progressPaint);
        }

        for (int i=0; i<lineNum; i++){
            float desWidth = textPaint.measureText(list_des.get(i));
            canvas.drawText(list_des.get(i), mWidth*(i+0.5f)/lineNum-desWidth/2, mHeight/2+progressHeight/2+SmartUtil.dp2px(10), textPaint);
            if (i != lineNum -1){
                float splitWidth = textPaint.measureText(list_split.get(i));
                // Boundary labels sit on a baseline at one third of the height, above the bar top
                // at two fifths.
                canvas.drawText(list_split.get(i), mWidth*(i+1)/lineNum-splitWidth/2, mHeight*1/3, textPaint);
                // A 2px line with the bar's full thickness and butt caps paints a white gap at
                // each boundary.
                canvas.drawLine(mWidth*(i+1)/lineNum, mHeight/2, mWidth*(i+1)/lineNum+2, mHeight/2, whiteLinePaint);
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scale_data_thumb);
        // The thumb is a 28dp square centered on the bar at progress times the width. Drawn last,
        // it sits above the bar and text; at progress 0 half of it lies left of the view.
        canvas.drawBitmap(bitmap, null, new RectF(mWidth*progress-SmartUtil.dp2px(28)/2, mHeight/2-SmartUtil.dp2px(28)/2, mWidth*progress+SmartUtil.dp2px(28)/2, mHeight/2+SmartUtil.dp2px(28)/2), bmPaint);

    }

}
