/*
 * Dialog button handler that does nothing, so a click only closes the dialog.
 */
package cn.dordefen.order;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
