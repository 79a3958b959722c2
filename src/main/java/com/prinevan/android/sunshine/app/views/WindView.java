/*
 * Draws a square wind gauge. It shows a filled outer disc, a 25-degree highlighted arc pointing
 * along the wind direction, and an inner disc that hides all but the rim of that arc, with the
 * formatted speed centred as text. Each measure pass fixes the diameter and centre, then rebuilds
 * the shapes and replays setSpeed and setDirection at the new size. Speed and direction survive
 * recreation through SavedState, and the same pair feeds the accessibility description.
 */
package com.prinevan.android.sunshine.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.prinevan.android.sunshine.app.R;
import com.prinevan.android.sunshine.app.WeatherFormatter;

public class WindView extends View {

    private int arcColor;
    /**
     * Half the diameter; used both as the text position and as the text size.
     */
    private int center;
    private Context context;
    private float direction = 0;
    /**
     * Slot 0 is the outer disc, 1 the direction arc and 2 the inner disc; onDraw paints them in
     * index order, so the inner disc covers the centre of the arc.
     */
    private Drawable[] drawables = new Drawable[3];
    private int diameter;
    private int innerColor;
    /**
     * Stays null until the first setSpeed, so onDraw draws no text before then.
     */
    private Paint textPaint = null;
    private int shapeColor;
    private double speed = 0;
    private String speedText = "";
    private int textColor = 0;
    /**
     * Half the height of the text bounds, added to the centre so the text sits roughly centred
     * vertically.
     */
    private int textHalfHeight = 0;

    public WindView(Context context) {
        super(context);

        setUp(context);
    }

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setUp(context);
    }

    public WindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setUp(context);
    }

    /**
     * Loads the four colours that setUpShapes, setDirection and setSpeed read.
     */
    private void setUp(Context context) {
        this.context = context;
        textColor = context.getResources().getColor(R.color.black);
        shapeColor = context.getResources().getColor(R.color.sunshine_dark_blue);
        innerColor = context.getResources().getColor(R.color.background_material_light);
        arcColor = context.getResources().getColor(R.color.wind_direction_highlight);
    }

    private void setUpShapes(int diameter) {
        OvalShape outerShape = new OvalShape();
        outerShape.resize(diameter, diameter);
        ShapeDrawable outerCircle = new ShapeDrawable(outerShape);
        outerCircle.getPaint().setColor(shapeColor);

        drawables[0] = outerCircle;

        // The inner disc is 85% of the outer; a diameter of 200 gives 170, a margin of 15 and
        // bounds from 15 to 185 on both axes.
        int innerShapeSize = (int) (diameter * (double) 0.85f);
        int margin = (diameter - innerShapeSize) / 2;

        OvalShape innerShape = new OvalShape();
        innerShape.resize(innerShapeSize, innerShapeSize);
        Rect bounds = new Rect();

        bounds.set(margin, margin,
                diameter - margin, diameter - margin);
        ShapeDrawable innerCircle = new ShapeDrawable(innerShape);
        innerCircle.setBounds(bounds);
        innerCircle.getPaint().setColor(innerColor);

        drawables[2] = innerCircle;
        // Replays the current values so the text size and arc size follow the new diameter.
        setSpeed(speed);
        setDirection(direction);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Adds the spoken speed-and-direction description before the default handling runs.
        event.getText().add(WeatherFormatter.formatWindDescription(context,
                (float) getSpeed(),
                getDirection()));
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchSaveInstanceState(container);
    }

    public float getDirection() {
        return direction;
    }

    public double getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < drawables.length; i++) {
            Drawable shape = drawables[i];
            if (shape != null) {
                shape.draw(canvas);
            }
        }
        if (textPaint != null) {
            canvas.drawText(speedText, center, center + textHalfHeight, textPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Force it to be a square
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Takes the smaller of the two offered sizes so the view is square; a 300 by 200 offer
        // gives a diameter of 200 and a centre of 100.
        if (widthSize <= heightSize) {
            diameter = widthSize;
        } else {
            diameter = heightSize;
        }

        center = diameter / 2;

        setMeasuredDimension(diameter, diameter);

        setUpShapes(diameter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; speed and direction are reapplied
        // before the parent state goes to super.
        SavedState wvs = (SavedState) state;

        setSpeed(wvs.getSpeed());
        setDirection(wvs.getDirection());

        super.onRestoreInstanceState(wvs.getSuperState());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        return new SavedState(superState, speed, direction);
    }

    public void setDirection(float direction) {
        this.direction = direction;
        // 25 degree arc centred on the direction, with 0 pointing up
        ArcShape wind = new ArcShape(this.direction - 102.5f, 25f);
        // Before the first measure the diameter is 0, so the arc stays empty until setUpShapes
        // rebuilds it.
        wind.resize(diameter, diameter);
        ShapeDrawable windDir = new ShapeDrawable(wind);
        windDir.getPaint().setColor(arcColor);
        drawables[1] = windDir;
    }

    public void setSpeed(double speed) {
        this.speed = speed;

        speedText = WeatherFormatter.formatWindSpeed(context, speed);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setLinearText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is half the diameter; before measuring the centre is 0, and setUpShapes calls
        // this again once the centre is set.
        textPaint.setTextSize(center);
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        Rect r = new Rect();
        textPaint.getTextBounds(speedText, 0, speedText.length(), r);
        textHalfHeight = r.height() / 2;


        final AccessibilityManager accessibilityManager
                = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Sends the text-changed event only while accessibility is enabled.
        if (accessibilityManager.isEnabled()) {

            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        }
    }

    /**
     * Parcelable holder that adds speed and direction to the parent view state.
     */
    public static class SavedState extends BaseSavedState {
        /**
         * Android reads this static CREATOR field to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        private final float direction;
        private final double speed;

        /**
         * Reads in the order writeToParcel writes: parent state, then speed as a double, then
         * direction as a float.
         */
        SavedState(Parcel in) {
            super(in);
            this.speed = in.readDouble();
            this.direction = in.readFloat();
        }

        SavedState(Parcelable parcelable, double speed, float direction) {
            super(parcelable);

            this.speed = speed;
            this.direction = direction;
        }

        public float getDirection() {
            return direction;
        }

        public double getSpeed() {
            return speed;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parent state must be written first; changing this order breaks the parcel
            // constructor.
            super.writeToParcel(dest, flags);
            dest.writeDouble(speed);
            dest.writeFloat(direction);
        }
    }
}
