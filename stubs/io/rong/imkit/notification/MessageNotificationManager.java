/*
 * Stand-in for RongCloud IMKit's MessageNotificationManager (no registry serves it): posts a system
 * notification for a message once no more are left to arrive, titled with the sender's name and
 * showing the summary of the message's template.
 */
package io.rong.imkit.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {

    private static final MessageNotificationManager instance = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return instance;
    }

    public void notifyIfNeed(RongContext context, Message message, int left) {
        if (left > 0) {
            return;
        }
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        IContainerItemProvider.MessageProvider provider = context.getMessageTemplate(message.getContent().getClass());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(sender == null ? message.getSenderUserId() : sender.getName())
                .setAutoCancel(true);
        if (provider != null) {
            builder.setContentText(provider.getContentSummary(message.getContent()));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(message.getMessageId(), builder.build());
    }
}
