/*
 * Joins the cancel, click and dismiss listener interfaces, so one object can serve all three for a
 * dialog.
 */
package com.jalrolor.app.common.utils;

import android.content.DialogInterface;

public interface DialogClickListener extends DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener{

}
