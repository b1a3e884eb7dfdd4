/*
 * Finds a view id below an inflated root, never matching the root itself; a root that is not a
 * ViewGroup yields null.
 */
package binding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up views below an inflated root without searching the root itself.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * Returns the first view with the id among root's children and their descendants, or null.
     */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // A child's own findViewById also matches the child itself; children are tried in
            // index order and the first hit wins.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
