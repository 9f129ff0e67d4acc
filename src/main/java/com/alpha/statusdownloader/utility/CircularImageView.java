/*
 * Draws the view's drawable as a circle with an optional ring border. The constructor reads border
 * settings from style attributes. onDraw turns the current drawable into a bitmap, scales it to a
 * square the size of the canvas's shorter side and paints it through a shader inside a circle.
 * onMeasure falls back on the diameter from the last draw when the parent gives no size.
 */
package com.alpha.statusdownloader.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.q;
import android.util.AttributeSet;
import android.view.View;

import com.alpha.statusdownloader.R;

public class CircularImageView extends q {
    private Bitmap image;
    private Paint imagePaint;
    private Paint borderPaint;
    private int borderWidth;
    private int diameter;

    public CircularImageView(Context context) {
        this(context,null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imagePaint=new Paint();
        imagePaint.setAntiAlias(true);

        borderPaint=new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        // The border is on by default, and its color defaults to white.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle,0);
        // Border settings apply only when the border attribute is true or absent; otherwise
        // borderWidth stays 0. The default width is 4 dp rounded to the nearest pixel: at density
        // 2.75, 11 + 0.5 truncates to 11 px.
        if(typedArray.getBoolean(R.styleable.CircularImageView_border,true)){
            int defBorderWidth=(int)(4*getContext().getResources().getDisplayMetrics().density +0.5f);
            int borderWidth=typedArray.getDimensionPixelOffset(R.styleable.CircularImageView_border_width,defBorderWidth);
            setBorderWidth(borderWidth);
            setBorderColor(typedArray.getColor(R.styleable.CircularImageView_border_color,Color.WHITE));
        }
        typedArray.recycle();
    }

    private int measureHeight(int measureSpec) {
        int mode=View.MeasureSpec.getMode(measureSpec);
        int size=View.MeasureSpec.getSize(measureSpec);
        int result;

        // Exact or bounded specs take the given size; an unspecified spec uses diameter, which
        // stays 0 until onDraw has drawn an image. measureWidth follows the same rule.
        if(mode==View.MeasureSpec.EXACTLY || mode==View.MeasureSpec.AT_MOST){
            result=size;
        }else{
            result=diameter;
        }

        return result;
    }

    private int measureWidth(int measureSpec) {
        int mode=View.MeasureSpec.getMode(measureSpec);
        int size=View.MeasureSpec.getSize(measureSpec);
        int result;

        if(mode==View.MeasureSpec.EXACTLY || mode==View.MeasureSpec.AT_MOST){
            result=size;
        }else{
            result=diameter;
        }

        return result;
    }

    /**
     * A BitmapDrawable yields its own bitmap, and other drawables are rendered at their intrinsic
     * size into a new ARGB_8888 bitmap. A null drawable yields null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable == null) {
            bitmap = null;
        } else if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas){
        // super.onDraw is not called, so only the two circles appear, and with no drawable the
        // view stays blank.
        Drawable drawable = getDrawable();
        image = drawableToBitmap(drawable);

        if(image!=null){
            int canvasWidth=canvas.getWidth();

            diameter=canvasWidth<canvas.getHeight()?canvasWidth:canvas.getHeight();
            // The bitmap is stretched to a square, so non-square images change their aspect ratio.
            Bitmap result=Bitmap.createScaledBitmap(image, diameter, diameter, false);

            BitmapShader imageShader=new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(imageShader);
            // On a 200x300 canvas with a 12 px border: diameter 200, radius 88, and both circles
            // are centered at (100,100). The ring is stroked at radius 96 and the image filled at
            // radius 84, each 4 px inside its plain value. Because the shader bitmap starts at the
            // canvas origin, the circle shows the middle of the scaled image.
            int radius=(diameter-(borderWidth*2))/2;
            canvas.drawCircle(borderWidth+radius,borderWidth+radius,(borderWidth+((diameter-(borderWidth*2))/2))-4,borderPaint);
            canvas.drawCircle(borderWidth+radius,borderWidth+((diameter-(borderWidth*2))/2),((diameter-(borderWidth*2))/2)-4,imagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height=measureHeight(heightMeasureSpec);
        int width=measureWidth(widthMeasureSpec);

        setMeasuredDimension(width,height);
    }

    public void setBorderColor(int borderColor){
        if(this.borderPaint !=null) this.borderPaint.setColor(borderColor);
        this.invalidate();
    }

    /**
     * Updates both the stroke and the width that onDraw subtracts when computing radii, then
     * relayouts and redraws.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderWidth=borderWidth;
        this.requestLayout();
        this.invalidate();
    }
}
