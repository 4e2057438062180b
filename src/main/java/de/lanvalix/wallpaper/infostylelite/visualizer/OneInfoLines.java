package de.lanvalix.wallpaper.infostylelite.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * This class draws into its line bitmap two things in the following order:<br>
 * 1. The label bitmap (label of one line of information)<br>
 * 2. The value bitmap (value of the information)<br>
 * Then goes again from point 1, until the drawing area fill flawless
 */

abstract public class OneInfoLines {

    /**
     * Line-bitmap ready to draw
     */
    public Bitmap lineBitmap;

    /**
     * Is there a line ready to be drawn
     */
    public boolean lineValid = false;

    /**
     * The bitmap of the label
     */
    private Bitmap labelBitmap;

    /**
     * Is there a label ready to be drawn
     */
    private boolean labelValide = false;

    /**
     * The bitmap of the value
     */
    private Bitmap valueBitmap;

    /**
     * Is there a value ready to be drawn
     */
    private boolean valueValid = false;

    /**
     * Actual label string
     */
    private String labelString;

    /**
     * Actual value string
     */
    private String valueString;

    /**
     * The width of the line in pixels
     */
    private int lineWidth;

    /**
     * Strokes to draw labels
     */
    private Paint labelPaint;

    /**
     * The strokes for drawing the values
     */
    private Paint valuePaint;

    /**
     * The strokes to draw line
     */
    private Paint linePaint;

    /**
     * Subclasses use this for resources and locale-dependent formatting.
     */
    protected final Context context;

    public OneInfoLines(Context context, int lineWidth, Paint labelPaint, Paint valuePaint, Paint linePaint) {
        this.context = context;
        this.lineWidth = lineWidth;
        this.labelPaint = labelPaint;
        this.valuePaint = valuePaint;
        this.linePaint = linePaint;
    }

    /**
     * Set label
     *
     * @param label
     */
    protected void setLabel(String label) {
        labelString = label;
        // Setters only mark the bitmaps stale. Nothing is redrawn until prepareForDraw() runs.
        labelValide = false;
        lineValid = false;
    }

    /**
     * Set value
     *
     * @param value
     */
    protected void setValue(String value) {

        valueString = value;
        valueValid = false;
        lineValid = false;
    }

    /**
     * Set stroke for drawing Labels
     * @param labelPaint
     */
    public void setLabelPaint(Paint labelPaint) {
        this.labelPaint = labelPaint;
        labelValide = false;
        lineValid = false;
    }

    /**
     * Set stroke for drawing Values
     * @param valuePaint
     */
    public void setValuePaint(Paint valuePaint) {
        this.valuePaint = valuePaint;
        valueValid = false;
        lineValid = false;
    }

    /**
     * Set line width
     * @param lineWidth
     */
    public void setMinLineWidth(int lineWidth) {
        // Only the line bitmap is rebuilt; the label and value bitmaps are reused.
        this.lineWidth = lineWidth;
        lineValid = false;
    }

    /**
     * Set stroke for drawing the line bitmap
     * @param linePaint
     */
    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
        lineValid = false;
    }

    /**
     * Preparing Line for drawing. Line is composed of Label and Value.
     * Each labels and values are written separately to the bitmap for
     * optimized speed. Then there are assembled to the line bitmap.
     */
    public void prepareForDraw() {
        // The label bitmap is rebuilt only when it is stale and both a paint and non-empty text
        // are present. Otherwise the previous bitmap, which may be null, is kept.
        if (!labelValide && labelPaint != null && labelString != null && labelString.length() > 0) {
            lineValid = false;
            // The +1 makes up for the float-to-int truncation, e.g. 41.3 becomes 42.
            int labelWidth = (int) labelPaint.measureText(labelString) + 1;
            int labelHeight = (int) labelPaint.getTextSize() + 1;

            labelBitmap = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(labelBitmap);

            // The baseline is placed at the bottom edge of the bitmap.
            canvas.drawText(labelString, 0, labelHeight, labelPaint);
            labelValide = true;
        }

        if (!valueValid && valuePaint != null && valueString != null && valueString.length() > 0) {
            // A value of only whitespace is stored and drawn as ".".
            if (valueString.trim().length() < 1) {
                valueString = ".";
            }
            lineValid = false;
            int valueWidth = (int) valuePaint.measureText(valueString) + 1;
            int valueHeight = (int) valuePaint.getTextSize() + 1;

            valueBitmap = Bitmap.createBitmap(valueWidth, valueHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(valueBitmap);

            canvas.drawText(valueString, 0, valueHeight, valuePaint);
            valueValid = true;
        }

        // Create lineBitmap

        if (!lineValid) {
            // Until both bitmaps exist, lineValid stays false and every call tries again.
            if (labelBitmap != null && valueBitmap != null) {
                int lineHeight;
                // line hight
                if (labelBitmap.getHeight() > valueBitmap.getHeight()) {
                    lineHeight = labelBitmap.getHeight();
                } else {
                    lineHeight = valueBitmap.getHeight();
                }
                // Strings width
                int labelWidth = labelBitmap.getWidth();
                int valueWidth = valueBitmap.getWidth();

                // The bitmap is exactly lineWidth wide, and anything drawn past the right edge is
                // cut off. createBitmap throws if lineWidth or lineHeight is 0 or less.
                lineBitmap = Bitmap.createBitmap(lineWidth, lineHeight,
                        Bitmap.Config.ARGB_8888);

                if (labelWidth + valueWidth < 1) {
                    return;
                }

                // Canvas to draw in lineBitmap

                Canvas canvas = new Canvas(lineBitmap);
                int widthCounter;
                // The loop condition is checked only before each label, so a label is always
                // followed by its value. Example: with lineWidth 100, label 30 and value 25,
                // labels go at 0 and 55, values at 30 and 85, and the loop ends at 110.
                for (widthCounter = 0; widthCounter < lineWidth; ) {
                    canvas.drawBitmap(labelBitmap, widthCounter, 0, linePaint);
                    widthCounter = widthCounter + labelWidth;
                    canvas.drawBitmap(valueBitmap, widthCounter, 0, linePaint);
                    widthCounter = widthCounter + valueWidth;
                }

                lineValid = true;
            }
        }
    }

    /**
     * Call this method if the strokes has changed. Then after executing
     * <code>prepareForDraw()</code> all bitmaps will be reCreated.
     */
    public void paintUpdated() {
        // On the next prepareForDraw() all three bitmaps are rebuilt, provided their text and
        // paints are set.
        labelValide = false;
        valueValid = false;
        lineValid = false;
    }

    /**
     * Abstract methods for working with the class.
     */
    public abstract boolean updateValue();

    public abstract void start();

    public abstract void stop();

    public abstract String getKey();
}
