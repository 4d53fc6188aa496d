/*
 * Shows a dialog with a hue wheel for choosing a color. The wheel view draws a ring shaded by a
 * sweep gradient and a center disc in the current color. Dragging on the ring sets the disc color
 * from the touch angle, and pressing and releasing inside the disc reports that color. The report
 * goes to a wrapper listener built in onCreate, which forwards it to the caller's listener and
 * then dismisses the dialog. All sizes come from ColorActivity.imageSize.
 */
package com.dalnovel.flashlight.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dalnovel.flashlight.ColorActivity;

/**
 * Shows the modal to pick a color
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Callback to the listener object
     */
    @SuppressWarnings("FieldCanBeLocal")
    public interface OnColorSelectedListener {
        /**
         * Receives the chosen color as an ARGB int.
         */
        void onColorSelected(int color);
    }
    private OnColorSelectedListener listener;
    private int initialColor;

    public ColorPickerDialog(Context context, OnColorSelectedListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwards the pick and then closes the dialog, so one confirmed pick ends it.
        OnColorSelectedListener onColorChangedListener = new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                listener.onColorSelected(color);
                dismiss();
            }
        };
        setContentView(new ColorWheelView(getContext(), onColorChangedListener, initialColor));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is one wheel size and height is twice that.
        getWindow().setLayout(ColorActivity.imageSize, ColorActivity.imageSize * 2);
    }

    /**
     * Represents color wheel
     */
    private static class ColorWheelView extends View {
        /**
         * Static finals, so these are fixed from ColorActivity.imageSize when the class is first
         * loaded.
         */
        private static final int CENTER_X = ColorActivity.imageSize / 2;
        private static final int CENTER_Y = ColorActivity.imageSize / 2;
        /**
         * A touch within this distance of the center counts as inside the disc.
         */
        private static final int INNER_RADIUS = ColorActivity.imageSize / 5;

        private Paint huePaint;
        private Paint colorPaint;
        private final int[] hueColors;

        private boolean pressedInCenter;
        private boolean selectedFull;


        private OnColorSelectedListener listener;

        ColorWheelView(Context context, OnColorSelectedListener listener, int initialColor) {
            super(context);
            this.listener = listener;


            // Red at both ends closes the ring without a seam; seven entries give six equal
            // segments.
            hueColors = new int[] {
                    Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
            };

            // Centered at the origin because onDraw moves the origin to the view's center; the
            // sweep runs the same way as atan2 on screen coordinates, so the angle in onTouchEvent
            // maps to the color under the finger.
            Shader hueShader = new SweepGradient(0, 0, hueColors, null);

            huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            huePaint.setShader(hueShader);
            huePaint.setStyle(Paint.Style.STROKE);
            huePaint.setStrokeWidth((float) (ColorActivity.imageSize / 6.5));

            colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint.setColor(initialColor);
            colorPaint.setStrokeWidth(5.0f);
        }

        private int lerp(int colorA, int colorB, float t) {
            // Rounds the step between two channel values, for example 0 to 255 at t 0.5 gives 128.
            return colorA + Math.round(t * (colorB - colorA));
        }

        private int interpolateColor(int[] colors, float unit) {
            if (unit <= 0) {
                return colors[0];
            }
            if (unit >= 1) {
                return colors[colors.length - 1];
            }

            // Example with seven colors and unit 0.25: p is 1.5, so i is 1 and the result is
            // halfway between magenta and blue, about (128, 0, 255); since unit is below 1 here, i
            // is at most 5 and i + 1 stays in the array.
            float p = unit * (colors.length - 1);
            int i = (int)p;
            p -= i;

            // Now p is just the fractional part [0...1) and i is the index
            int c0 = colors[i];
            int c1 = colors[i+1];
            int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
            int r = lerp(Color.red(c0), Color.red(c1), p);
            int g = lerp(Color.green(c0), Color.green(c1), p);
            int b = lerp(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Moves the path inward by half the stroke so the ring's outer edge meets the view
            // edge.
            float r = CENTER_X - huePaint.getStrokeWidth() * 0.5f;

            canvas.translate(CENTER_X, CENTER_X);

            canvas.drawOval(new RectF(-r, -r, r, r), huePaint);
            canvas.drawCircle(0, 0, INNER_RADIUS, colorPaint);

            // While a press is in the disc, a ring around it shows full opacity with the finger
            // inside and half opacity once it slides out; style and color are set back afterward,
            // since setAlpha changed the paint's color.
            if (pressedInCenter) {
                int color = colorPaint.getColor();
                colorPaint.setStyle(Paint.Style.STROKE);

                if (selectedFull) {
                    colorPaint.setAlpha(0xFF);
                } else {
                    colorPaint.setAlpha(0x80);
                }
                canvas.drawCircle(0, 0, INNER_RADIUS + colorPaint.getStrokeWidth(), colorPaint);

                colorPaint.setStyle(Paint.Style.FILL);
                colorPaint.setColor(color);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A square of the wheel size.
            setMeasuredDimension(CENTER_X * 2, CENTER_Y * 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX() - CENTER_X;
            float y = event.getY() - CENTER_Y;
            boolean inCenter = Math.sqrt(x * x + y * y) <= INNER_RADIUS;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press outside the disc falls through to the move case, so the color
                    // follows the finger from the first touch.
                    pressedInCenter = inCenter;
                    if (pressedInCenter) {
                        selectedFull = true;
                        break;
                    }
                case MotionEvent.ACTION_MOVE:
                    if (pressedInCenter) {
                        // Returns without redrawing unless the finger crossed the disc edge.
                        if (selectedFull == inCenter) {
                            return true;
                        }
                        selectedFull = inCenter;
                    } else {
                        float angle = (float)Math.atan2(y, x);
                        // need to turn angle [-PI ... PI] into unit [0....1]
                        float unit = angle / 6.283185f;
                        if (unit < 0) {
                            unit += 1;
                        }
                        colorPaint.setColor(interpolateColor(hueColors, unit));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The color is reported only if the finger is lifted inside the disc, so
                    // sliding out cancels; a release after a ring drag needs no redraw.
                    if (pressedInCenter) {
                        if (inCenter) {
                            listener.onColorSelected(colorPaint.getColor());
                        }
                        pressedInCenter = false;
                    }
                    else {
                        return true;
                    }
                    break;
                default:
                    return true;
            }

            invalidate();
            // Returning true keeps the later move and up events of the gesture coming to this
            // view.
            return true;
        }
    }
}
