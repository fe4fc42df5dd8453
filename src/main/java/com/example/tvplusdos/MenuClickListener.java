/*
 * Handles clicks on the PeliSeriesVertical menu, and the mode fixed at construction picks the
 * action. Modes 0 and 2 open the search and favorites screens on top of the activity. Mode 1 opens
 * SelectionActivity and finishes the current one, so Back does not return to it. Any other mode
 * asks for a password in a dialog.
 */
package com.example.tvplusdos;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;

    public final PeliSeriesVertical activity;

    public MenuClickListener(PeliSeriesVertical activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Intent intent = new Intent(activity, SearchActivityVertical.class);
                activity.startActivity(intent);
                break;
            }
            case 1: {
                activity.startActivity(new Intent(activity, SelectionActivity.class));
                // Finishing here replaces the current screen instead of stacking the new one on
                // top of it.
                activity.finish();
                break;
            }
            case 2: {
                Intent intent = new Intent(activity, FavoritesActivity.class);
                activity.startActivity(intent);
                break;
            }
            default: {
                EditText editText = new EditText(activity);
                editText.setHint("Contrase\u00f1a");
                // TYPE_CLASS_NUMBER combined with TYPE_NUMBER_VARIATION_PASSWORD gives a
                // masked numeric field.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // OK hands the activity and the field to PasswordDialogListener with mode 4, which
                // does the check. Cancelar has no listener, so it only closes the dialog.
                builder.setTitle("Contenido Adultos").setMessage("Ingrese la contrase\u00f1a:").setView(editText).setPositiveButton("OK", new PasswordDialogListener(activity, editText, 4)).setNegativeButton("Cancelar", null).show();
                break;
            }
        }
    }

}
