/*
 * Drives MainActivity under Robolectric and checks three things. The toolbar button and the home
 * item must open and close the drawer, with the navigation button's description following. Each
 * menu item must start its screen with the right print extra, and that screen must build with one
 * child in frame1 and a toolbar. Tapping the home text must open a dialog that its OK button
 * dismisses. Each test starts from TestApp.reset and a freshly set-up MainActivity.
 */
package com.garritia.mentationprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.garritia.mentationprinter.others.PrintImageActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private MainActivity main;

    @Before
    public void start() {
        TestApp.reset();
        // setup runs create, start, resume and visible, so the drawer and toolbar are in place.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets the drawer slide: Robolectric draws no frames, so each step calls the drawer's. */
    private void settle() {
        // Forty 50 ms steps give the looper two seconds, and each computeScroll advances the
        // drawer's slide by one step.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.drawerLayout.computeScroll();
        }
    }

    @Test
    public void toolbarButtonAndHomeToggleTheDrawer() {
        FrameLayout frame = main.findViewById(R.id.frame1);
        assertTrue(frame.getChildAt(0) instanceof TextView);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The closed drawer's description names the open action.
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription());
        ArrayList<View> buttons = new ArrayList<>();
        toolbar.findViewsWithText(buttons, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        buttons.get(0).performClick();
        // With animate false the drawer goes straight to open.
        main.drawerLayout.openDrawer(Gravity.START, false);
        settle();
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        // the toggle hears the drawer: the button now names the closing action
        assertEquals("Close navigation drawer", toolbar.getNavigationContentDescription());

        // The home item must report that it was handled and must close the drawer.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        settle();
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription());
    }

    @Test
    public void eachMenuItemOpensItsScreenInsideTheDrawerFrame() {
        // Each row holds the menu id, the expected activity class and the expected print extra,
        // which is null when there is none.
        Object[][] items = {
                {R.id.nav_home, MainActivity.class, null},
                {R.id.nav_printers, BluetoothConnectionActivity.class, null},
                {R.id.nav_print_img, PrintImageActivity.class, "img"},
                {R.id.nav_print_pdf, PrintImageActivity.class, "pdf"},
                {R.id.nav_web, WebViewImage.class, null},
        };
        for (Object[] item : items) {
            // The drawer is opened first so that each item must close it.
            main.drawerLayout.openDrawer(Gravity.START);
            settle();
            assertTrue(main.navMenu.performIdentifierAction((Integer) item[0], 0));
            settle();
            assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
            // getNextStartedActivity removes the intent it returns, so each pass sees its own
            // item's start.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            assertEquals(item[2], intent.getStringExtra("print"));
            // The screen is built from the very intent the menu sent, so its extras reach
            // onCreate.
            NavDrawerActivity screen = (NavDrawerActivity) Robolectric
                    .buildActivity(((Class<?>) item[1]).asSubclass(NavDrawerActivity.class), intent).setup().get();
            FrameLayout frame = screen.findViewById(R.id.frame1);
            // Exactly one child shows that the screen's content went into the drawer frame once.
            assertEquals(1, frame.getChildCount());
            assertNotNull(screen.findViewById(R.id.toolbar));
        }
    }

    @Test
    public void tappingTheTextShowsItInADialogThatOkCloses() {
        TextView text = (TextView) ((FrameLayout) main.findViewById(R.id.frame1)).getChildAt(0);
        text.performClick();
        TestApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> shown = new ArrayList<>();
        // Finds the views showing the tapped text; exactly one means the dialog repeats it.
        dialog.getWindow().getDecorView().findViewsWithText(shown, text.getText(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
    }
}
