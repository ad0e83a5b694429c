// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which no registry here serves:
// only the members the attendance screen calls. It draws one arc per entry, in proportion to its
// value and in the data set's colours, and the centre text; nothing else.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * This stub ignores the flag and draws no slice values, whereas the library uses it to draw
     * the values as percentages.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    /**
     * This stub ignores the typeface because it draws no entry labels, whereas the library applies
     * it to the labels drawn on the slices.
     */
    public void setEntryLabelTypeface(Typeface typeface) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    /** The size in dp, as the library takes it. */
    public void setCenterTextSize(float size) {
        textPaint.setTextSize(size * getResources().getDisplayMetrics().density);
    }

    /** Draws the final chart at once: the stand-in has no animation. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    /** The hole's radius in percent of the chart's; the stand-in draws no hole. */
    public float getHoleRadius() {
        return 0f;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data != null) {
            List<PieEntry> entries = data.getDataSet().getEntries();
            List<Integer> colors = data.getDataSet().getColors();
            float total = 0;
            for (PieEntry entry : entries) {
                total += entry.getValue();
            }
            float size = Math.min(getWidth(), getHeight());
            RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
            float start = -90f;
            for (int i = 0; i < entries.size() && total > 0; i++) {
                float sweep = 360f * entries.get(i).getValue() / total;
                slicePaint.setColor(colors.get(i % colors.size()));
                canvas.drawArc(oval, start, sweep, true, slicePaint);
                start += sweep;
            }
        }
        canvas.drawText(centerText.toString(), getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
