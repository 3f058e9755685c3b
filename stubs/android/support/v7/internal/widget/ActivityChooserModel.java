// Stand-in for android.support.v7.internal.widget.ActivityChooserModel of appcompat 21/22, which no
// registry serves. In appcompat 23.2.1 the model is the package-private
// android.support.v7.widget.ActivityChooserModel; this class hands every call on to that model (the one
// ShareActionProvider uses for the same history file), and its sorter and listener are wrapped in
// proxies of that model's own interfaces.
package android.support.v7.internal.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call goes by reflection to the class named in MODEL, and get and every listener callback
 * wrap that model in a new object, so two wrappers of one model are never ==. The real class
 * instead returns the same cached model from get for the same history file, and passes itself to
 * the listener.
 */
public class ActivityChooserModel {

    private static final String MODEL = "android.support.v7.widget.ActivityChooserModel";

    /** Sorts the model's activities; activities holds ActivityResolveInfo, records HistoricalRecord. */
    public interface ActivitySorter {
        void sort(Intent intent, List<ActivityResolveInfo> activities, List<HistoricalRecord> records);
    }

    /** Told of the chosen activity; true means the choice was handled and no intent is started. */
    public interface OnChooseActivityListener {
        boolean onChooseActivity(ActivityChooserModel host, Intent intent);
    }

    public final class ActivityResolveInfo implements Comparable<ActivityResolveInfo> {
        public final ResolveInfo resolveInfo;
        public float weight;

        public ActivityResolveInfo(ResolveInfo resolveInfo) {
            this.resolveInfo = resolveInfo;
        }

        /** Heavier first, as in the real model. */
        @Override
        public int compareTo(ActivityResolveInfo another) {
            return Float.floatToIntBits(another.weight) - Float.floatToIntBits(weight);
        }
    }

    /**
     * Unlike the real record, this one has no time field. The sorter gets copies built only from
     * each real record's activity and weight, and changes it makes to the records list never reach
     * the model.
     */
    public static final class HistoricalRecord {
        public final ComponentName activity;
        public final float weight;

        HistoricalRecord(ComponentName activity, float weight) {
            this.activity = activity;
            this.weight = weight;
        }
    }

    /** The real android.support.v7.widget.ActivityChooserModel. */
    final Object model;

    ActivityChooserModel(Object model) {
        this.model = model;
    }

    public static ActivityChooserModel get(Context context, String historyFileName) {
        return new ActivityChooserModel(call(null, "get", new Class[]{Context.class, String.class},
                context, historyFileName));
    }

    public int getActivityCount() {
        return (Integer) call(model, "getActivityCount", new Class[0]);
    }

    public ResolveInfo getActivity(int index) {
        return (ResolveInfo) call(model, "getActivity", new Class[]{int.class}, index);
    }

    public void setDefaultActivity(int index) {
        call(model, "setDefaultActivity", new Class[]{int.class}, index);
    }

    public void setActivitySorter(ActivitySorter activitySorter) {
        Class<?> type = modelClass("$ActivitySorter");
        call(model, "setActivitySorter", new Class[]{type},
                activitySorter == null ? null : Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                        new SorterHandler(this, activitySorter)));
    }

    public void setOnChooseActivityListener(OnChooseActivityListener listener) {
        call(model, "setOnChooseActivityListener", new Class[]{modelClass("$OnChooseActivityListener")},
                toPlatformListener(listener));
    }

    /**
     * The listener as an android.support.v7.widget.ActivityChooserModel.OnChooseActivityListener, the
     * type ShareActionProvider and the real model hold.
     */
    public static Object toPlatformListener(final OnChooseActivityListener listener) {
        if (listener == null) {
            return null;
        }
        Class<?> type = modelClass("$OnChooseActivityListener");
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(listener, args);
                }
                return listener.onChooseActivity(new ActivityChooserModel(args[0]), (Intent) args[1]);
            }
        });
    }

    /**
     * Runs the stand-in sorter over copies of the real model's entries, then writes the sorted list
     * (weights, order, and entries the sorter dropped or added) back into the real model's list.
     */
    static final class SorterHandler implements InvocationHandler {
        final ActivityChooserModel host;
        final ActivitySorter sorter;

        SorterHandler(ActivityChooserModel host, ActivitySorter sorter) {
            this.host = host;
            this.sorter = sorter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(sorter, args);
            }
            List<Object> realActivities = (List<Object>) args[1];
            List<Object> realRecords = (List<Object>) args[2];
            Class<?> infoType = modelClass("$ActivityResolveInfo");
            Field resolveInfoField = field(infoType, "resolveInfo");
            Field weightField = field(infoType, "weight");

            Map<ActivityResolveInfo, Object> origin = new IdentityHashMap<ActivityResolveInfo, Object>();
            List<ActivityResolveInfo> activities = new ArrayList<ActivityResolveInfo>();
            for (Object real : realActivities) {
                ActivityResolveInfo info = host.new ActivityResolveInfo((ResolveInfo) resolveInfoField.get(real));
                info.weight = weightField.getFloat(real);
                origin.put(info, real);
                activities.add(info);
            }
            Class<?> recordType = modelClass("$HistoricalRecord");
            Field activityField = field(recordType, "activity");
            Field recordWeightField = field(recordType, "weight");
            List<HistoricalRecord> records = new ArrayList<HistoricalRecord>();
            for (Object real : realRecords) {
                records.add(new HistoricalRecord((ComponentName) activityField.get(real),
                        recordWeightField.getFloat(real)));
            }

            sorter.sort((Intent) args[0], activities, records);

            Constructor<?> create = infoType.getDeclaredConstructor(modelClass(""), ResolveInfo.class);
            create.setAccessible(true);
            realActivities.clear();
            for (ActivityResolveInfo info : activities) {
                Object real = origin.get(info);
                if (real == null) {
                    real = create.newInstance(host.model, info.resolveInfo);
                }
                weightField.setFloat(real, info.weight);
                realActivities.add(real);
            }
            return null;
        }
    }

    static Class<?> modelClass(String nested) {
        try {
            return Class.forName(MODEL + nested);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = modelClass("").getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
