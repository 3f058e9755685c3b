/*
 * Sends the user from registration to login. Any click passes the entered phone number to
 * LoginActivity under extra_tel, then finishes the RegisterActivity reached through the owning
 * RegisterTask.
 */
package com.jalrolor.app.card.ui;

import android.content.DialogInterface;
import android.os.Bundle;

class RegisterSuccessDialogListener implements DialogInterface.OnClickListener{
    final RegisterTask registerTask;
    RegisterSuccessDialogListener(RegisterTask registerTask) {
        this.registerTask = registerTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle extras = new Bundle();
        extras.putString("extra_tel", registerTask.activity.account.tel);
        LoginActivity.start(registerTask.activity.context, extras);
        registerTask.activity.finish();
    }
}
