/*
 * Adult channels screen, started only once the password dialog accepted the password
 * (PasswordDialogListener kinds 3-5, PerfilesEdt): PerfilesEdt with category ADULTOS, without asking
 * again; a click plays the channel in AdultPlayerActivity.
 */
package com.example.tvplusdos;

import android.os.Bundle;

public class AdultosActivity extends PerfilesEdt {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("category", CATEGORY_ADULTOS);
        super.onCreate(savedInstanceState);
    }
}
