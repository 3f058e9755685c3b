/*
 * Trims and orders share targets for the chooser model. sort keeps only four fixed targets, giving
 * each a base weight from 7 to 10. It adds the timeline target by direct lookup when the model did
 * not list it. It then adds a decaying bonus for each history record naming a kept activity class
 * and sorts the list. Kept targets are indexed by activity class name in a map cleared at the
 * start of every call.
 */
package com.jalrolor.app.card.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.internal.widget.ActivityChooserModel;

import com.alnorix.jalrolor.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShareTargetSorter implements ActivityChooserModel.ActivitySorter {

    final HistoryShareActionProvider provider;
    private Context context;

    ShareTargetSorter(HistoryShareActionProvider provider,Context context) {
        this.provider = provider;
        activitiesByName = new HashMap();
        this.context = context;
    }

    @Override
    public void sort(Intent intent, List activities,
                     List records) {
        PackageManager pm = provider.context.getPackageManager();
        String packageName;
        // Cleared so targets from an earlier call cannot collect history weight in this one.
        activitiesByName.clear();
        int activityCount = activities.size();
        List keptActivities = new ArrayList();

        boolean foundTimeLine = false;

        for (int i = 0; i < activityCount; i++) {
            ActivityChooserModel.ActivityResolveInfo activity = (ActivityChooserModel.ActivityResolveInfo) activities.get(i);
            // Every weight is reset first, so repeated sorts do not build on earlier scores.
            activity.weight = 0.0f;
            packageName = activity.resolveInfo.activityInfo.packageName;


            Logger.debug("MyShareActionProvider", "sort resolveInfo=" + activity.resolveInfo
                    + ", label=" + activity.resolveInfo.loadLabel(pm));

            // Base weights: this image-share activity 10, the timeline activity 9, any activity of
            // the messaging package 8 and the jump activity 7; all other targets stay out of
            // keptActivities.
            if (packageName.equals("com.tencent.mm") && "com.tencent.mm.ui.tools.ShareImgUI".equals(activity.resolveInfo.activityInfo.name)) {
                activity.weight = 10.0f;
                keptActivities.add(activity);
                // Keyed by activity class, so history boosts the very screen it records.
                activitiesByName.put(activity.resolveInfo.activityInfo.name, activity);
            } else if (packageName.equals("com.android.mms")) {
                activity.weight = 8.0f;
                keptActivities.add(activity);
                activitiesByName.put(activity.resolveInfo.activityInfo.name, activity);
            } else if (packageName.equals("com.tencent.mobileqq") && "com.tencent.mobileqq.activity.JumpActivity".equals(activity.resolveInfo.activityInfo.name)) {
                activity.weight = 7.0f;
                keptActivities.add(activity);
                activitiesByName.put(activity.resolveInfo.activityInfo.name, activity);
            } else if (packageName.equals("com.tencent.mm") && "com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(activity.resolveInfo.activityInfo.name)) {
                activity.weight = 9.0f;
                keptActivities.add(activity);
                activitiesByName.put(activity.resolveInfo.activityInfo.name, activity);
                foundTimeLine = true;
            }
        }


        // The model is used only to construct an ActivityResolveInfo for a target resolved by
        // hand.
        ActivityChooserModel model = ActivityChooserModel.get(context, provider.historyFileName);

        if (!foundTimeLine) {
            // Timeline target was not listed, so look it up directly and add it
            Intent toTimeLine = new Intent();
            // Resolved by explicit component, so it is found only when that package and activity
            // are installed, and the first match is added at weight 9.
            toTimeLine.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(toTimeLine, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                ResolveInfo resolveInfo = resolveInfos.get(0);
                if (resolveInfo != null) {
                    Logger.debug("MyShareActionProvider", "sort add ShareToTimeLineUI");
                    ActivityChooserModel.ActivityResolveInfo newTimeLine = model.new ActivityResolveInfo(resolveInfo);
                    newTimeLine.weight = 9.0f;
                    keptActivities.add(newTimeLine);
                    activitiesByName.put(newTimeLine.resolveInfo.activityInfo.name, newTimeLine);
                }
            }
        }
        // If no fixed target was found, the original list is kept unfiltered, every entry at
        // weight 0 before history.
        if (keptActivities.size() > 0) {
            activities.clear();
            activities.addAll(keptActivities);
        }


        // The last record is treated as newest; each matching record adds its weight times a
        // factor that starts at 1.0 and shrinks by 0.95 only after a match, so two matching
        // records of weight 1 add 1.0 then 0.95, while records for dropped targets add nothing.
        int lastShareIndex = records.size() - 1;
        float nextRecordWeight = 1.0F;

        // Newer history records weigh more than older ones
        for (int i = lastShareIndex; i >= 0; --i) {
            ActivityChooserModel.HistoricalRecord historicalRecord = (ActivityChooserModel.HistoricalRecord) records.get(i);
            String targetActivity = historicalRecord.activity.getClassName();
            ActivityChooserModel.ActivityResolveInfo targetActivityInfo = (ActivityChooserModel.ActivityResolveInfo) activitiesByName.get(targetActivity);
            if (targetActivityInfo != null) {
                targetActivityInfo.weight += historicalRecord.weight * nextRecordWeight;
                nextRecordWeight *= 0.95f;
            }
        }
        // Orders by weight through ActivityResolveInfo's comparison, highest first; a weight-7
        // target passes a weight-10 one only when its history bonus is more than 3 greater.
        Collections.sort(activities);
    }

    /**
     * Maps activity class name to kept target; a history record whose class name matches raises
     * that target's weight.
     */
    private final Map activitiesByName;
}
