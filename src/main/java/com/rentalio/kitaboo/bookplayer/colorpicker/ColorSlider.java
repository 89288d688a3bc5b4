/*
 * Horizontal color picker that runs in one of two modes, chosen by initColorPicker or
 * initColorModel before the view is used. In GRADIENT mode it paints a 361-stop hue rainbow, maps
 * touches along the width to a color and draws a tracker bar at the selected hue. In FIXED mode it
 * fills itself with one weighted button per supplied color, and a tap selects that button's color.
 * Both modes keep the current choice in mInitialColor, report changes through the
 * OnColorChangedListener, and setColor moves the tracker or the pressed button to match.
 */
package com.rentalio.kitaboo.bookplayer.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;

public class ColorSlider extends RelativeLayout implements IDestroyable {
    /**
     * Alpha given to colors from interpColor; setColor resets it to fully opaque.
     */
    private int _alpha;
    private int _trackerColor;
    private int _trackerPadding;
    private int _trackerWidth;
    /**
     * X offset in pixels of the tracker bar, clamped to 0..width on touch.
     */
    private float _trackerPos = 0.0F;
    private OnColorChangedListener mListener;
    /**
     * Currently selected color; the constructors set -1, which calculateTrackerPosition treats as
     * nothing selected.
     */
    private int mInitialColor;
    /**
     * Gradient stops in GRADIENT mode, or the caller's button colors in FIXED mode.
     */
    private int[] mColors;
    private SliderType _type;
    private ArrayList<ColorSlider.ColorButton> _mColorButtons;

    public ColorSlider(Context context) {
        super(context);
        this.mInitialColor = -1;
        this._alpha = 255;
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mInitialColor = -1;
        this._alpha = 255;
    }

    @Override
    public void destroy() {
        this.mListener = null;
        this.mColors = null;
    }

