package com.alnorix.jalrolor.utils;

import android.content.DialogInterface;

/**
 * 
 * @describe 对话框监听回调
 *
 */
public interface DialogCallback extends DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

}
