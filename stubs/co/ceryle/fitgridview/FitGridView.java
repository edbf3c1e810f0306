/*
 * Stand-in for FitGridView (the library is not served as a jar): a grid of column x row cells
 * (layout attributes "column" and "row") that share the view's height, so all fit on screen.
 */
package co.ceryle.fitgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FitGridView extends GridView {

    private int columns = 3;
    private int rows = 3;
    private FitGridAdapter adapter;

    public FitGridView(Context context) {
        super(context);
        setNumColumns(columns);
    }

    public FitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("column".equals(attrs.getAttributeName(i))) {
                columns = attrs.getAttributeIntValue(i, columns);
            } else if ("row".equals(attrs.getAttributeName(i))) {
                rows = attrs.getAttributeIntValue(i, rows);
            }
        }
        setNumColumns(columns);
    }

    public void setFitGridAdapter(FitGridAdapter adapter) {
        this.adapter = adapter;
        adapter.setCells(columns * rows);
        setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (adapter != null && h > 0) {
            int free = h - getPaddingTop() - getPaddingBottom() - getVerticalSpacing() * (rows - 1);
            adapter.setCellHeight(Math.max(1, free / rows));
        }
    }
}
