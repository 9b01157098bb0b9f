/*
 * Collects dialog options through chained setters that each return this. build passes them all to
 * the iOSDialog constructor in one call. Strings left unset stay null, and a listener left unset
 * leaves its button hidden.
 */
package com.dranonia.iOSDialog;

import android.content.Context;

public class iOSDialogBuilder {
    private final Context context;
    private String title, subtitle, positiveLabel, negativeLabel;
    /**
     * Cancelable defaults to true, unlike showDialog in Constant, which turns it off; bold
     * defaults to false.
     */
    private boolean boldPositiveLabel, cancelable = true;
    private iOSDialogClickListener positiveListener, negativeListener;

    public iOSDialogBuilder(Context context) {
        this.context = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public iOSDialogBuilder setBoldPositiveLabel(boolean bold) {
        this.boldPositiveLabel = bold;
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call creates a new dialog from the current values, so one builder can produce several
     * dialogs.
     */
    public iOSDialog build() {
        return new iOSDialog(context, title, subtitle, boldPositiveLabel, cancelable,
                positiveLabel, positiveListener, negativeLabel, negativeListener);
    }
}
