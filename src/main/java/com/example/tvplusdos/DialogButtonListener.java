/*
 * Button of MainActivity's blocking dialogs: code 0 VPN / proxy refusal, code 1 account suspended.
 */
package com.example.tvplusdos;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * Chooses the exit handler; the clicked dialog is handed to that handler together with the
     * activity.
     */
    public final int code;
    public final MainActivity activity;

    public DialogButtonListener(MainActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button carrying this listener leads to the same
        // exit, and any code other than 0 is treated as the suspended-account case.
        switch (code) {
            case 0:  MainActivity.onSecurityExit(activity, dialog); break;
            default: MainActivity.onSuspendedExit(activity, dialog); break;
        }
    }
}
