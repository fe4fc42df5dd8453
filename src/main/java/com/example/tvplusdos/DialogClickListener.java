/*
 * Dialog button handler that forwards the dialog and the pressed button to a static method chosen
 * by type. For type 0, target must be a LoginActivity; for any other type, a
 * MiniPlayerSeriesVertical; otherwise the cast throws.
 */
package com.example.tvplusdos;

import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final AppCompatActivity target;

    public DialogClickListener(AppCompatActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any type other than 0 uses the mini-player handler.
        switch (type) {
            case 0:
                LoginActivity.signOutFromReplaceDialog((LoginActivity) target, dialog, which);
                return;
            case 1:
            default:
                MiniPlayerSeriesVertical.onBlockedDialogDismissed((MiniPlayerSeriesVertical) target, dialog, which);
                return;
        }
    }
}
