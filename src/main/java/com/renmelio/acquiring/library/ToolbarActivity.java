/*
 * Base activity that wires a layout's toolbar in as the framework action bar. onCreate runs in a
 * fixed order: the subclass's inflate(), the toolbar lookup, setActionBar, then
 * afterToolbarCreated(). Subclasses must therefore set the layout in inflate() and may touch the
 * toolbar only from afterToolbarCreated() onward.
 */
package com.renmelio.acquiring.library;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toolbar;

import com.renmelio.acquiring.R;

/**
 * Screen with a toolbar (R.id.toolbar in the layout set by inflate()) used as its action bar.
 * The screen's title is a view of its own layout, so the action bar shows none.
 */
public abstract class ToolbarActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * Sets the screen layout, which holds the toolbar.
     */
    protected abstract void inflate();

    protected abstract void afterToolbarCreated(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate();
        // Must follow inflate(): before the layout is set, the lookup yields null and
        // getActionBar() below would be null.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        getActionBar().setDisplayShowTitleEnabled(false);
        afterToolbarCreated(savedInstanceState);
    }

    /**
     * Removes the navigation button at the left of the toolbar.
     */
    protected void clearLeftMenu() {
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(null);
    }

    /**
     * Puts a back button at the left of the toolbar; it acts as the Back key.
     */
    protected void addBackIcon() {
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The only menu these screens inflate is call_menu_item: its item opens the help-line call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the call dialog and is reported as handled, so the base class
        // never receives it.
        showCallDialog();
        return true;
    }
}
