/*
 * A progress dialog that shows its own layout in place of the platform's default look. Callers get
 * one from getCustomProgressDialog, which uses a translucent theme and makes the dialog
 * indeterminate and not cancelable. When the dialog is first shown, onCreate inflates
 * custom_progress_dialog and tints its spinner with the app's accent color.
 */
package com.selbevio.shreemkct.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.selbevio.shreemkct.R;

public class ProgressDialogCustom_Layout extends ProgressDialog {
    WebView webView_Pg_Animation;

    public ProgressDialogCustom_Layout(Context context) {
        super(context);
    }

    public ProgressDialogCustom_Layout(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog getCustomProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialogCustom_Layout(context,
                android.R.style.Theme_Translucent);
        dialog.setIndeterminate(true);
        // The back button and outside taps will not close the dialog, so the caller must dismiss
        // it once the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_progress_dialog);

        ProgressBar progress = findViewById(R.id.progressBar);
        progress.setIndeterminate(true);
        // SRC_IN keeps the drawable's shape and alpha but replaces its color with the accent
        // color.
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);
    }
}
