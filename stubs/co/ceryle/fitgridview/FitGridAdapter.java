/*
 * Stand-in for FitGridView's adapter (the library is not served as a jar): one cell layout per
 * position, bound by the subclass; the grid gives the count of cells and their height.
 */
package co.ceryle.fitgridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class FitGridAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private int cells;
    private int cellHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public FitGridAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void onBindView(int position, View view);

    void setCells(int cells) {
        this.cells = cells;
    }

    void setCellHeight(int height) {
        if (height != cellHeight) {
            cellHeight = height;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cells;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        onBindView(position, view);
        return view;
    }
}
