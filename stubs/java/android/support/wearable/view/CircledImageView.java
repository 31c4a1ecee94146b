/*
 * Stand-in for the Wear support library's CircledImageView, which no registry here serves: an
 * image view that draws a filled circle of its circle colour and radius behind its image. The
 * radius comes from the layout's app:circle_radius.
 */
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCircleRadius;

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircledImageView);
        mCircleRadius = a.getDimension(R.styleable.CircledImageView_circle_radius, 0);
        a.recycle();
        mCirclePaint.setColor(Color.BLACK);
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
        invalidate();
    }

    public int getDefaultCircleColor() {
        return mCirclePaint.getColor();
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mCircleRadius, mCirclePaint);
        super.onDraw(canvas);
    }
}
