/*
 * Passes an activity chosen in the share chooser model on to the provider's targetListener and
 * returns that listener's answer; with no listener set it returns false, so the choice is not
 * handled here.
 */
package com.jalrolor.app.card.ui;

import android.content.Intent;
import android.support.v7.internal.widget.ActivityChooserModel;

class ShareTargetForwarder implements ActivityChooserModel.OnChooseActivityListener {

    final HistoryShareActionProvider owner;

    ShareTargetForwarder(HistoryShareActionProvider provider) {
        this.owner = provider;
    }

    @Override
    public boolean onChooseActivity(ActivityChooserModel model, Intent intent) {
        if (this.owner.targetListener != null) {
            return this.owner.targetListener.onShareTargetSelected(this.owner, intent);
        }
        return false;
    }
}