    /**
     * Sets up drawing data for the given mode; customColors is read only in FIXED mode.
     */
    public void initColorModel(Context context, SliderType type, int[] customColors) {
        this._type = type;
        if (type == SliderType.GRADIENT) {
            this.mColors = this.buildHueColorArray();
            this._trackerWidth = 5;
            this._trackerColor = -15790321;
            this._trackerPadding = 3;
        } else if (type == SliderType.FIXED) {
            int k;
            // Drops buttons from an earlier FIXED setup so checkColorState only sees the new set.
            if (this._mColorButtons != null && this._mColorButtons.size() > 0) {
                for (k = 0; k < this._mColorButtons.size(); ++k) {
                    this._mColorButtons.set(k, null);
                }

                this._mColorButtons.clear();
                this._mColorButtons = null;
            }

            this._mColorButtons = new ArrayList<>();
            this.mColors = customColors;
            LinearLayout layout = new LinearLayout(this.getContext());
            layout.setOrientation(0);
            LayoutParams param = new LayoutParams(-1, -1);
            layout.setLayoutParams(param);
            this.addView(layout);
            // Each button gets an equal share of the row, e.g. 4 colors give weight 0.25 each.
            float weight = 1.0F / customColors.length;

            for (k = 0; k < customColors.length; ++k) {
                ColorSlider.ColorButton cb = new ColorSlider.ColorButton(this.getContext());
                this._mColorButtons.add(cb);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1, weight);
                cb.setLayoutParams(lp);
                layout.addView(cb);
                // Position 0 rounds the left corners, 1 the right and 2 none, so a single color is
                // treated as the left end.
                if (k == 0) {
                    cb.setColor(customColors[k], 0);
                    this.mInitialColor = cb.getColor();
                    // The first color becomes the initial selection and is also stored in the
                    // shared BookModel; initColorPicker later overwrites mInitialColor with its
                    // default, but not the BookModel value.
                    BookModel.getInstance().setCurrSelColor(this.mInitialColor);
                } else if (k == customColors.length - 1) {
                    cb.setColor(customColors[k], 1);
                } else {
                    cb.setColor(customColors[k], 2);
                }

                cb.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        ColorSlider.this.mInitialColor = ((ColorSlider.ColorButton) v).getColor();
                        ColorSlider.this.checkColorState();
                        ColorSlider.this.mListener.colorChanged(ColorSlider.this.mInitialColor);
                    }
                });
            }
        }

    }

    /**
     * Marks every button whose color equals mInitialColor (full ARGB compare) as pressed and all
     * others as released, so duplicate colors light up together and an unmatched color leaves none
     * pressed.
     */
    public void checkColorState() {
        for (int k = 0; k < this._mColorButtons.size(); ++k) {
            if (this.mInitialColor == this._mColorButtons.get(k).getColor()) {
                this._mColorButtons.get(k).setPressed();
            } else {
                this._mColorButtons.get(k).setReleased();
            }
        }

    }

    // Fully saturated hues from 360 down to 0 degrees.
    private int[] buildHueColorArray() {
        int[] hue = new int[361];
        int i = hue.length - 1;

        for (int j = 0; i >= 0; ++j) {
            float[] h = new float[]{(float) i, 1.0F, 1.0F};
            hue[j] = Color.HSVToColor(h);
            --i;
        }

        return hue;
    }

    /**
     * Entry point: stores the listener, builds the mode, then applies defaultColor as the
     * selection.
     */
    public void initColorPicker(Context context, OnColorChangedListener listener, SliderType type, int[] customColors, int defaultColor) {
        this.mListener = listener;
        this.initColorModel(context, type, customColors);
        this.setColor(defaultColor);
    }

    public void setColor(int color) {
        this.mInitialColor = color;
        this._alpha = 255;
        // GRADIENT moves the tracker; FIXED updates button states.
        if (this._type == SliderType.GRADIENT) {
            this.navigateSlidertoSelColor(this.mInitialColor);
        } else {
            this.checkColorState();
        }

    }

    protected void onDraw(Canvas canvas) {
        if (this._type == SliderType.GRADIENT) {
            Paint paint = new Paint(1);
            // Null positions spread the 361 hue stops evenly across the width, matching the
            // index-to-x mapping used by touch and tracker code.
            LinearGradient shader = new LinearGradient(0.0F, 0.0F, (float) this.getWidth(), 0.0F, this.mColors, (float[]) null, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(32.0F);
            canvas.drawRect(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), paint);
            this.drawTracker(canvas);
        } else {
            super.onDraw(canvas);
        }

    }

    /**
     * Inverse of the hue array layout: hue h sits at (360 - h) / 360 of the width, e.g. hue 120 on
     * a 300 px view gives 200 px.
     */
    private void calculateTrackerPosition() {
        if (this.mInitialColor != -1) {
            float[] hsv = new float[3];
            Color.colorToHSV(this.mInitialColor, hsv);
            float hueFraction = (360.0F - hsv[0]) / 360.0F;
            // Uses the measured width, which is 0 before the first measure pass; onMeasure calls
            // this again so an early setColor still lands correctly.
            this._trackerPos = (float) this.getMeasuredWidth() * hueFraction;
        }

    }

    /**
     * The color argument is unused; the position comes from mInitialColor, so setColor must store
     * it first.
     */
    public void navigateSlidertoSelColor(int color) {
        this.calculateTrackerPosition();
        this.invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this._type == SliderType.GRADIENT) {
            this.calculateTrackerPosition();
        }

    }

    private void drawTracker(Canvas canvas) {
        Paint paintStroke = new Paint(1);
        paintStroke.setColor(this._trackerColor);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth((float) this._trackerPadding);
        // Box starts half the tracker width left of the position and ends a full width right of
        // it.
        RectF r = new RectF(this._trackerPos - (float) (this._trackerWidth / 2), 0.0F, this._trackerPos + (float) this._trackerWidth, (float) this.getHeight());
        canvas.drawRoundRect(r, 3.0F, 3.0F, paintStroke);
    }

    /**
     * Linearly blends between the two stops around unit * (length - 1); values at or beyond 0 or 1
     * clamp to the end stops. Example with 361 stops: unit 0.25 gives p 90, blending stops 90 and
     * 91 with fraction 0, i.e. hue 270.
     */
    private int interpColor(int[] colors, float unit) {
        int a;
        if (unit <= 0.0F) {
            a = Color.argb(this._alpha, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));
            return a;
        } else if (unit >= 1.0F) {
            a = Color.argb(this._alpha, Color.red(colors[colors.length - 1]), Color.green(colors[colors.length - 1]), Color.blue(colors[colors.length - 1]));
            return a;
        } else {
            // The integer part picks the lower stop and the remainder is the blend weight; unit is
            // below 1 here, so i + 1 stays in range.
            float p = unit * (float) (colors.length - 1);
            int i = (int) p;
            p -= (float) i;
            int c0 = colors[i];
            int c1 = colors[i + 1];
            int a2 = this.ave(Color.red(c0), Color.red(c1), p);
            int r = this.ave(Color.green(c0), Color.green(c1), p);
            int g = this.ave(Color.blue(c0), Color.blue(c1), p);
            // The three ave results are red, green and blue in that order, despite their variable
            // names.
            return Color.argb(this._alpha, a2, r, g);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this._type == SliderType.GRADIENT) {
            switch (event.getAction()) {
                // Down (0) and move (2) both pick a color, so dragging updates continuously; every
                // other action is consumed without change.
                case 0:
                case 2:
                    // Touches beyond either edge give a unit outside 0..1, which interpColor
                    // clamps to the end colors.
                    float unit = event.getX() / (float) this.getWidth();
                    int color = this.interpColor(this.mColors, unit);
                    this.mInitialColor = color;
                    if (event.getX() < 0.0F) {
                        this._trackerPos = 0.0F;
                    } else if (event.getX() > (float) this.getWidth()) {
                        this._trackerPos = (float) this.getWidth();
                    } else {
                        this._trackerPos = event.getX();
                    }

                    // The listener is told on every down and move event, not just on release.
                    this.mListener.colorChanged(color);
                    this.invalidate();
                    return true;
                default:
                    return true;
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Linear interpolation truncated toward zero, e.g. s 255, d 0, p 0.5 gives 127.
     */
    private int ave(int s, int d, float p) {
        return (int) (s + p * (float) (d - s));
    }

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    public enum SliderType {
        FIXED,
        GRADIENT;

    }

    /**
     * A single swatch in FIXED mode; _position chooses which corners are rounded and which overlay
     * masks are used.
     */
    private class ColorButton extends Button {
        private int _color;
        private int _position;

        public ColorButton(Context context) {
            super(context);
            // Placeholder background until setColor installs the state drawables.
            this.setBackgroundColor(-16777216);
        }

        public ColorButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.setBackgroundColor(-16777216);
        }

        public ColorButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.setBackgroundColor(-16777216);
        }

        public int getColor() {
            return this._color;
        }

        /**
         * The swatch starts in the released look; checkColorState decides later which one appears
         * pressed.
         */
        public void setColor(int color, int position) {
            this._position = position;
            this._color = color;
            this.setReleased();
        }

        /**
         * Uses a drawable that shows the selected overlay in every state, so the swatch stays
         * highlighted after the finger lifts.
         */
        public void setPressed() {
            StateListDrawable states = this.createStatePressedDrawables(Color.argb(255, Color.red(this._color), Color.green(this._color), Color.blue(this._color)), this._position);
            this.setBackgroundDrawable(states);
        }
        /**
         * Builds a touch-sensitive background: the first state set uses the selected overlay, and
         * the empty set, which matches any state, falls back to the plain overlay; order matters
         * because the first matching entry wins.
         */
        private StateListDrawable createStateDrawables(int rgb, int position) {
            Drawable maskp = null;
            Drawable maskr = null;
            float[] rarray = null;
            switch(position) {
                case 0:
                    // Corner radii come in x/y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so this rounds only the left side.
                    rarray = new float[]{10.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 10.0F, 10.0F};
                    maskp = this.getResources().getDrawable(R.drawable.highlight_color_left_selected);
                    maskr = this.getResources().getDrawable(R.drawable.highlight_color_left);
                    break;
                case 1:
                    rarray = new float[]{0.0F, 0.0F, 10.0F, 10.0F, 10.0F, 10.0F, 0.0F, 0.0F};
                    maskp = this.getResources().getDrawable(R.drawable.highlight_color_right_selected);
                    maskr = this.getResources().getDrawable(R.drawable.highlight_color_right);
                    break;
                default:
                    rarray = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                    maskp = this.getResources().getDrawable(R.drawable.highlight_color_middle_selected);
                    maskr = this.getResources().getDrawable(R.drawable.highlight_color_middle);
            }

            StateListDrawable states = new StateListDrawable();
            GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{rgb, rgb});
            pressed.setCornerRadii(rarray);
            // The color layer is drawn first and the mask on top of it.
            LayerDrawable pressedLayerDrawable = new LayerDrawable(new Drawable[]{pressed, maskp});
            states.addState(new int[]{16842919}, pressedLayerDrawable);
            GradientDrawable released = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{rgb, rgb});
            released.setCornerRadii(rarray);
            LayerDrawable releasedLayerDrawable = new LayerDrawable(new Drawable[]{released, maskr});
            states.addState(new int[0], releasedLayerDrawable);
            return states;
        }

        public StateListDrawable createStatePressedDrawables(int rgb, int position) {
            Drawable maskp = null;
            float[] rarray = null;
            switch(position) {
                case 0:
                    rarray = new float[]{10.0F, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 10.0F, 10.0F};
                    maskp = this.getResources().getDrawable(R.drawable.highlight_color_left_selected);
                    break;
                case 1:
                    rarray = new float[]{0.0F, 0.0F, 10.0F, 10.0F, 10.0F, 10.0F, 0.0F, 0.0F};
                    maskp = this.getResources().getDrawable(R.drawable.highlight_color_right_selected);
                    break;
                default:
                    rarray = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                    maskp = this.getResources().getDrawable(R.drawable.highlight_color_middle_selected);
            }

            StateListDrawable states = new StateListDrawable();
            GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{rgb, rgb});
            pressed.setCornerRadii(rarray);
            LayerDrawable pressedLayerDrawable = new LayerDrawable(new Drawable[]{pressed, maskp});
            states.addState(new int[]{16842919}, pressedLayerDrawable);
            states.addState(new int[0], pressedLayerDrawable);
            return states;
        }

        public void setReleased() {
            // The color is forced opaque, so any alpha in the caller's colors is ignored for
            // display.
            StateListDrawable states = this.createStateDrawables(Color.argb(255, Color.red(this._color), Color.green(this._color), Color.blue(this._color)), this._position);
            this.setBackgroundDrawable(states);
        }
    }
}
