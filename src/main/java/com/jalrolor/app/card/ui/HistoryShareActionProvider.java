/*
 * A share action provider that also reaches the chooser model behind its history file. It can mark
 * one activity as the default target and install a sorter, with ShareTargetSorter used when none
 * is given. Reflection routes the superclass's private chooser listener through a
 * ShareTargetForwarder. The history file name is tracked, so every model lookup hits the same file
 * the superclass uses.
 */
package com.jalrolor.app.card.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.support.v7.internal.widget.ActivityChooserModel;
import android.support.v7.widget.ShareActionProvider;

import java.lang.reflect.Field;

public class HistoryShareActionProvider extends ShareActionProvider {
    /**
     * Starts at the name ShareActionProvider uses by default and follows any later
     * setShareHistoryFileName call, so the lookups below match the superclass's model.
     */
    String historyFileName = "share_history.xml";
    final Context context;
    OnShareTargetSelectedListener targetListener;
    public HistoryShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setDefaultShareTarget(ComponentName componentName) {
        // ActivityChooserModel.get returns the shared model for this history file, so changes made
        // here affect the list the provider shows.
        ActivityChooserModel model = ActivityChooserModel.get(context, historyFileName);
        int count = model.getActivityCount();
        for (int i = 0; i < count; i++) {
            final ResolveInfo ri = model.getActivity(i);
            String packageName = ri.activityInfo.packageName;
            // The package and the class name must both match exactly; the first match becomes the
            // default, and with no match the model is left unchanged.
            if (ri.activityInfo != null && ri.activityInfo.packageName.equals(componentName.getPackageName()) && ri.activityInfo.name.equals(componentName.getClassName())) {
                model.setDefaultActivity(i);
                break;
            }
        }
    }

    public void setActivitySorter(ActivityChooserModel.ActivitySorter activitySorter) {
        ActivityChooserModel model = ActivityChooserModel.get(context, historyFileName);

        if (activitySorter == null) {
            // A null sorter does not clear sorting; it installs a ShareTargetSorter bound to this
            // provider.
            activitySorter = new ShareTargetSorter(this, context);
        }
        model.setActivitySorter(activitySorter);
    }


    @Override
    public void setOnShareTargetSelectedListener(OnShareTargetSelectedListener listener) {
        this.targetListener = listener;
        super.setOnShareTargetSelectedListener(listener);
        try {
            // replace the private chooser listener so that selections reach this provider
            Field field = ShareActionProvider.class.getDeclaredField("mOnChooseActivityListener");
            field.setAccessible(true);
            ShareTargetForwarder shareTargetForwarder = new ShareTargetForwarder(this);
            // The provider's private field and the model's listener are both set to the same
            // forwarder, so a choice made through either path reaches it. If the field is missing
            // or inaccessible, only the stack trace is printed and the listener passed to super
            // stays in place.
            field.set(this, ActivityChooserModel.toPlatformListener(shareTargetForwarder));

            ActivityChooserModel model = ActivityChooserModel.get(context, historyFileName);
            model.setOnChooseActivityListener(shareTargetForwarder);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setShareHistoryFileName(String shareHistoryFileName) {
        super.setShareHistoryFileName(shareHistoryFileName);
        this.historyFileName = shareHistoryFileName;
    }
}
