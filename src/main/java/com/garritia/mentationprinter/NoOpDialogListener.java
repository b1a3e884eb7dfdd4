/*
 * Dialog button listener that does nothing; the dialog still closes on its own.
 */
package com.garritia.mentationprinter;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
