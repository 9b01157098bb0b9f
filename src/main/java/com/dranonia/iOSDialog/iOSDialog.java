/*
 * Builds its content from R.layout.ios_dialog on construction. The window gets no title bar and a
 * transparent background, and the two text views get the title and subtitle. bindButton sets each
 * button's label, visibility and hand-off to its listener. The positive label can be made bold on
 * top of its current typeface, and iOSDialogBuilder gathers all these arguments.
 */
package com.dranonia.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranonia.R;

/**
 * A message dialog with a title, a subtitle and up to two buttons. A button whose listener is
 * null is not shown.
 */
public class iOSDialog extends Dialog {

    public iOSDialog(Context context, String title, String subtitle, boolean boldPositiveLabel, boolean cancelable,
                     String positiveLabel, iOSDialogClickListener positiveListener,
                     String negativeLabel, iOSDialogClickListener negativeListener) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ios_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) findViewById(R.id.dialogSubtitle)).setText(subtitle);
        TextView positive = bindButton(R.id.dialogPositive, positiveLabel, positiveListener);
        if (boldPositiveLabel) {
            positive.setTypeface(positive.getTypeface(), Typeface.BOLD);
        }
        bindButton(R.id.dialogNegative, negativeLabel, negativeListener);
    }

    private TextView bindButton(int id, String label, final iOSDialogClickListener listener) {
        TextView button = findViewById(id);
        button.setText(label);
        // GONE rather than INVISIBLE, so a hidden button takes no room in the layout.
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog itself is passed on, so each listener decides whether to dismiss it.
                listener.onClick(iOSDialog.this);
            }
        });
        return button;
    }
}
