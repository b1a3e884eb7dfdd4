/*
 * Drawer toggle that, when the drawer closes, resets the indicator to its closed position and,
 * while the drawer indicator is enabled, sets the open-drawer accessibility description on the
 * action bar.
 */
package com.garritia.mentationprinter;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import compat.DrawerToggle;

public final class NavDrawerToggle extends DrawerToggle {
    public NavDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar);
    }

    @Override
    public final void onDrawerClosed() {
        setPosition(0.0F);
        if (drawerIndicatorEnabled) {
            int i = openDrawerDescRes;
            activityDelegate.setActionBarDescription(i);
        }
    }
}
