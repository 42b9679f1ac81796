/*
 * Posts and cancels app notifications, and reports whether the app may post them. showNotification
 * picks a tap action from the type: 1 builds an intent back to the calling context's own class,
 * and 2 uses the app's launch intent. It passes that action to buildNotification and posts the
 * result under the caller's id. buildNotification uses a reflective legacy Notification below
 * Honeycomb, and a custom RemoteViews layout built through NotificationCompat otherwise.
 * areNotificationsEnabled asks AppOpsManager through reflection, using a method name and a field
 * name held in static constants.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {
    /**
     * Fixed ids that callers can pass to showNotification and cancelNotification; posting again
     * with the same id replaces that notification.
     */
    public static int notificationIdOne = 5555;
    public static int notificationIdTwo = 6666;
    /**
     * Shared between caller threads and the timer thread with no synchronization; showNotification
     * sets it and a timer task clears it one second later.
     */
    private static boolean throttled = false;
    private final static String checkOpMethodName = StringDecryptor.decrypt("");
    private final static String opPostNotificationField = StringDecryptor.decrypt("");
    /**
     * A single Timer shared by all calls, so every reset task runs on its one background thread.
     */
    private static Timer timer = new Timer();

    public static void showNotification(Context context, String title, String content, int id, int notificationType) {

        if (TextUtils.isEmpty(title))
            title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());

        Notification notification = null;
        PendingIntent contentIntent = null;

        // Any type other than 1 or 2 leaves contentIntent null, so the notification then has no
        // tap action.
        if (notificationType == 1) {
            contentIntent = buildContentIntent(context);
        } else if (notificationType == 2) {
            contentIntent = buildLaunchIntent(context);
        }

        notification = buildNotification(context, title, contentIntent,
                content, notificationType);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(NotificationManager.class);

        // The notification is null only when the reflective path below Honeycomb threw, and in
        // that case nothing is posted.
        if (notification != null)
            notificationManager.notify(id, notification);

        // While the flag is set, calls within the same second schedule no further reset task; the
        // notification above has already been posted either way.
        if (!throttled) {

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    throttled = false;
                }
            }, 1000L);

            throttled = true;
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(NotificationManager.class);

        // Removes the notification posted under this id.
        notificationManager.cancel(id);
    }

    private static PendingIntent buildContentIntent(Context context) {
        PendingIntent contentIntent;
        // The target is context.getClass(), so the intent only resolves to a screen when the
        // context passed in is an Activity declared in the manifest.
        Intent targetIntent = new Intent(context, context.getClass());
        targetIntent.setAction(StringDecryptor.decrypt(""));
        targetIntent.addCategory(StringDecryptor.decrypt(""));
        // Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse one matching
        // PendingIntent and overwrite its extras, rather than creating separate ones.
        contentIntent = PendingIntent.getActivity(context, 0, targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
    }

    private static PendingIntent buildLaunchIntent(Context context) {
        Intent targetIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets the launch start from a non-activity context, and RESET_TASK_IF_NEEDED
        // brings an existing task back to its root.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return contentIntent;
    }

    private static Notification buildNotification(Context context,
                                                  String title, PendingIntent contentIntent, String content, int notificationType) {
        Notification notification = null;

        // The resource is looked up by name at runtime through getIdentifier, and getText returns
        // the third argument when no resource matches that name.
        String appName = context
                .getResources()
                .getText(
                        context.getResources().getIdentifier(
                                StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""),
                                context.getPackageName()), StringDecryptor.decrypt("")).toString();

        // An empty or null content falls back to the default text resource.
        if (TextUtils.isEmpty(content))
            content = context
                    .getString(R.string.custom_notification_default_content);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            try {
                notification = new Notification(
                        context.getApplicationInfo().icon, appName,
                        System.currentTimeMillis());

                // The public method is looked up with the signature (Context, CharSequence,
                // CharSequence, PendingIntent); a lookup or invoke failure falls to the catch
                // below.
                Method method = Notification.class.getMethod(
                        StringDecryptor.decrypt(""),
                        Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class);

                method.invoke(notification, context, title, content,
                        contentIntent);

                if (notificationType == 1) {

                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags = Notification.FLAG_NO_CLEAR;

                } else if (notificationType == 2) {

                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }

                notification.defaults = Notification.DEFAULT_LIGHTS;

            } catch (Exception e) {
                e.printStackTrace();
                notification = null;
            }


        } else {

            int icon = context.getApplicationInfo().icon;

            // The custom layout shows the app icon, title, content and the formatted current time;
            // the same icon is also used as the status-bar small icon.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification_layout);

            remoteViews.setImageViewResource(R.id.custom_notification_icon_iv,
                    icon);
            remoteViews.setTextViewText(R.id.custom_notification_title_tv, title);
            remoteViews.setTextViewText(R.id.custom_notification_content_tv,
                    content);
            remoteViews.setTextViewText(R.id.custom_notification_when_tv,
                    formatCurrentTime());

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(remoteViews);

            builder.setSmallIcon(icon);
            builder.setTicker(appName);

            builder.setContentIntent(contentIntent);

            if (Build.VERSION.SDK_INT >= 21) {
                builder.setFullScreenIntent(null, true);
            }

            // Type 2 dismisses itself when tapped, type 1 is ongoing so the user cannot swipe it
            // away, and any other type gets neither setting.
            if (notificationType == 2) {

                builder.setAutoCancel(true);

            } else if (notificationType == 1) {

                builder.setAutoCancel(false);
                builder.setOngoing(true);

            }

            // Only the lights default is requested, with no default sound or vibration.
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            notification = builder.build();
        }
        return notification;
    }

    //自定格式的字符串时间
    private static String formatCurrentTime() {

        // The pattern comes from a decrypted string and the device locale; a new formatter per
        // call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(
                StringDecryptor.decrypt(""), Locale.getDefault());

        return format.format(new Date());
    }

    //判断通知栏是否开启
    public static boolean areNotificationsEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(AppOpsManager.class);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;

        try {

            appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod(checkOpMethodName, Integer.TYPE, Integer.TYPE,
                    String.class);

            // Reads a static int op code, so the argument passed to get below is ignored.
            Field opPostNotificationValue = appOpsClass.getDeclaredField(opPostNotificationField);

            int value = (Integer) opPostNotificationValue.get(Integer.class);

            // Returns true only when the mode equals MODE_ALLOWED; every other mode counts as
            // disabled.
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A checked reflection failure is logged and reported as false, while unchecked exceptions
        // such as a ClassCastException still reach the caller.
        return false;
    }

}
