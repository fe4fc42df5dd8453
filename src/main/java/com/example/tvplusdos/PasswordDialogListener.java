/*
 * One dialog button listener shared by several activities: kind picks the action, and the activity
 * and payload are cast to the types that action needs. Kinds 0 to 2 forward to MainActivity or
 * LoginActivity handlers. Kinds 3 to 5 compare the typed text with the adult password from
 * Firebase Remote Config and open AdultosActivity on a match, or toast an error. Any other kind
 * dismisses the dialog and passes the payload string to ApkInstaller.install. A wrong activity or
 * payload type throws ClassCastException on click.
 */
package com.example.tvplusdos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import update.ApkInstaller;

public final class PasswordDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Activity activity;
    /**
     * The payload's type depends on kind: an EditText, a DocumentSnapshot or a String.
     */
    public final Object payload;

    public PasswordDialogListener(Activity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object p = payload;
        Activity a = activity;
        switch (kind) {
            case 0:  MainActivity.onDialogConfirm((MainActivity) a, (EditText) p, dialog, which); break;
            case 1:  LoginActivity.onForgotPasswordSendClick((LoginActivity) a, (EditText) p, dialog, which); break;
            case 2:  LoginActivity.onReplaceDialogPositive((LoginActivity) a, (DocumentSnapshot) p, dialog, which); break;
            case 3: {
                // The cast means kind 3 works only when the dialog belongs to a MainActivity.
                Context context = (MainActivity) a;
                // Kind 3 compares the text untrimmed, while kinds 4 and 5 trim it first; text with
                // a trailing space fails here but can match in those kinds.
                if (FirebaseRemoteConfig.getInstance().getString(PerfilesEdt.ADULT_PASSWORD_KEY).equals(((EditText) p).getText().toString())) {
                    context.startActivity(new Intent(context, AdultosActivity.class));
                } else {
                    Toast.makeText(context, "Contrase\u00f1a incorrecta", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 4: {
                Context context = (PeliSeriesVertical) a;
                if (((EditText) p).getText().toString().trim().equals(FirebaseRemoteConfig.getInstance().getString(PerfilesEdt.ADULT_PASSWORD_KEY))) {
                    context.startActivity(new Intent(context, AdultosActivity.class));
                } else {
                    Toast.makeText(context, "Contrase\u00f1a incorrecta", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 5: {
                Context context = (SelectionActivity) a;
                if (((EditText) p).getText().toString().trim().equals(FirebaseRemoteConfig.getInstance().getString(PerfilesEdt.ADULT_PASSWORD_KEY))) {
                    context.startActivity(new Intent(context, AdultosActivity.class));
                } else {
                    Toast.makeText(context, "Contrase\u00f1a incorrecta", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                // The dialog is closed before the install starts.
                dialog.dismiss();
                ApkInstaller.install(a, (String) p);
                break;
            }
        }
    }
}
