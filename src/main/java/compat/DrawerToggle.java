/*
 * Connects a DrawerLayout to a Toolbar: the navigation click calls toggle, and the DrawerListener
 * callbacks turn the drawer's position into arrow progress and into the navigation button's
 * content description. The callbacks arrive only once this object is added to the drawer as its
 * listener; the constructor wires only the click. ToolbarDelegate makes the calls on the toolbar.
 */
package compat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garritia.mentationprinter.R;

import graphics.ArrowDrawable;

/**
 * Ties the drawer to the toolbar: the toolbar's navigation icon is the sliding arrow, a tap on it
 * toggles the drawer, and the drawer's movement drives the arrow and the icon's description.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final ToolbarDelegate activityDelegate;
    public final ArrowDrawable slider;
    public boolean drawerIndicatorEnabled = true;
    public boolean warnedForDisplayHomeAsUp;
    public final int openDrawerDescRes = R.string.navigation_drawer_open;
    public final int closeDrawerDescRes = R.string.navigation_drawer_close;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        activityDelegate = new ToolbarDelegate(toolbar);
        slider = new ArrowDrawable(toolbar.getContext());
        // This replaces any earlier navigation click listener on the toolbar.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * 0 draws the closed state (bars) and 1 the open state (arrow).
     */
    public void setPosition(float position) {
        slider.setProgress(position);
    }

    public void toggle() {
        // isDrawerVisible is true for any partly shown drawer, so a tap during a slide closes it.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Clamped so progress stays within 0 to 1; for example, an offset of 1.2 draws 1.
        setPosition(Math.min(1.0F, Math.max(0.0F, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1.0F);
        if (drawerIndicatorEnabled) {
            // Once the drawer is open, the button's next action is closing, so it is described
            // that way; the reverse holds after closing.
            activityDelegate.setActionBarDescription(closeDrawerDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        onDrawerClosed();
    }

    /**
     * Without a view argument, callers can reset the bars and the description directly.
     */
    public void onDrawerClosed() {
        setPosition(0.0F);
        if (drawerIndicatorEnabled) {
            activityDelegate.setActionBarDescription(openDrawerDescRes);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Shows the indicator and its description on the toolbar's navigation button.
     */
    public static final class ToolbarDelegate {
        private final Toolbar toolbar;

        ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public boolean isNavigationVisible() {
            return true;
        }

        /**
         * Sets the icon and its description together, so the two never disagree after this call.
         */
        public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
            toolbar.setNavigationIcon(upDrawable);
            setActionBarDescription(contentDescRes);
        }

        public void setActionBarDescription(int contentDescRes) {
            toolbar.setNavigationContentDescription(contentDescRes);
        }
    }
}
