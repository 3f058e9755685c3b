/*
 * The activity moves through IDLE, DOWNLOADING and SUCCESS, and refreshViews redraws the text and
 * button for each state. The button click either starts DownloadApkTask, which is handed this
 * activity, or installs the finished file. paused and pauseLock form a simple pause gate: back
 * during a download sets paused, and resume clears it and wakes any thread waiting on pauseLock.
 * onDestroy cancels the task and then releases the gate, so no waiter is left blocked.
 */
package com.jalrolor.app.common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ui.BaseActivity;
import com.alnorix.jalrolor.utils.ApkUtils;
import com.alnorix.jalrolor.utils.TaskUtils;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 * Shows the newer version that UpdateService found, downloads it with DownloadApkTask and hands
 * it to the installer. Leaving during a download pauses it and asks whether to stop.
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    /** One download at a time. */
    final Semaphore semaphore = new Semaphore(1);
    UpdateInfo updateInfo;
    File apkFile;
    /**
     * volatile, so a write from the UI thread is seen by other threads without taking a lock.
     */
    volatile boolean paused = false;
    final Object pauseLock = new Object();
    DownloadState state = DownloadState.IDLE;
    DownloadApkTask downloadTask;
    private TextView descText;
    private Button updateButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, UpdateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        setTitle(R.string.app_update_title);
        updateInfo = new UpdateInfo(this);
        apkFile = updateInfo.getFile();
        // A download that passed its check is kept until it is installed.
        if (apkFile.exists()) {
            state = DownloadState.SUCCESS;
        }
        ((TextView) findViewById(R.id.releasenote)).setText(updateInfo.getReleaseInfo());
        descText = (TextView) findViewById(R.id.desc_update);
        updateButton = (Button) findViewById(R.id.button_update);
        updateButton.setOnClickListener(this);
        refreshViews();
    }

    /**
     * DOWNLOADING starts the text at 0 percent until updateProgress replaces it; the button is
     * disabled only in that state.
     */
    void refreshViews() {
        switch (state) {
        case IDLE:
            descText.setText(getString(R.string.format_latest_version, updateInfo.versionName));
            updateButton.setText(R.string.button_update);
            break;
        case DOWNLOADING:
            descText.setText(getString(R.string.status_downloading, 0));
            break;
        case SUCCESS:
            descText.setText(R.string.msg_download_ok);
            updateButton.setText(R.string.button_install);
            break;
        }
        updateButton.setEnabled(state != DownloadState.DOWNLOADING);
    }

    void updateProgress(int progress) {
        descText.setText(getString(R.string.status_downloading, progress));
    }

    @Override
    public void onClick(View v) {
        // In DOWNLOADING a click does nothing here, and the button is disabled then anyway.
        if (state == DownloadState.SUCCESS) {
            ApkUtils.installApk(context, apkFile);
        } else if (state == DownloadState.IDLE) {
            // The state is switched before the task starts, so refreshViews disables the button
            // and a second click cannot start another download.
            state = DownloadState.DOWNLOADING;
            refreshViews();
            downloadTask = new DownloadApkTask(this);
            downloadTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        if (state == DownloadState.DOWNLOADING) {
            // paused is set before the dialog shows, and the dialog cannot be cancelled, so the
            // download stays held until one of its buttons is pressed.
            paused = true;
            new AlertDialog.Builder(this).setMessage(R.string.dialog_msg_download_unfinish_on_exit).setCancelable(false)
                    .setPositiveButton(R.string.button_update_ok, new UpdateDialogClickListener(this))
                    .setNegativeButton(R.string.button_update_no, this).show();
        } else {
            super.onBackPressed();
        }
    }

    /** Continue was picked: the download goes on. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        resume();
    }

    private void resume() {
        // paused is cleared before notify, so a waiter that wakes and rechecks it sees false.
        paused = false;
        // notify needs the monitor of pauseLock held, or it throws IllegalMonitorStateException.
        synchronized (pauseLock) {
            pauseLock.notify();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(downloadTask);
        // Cancelling alone would leave a thread waiting on pauseLock blocked, so the gate is
        // released as well.
        resume();
    }
}
