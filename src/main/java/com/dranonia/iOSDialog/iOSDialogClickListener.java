/*
 * Callback that a dialog button invokes, passing the dialog it belongs to.
 */
package com.dranonia.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
