/*
 * Builds and shows AlertDialogs with a message, an optional title and up to two buttons, and one
 * DialogCallback gets both button clicks and the cancel event. When the context is not an
 * Activity, the window is raised to a system alert so it can appear without an activity window.
 * showResourceDialog resolves string resources and then hands off to showChoiceDialog.
 */
package com.alnorix.jalrolor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 
 * @describe对话框帮助类
 *
 */
public class DialogUtil {
    
    /**
     * describe:根据资源Id显示对话框
    * @param context
    * @param message 消息对话框显示的消息
    * @param positiveButtonId 确定按钮的文本
    * @param negativeButtonId 取消按钮的文本
    * @param dialogCallback
     *
     */
     public static void showResourceDialog(Context context, int message, int positiveButtonId, int negativeButtonId, DialogCallback dialogCallback) {
         String messageStr = context.getString(message);
         // -1 means no button: the null text makes showChoiceDialog skip it, while the message id
         // has no such escape and is always looked up.
         String positiveButton = positiveButtonId == -1 ? null : context.getString(positiveButtonId);
         String negativeButton = negativeButtonId == -1 ? null : context.getString(negativeButtonId);
         showChoiceDialog(context, messageStr, positiveButton, negativeButton, dialogCallback);
     }

     /**
      * describe:提示语句对话框
     * @param context
     * @param messageStr
     *
      */
      public static void showMessage(Context context, String messageStr) {
          AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageStr);
          // A null listener means the OK button only closes the dialog.
          builder.setPositiveButton(android.R.string.ok, null);
          Dialog dlg = builder.create();
          // setType must come before show(), and a system alert window needs the
          // SYSTEM_ALERT_WINDOW permission to be granted.
          if(!(context instanceof Activity)) {
              dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
          }
          dlg.show();
      }
     /**
      * describe:显示选择对话框，只有消息，没有Title
     * @param context
     * @param message
     * @param positiveButton
     * @param negativeButton
     * @param dialogCallback
      */
     public static void showChoiceDialog(Context context, String message, String positiveButton, String negativeButton, DialogCallback dialogCallback) {
         AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
         if (positiveButton != null) {
             // The callback tells the two buttons apart by its which argument, BUTTON_POSITIVE or
             // BUTTON_NEGATIVE.
             builder.setPositiveButton(positiveButton, dialogCallback);
         }
         if (negativeButton != null) {
             builder.setNegativeButton(negativeButton, dialogCallback);
         }
         
         // The back key or an outside touch reaches onCancel; no dismiss listener is set, so
         // onDismiss is not called through this builder.
         builder.setOnCancelListener(dialogCallback);
         Dialog dlg = builder.create();
         if(!(context instanceof Activity)) {
             dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
         }
         dlg.show();
     }
     
     /**
     * @describe 显示带有标题的对话框
     * @param context
     * @param title
     * @param message
     * @param positiveButton
     * @param negativeButton
     * @param dialogCallback
      * 
      */
      public static void showTitledDialog(Context context, String title, String message,  String positiveButton, String negativeButton, DialogCallback dialogCallback) {
          // Same flow as showChoiceDialog, with the title added to the builder.
          AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
          if (positiveButton != null) {
              builder.setPositiveButton(positiveButton, dialogCallback);
          }
          if (negativeButton != null) {
              builder.setNegativeButton(negativeButton, dialogCallback);
          }
          builder.setOnCancelListener(dialogCallback);
          Dialog dlg = builder.create();
          if(!(context instanceof Activity)) {
              dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
          }
          dlg.show();
      }
}
