/*
 * Stand-in for RongCloud IMKit's RongIM (no registry serves it): a small in-process IM.
 * What the app sends or inserts is kept in memory for the life of the process; latest messages,
 * conversation lists and unread counts are computed from it; results come back on the main thread
 * through the callbacks the app passes and the listeners it registers.
 * connect(token) stands in for the IM cloud's sign-in: it signs in the user the token names (the
 * token is taken as the user id) and sets the status CONNECTED. Messages are sent only while
 * connected; otherwise they are kept as FAILED and the callback gets an error. No peer exists here,
 * so nothing is ever received.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecryptor;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RongIM {

    private static RongIM instance = new RongIM();

    private final List<Message> messages = new ArrayList<Message>();
    private final Set<String> topConversations = new HashSet<String>();
    private final Set<String> removedConversations = new HashSet<String>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers =
            new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>();
    private final Map<IUnReadMessageObserver, Integer> unreadCounts = new HashMap<IUnReadMessageObserver, Integer>();
    private final DataSetObservable messageObservers = new DataSetObservable();
    private int lastMessageId;
    private String currentUserId;
    private ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;

    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private RongIMClient.ConnectionStatusListener connectionStatusListener;
    private ConversationBehaviorListener conversationBehaviorListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private OnSendMessageListener sendMessageListener;

    /** A new process starts with an empty store. */
    public static void init(Context context) {
        // Messages live only in this object's lists, so replacing the instance empties them;
        // RongCloud keeps messages in a local database that outlasts the process.
        instance = new RongIM();
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = instance;
        post(new Runnable() {
            @Override
            public void run() {
                // The token is taken as the user id and accepted with no check, and the error
                // callbacks are never called; in RongCloud the token comes from the app server,
                // the cloud verifies it, and onSuccess gets the user id that the token belongs to.
                im.currentUserId = token;
                im.connectionStatus = ConnectionStatus.CONNECTED;
                callback.onSuccess(token);
                im.notifyConnectionStatus();
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        // The listener is kept but never called, since this stub receives nothing; RongCloud calls
        // it for each incoming message.
        instance.receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        instance.connectionStatusListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        instance.conversationListBehaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = isCacheUserInfo;
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public void disconnect() {
        connectionStatus = ConnectionStatus.DISCONNECTED;
        post(new Runnable() {
            @Override
            public void run() {
                notifyConnectionStatus();
            }
        });
    }

    public void logout() {
        currentUserId = null;
        disconnect();
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        // pushContent and pushData are ignored and nothing leaves the process; RongCloud sends the
        // message to its cloud and uses pushContent and pushData for the offline push
        // notification.
        final Message message = send(Message.obtain(targetId, type, content));
        if (message == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (message.getSentStatus() == Message.SentStatus.SENT) {
                    callback.onSuccess(message.getMessageId());
                } else {
                    callback.onError(message.getMessageId(), RongIMClient.ErrorCode.NOT_CONNECTED);
                }
                sent(message);
            }
        });
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final Message kept = send(message);
        if (kept == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(kept);
                if (kept.getSentStatus() == Message.SentStatus.SENT) {
                    callback.onSuccess(kept);
                } else {
                    callback.onError(kept, RongIMClient.ErrorCode.NOT_CONNECTED);
                }
                sent(kept);
            }
        });
    }

    /** Newest first, at most count messages. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> latest = new ArrayList<Message>();
        synchronized (this) {
            for (Message message : messages) {
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                    latest.add(message);
                }
            }
        }
        Collections.sort(latest, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                if (a.getSentTime() != b.getSentTime()) {
                    return a.getSentTime() > b.getSentTime() ? -1 : 1;
                }
                return b.getMessageId() - a.getMessageId();
            }
        });
        reply(callback, new ArrayList<Message>(latest.subList(0, Math.min(count, latest.size()))));
    }

    /** Takes the conversation off the list; its messages stay, and a new one brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            removedConversations.add(key(type, targetId));
        }
        changed();
        reply(callback, true);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
    }

    /** Keeps a local message; it counts as read. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(TextUtils.equals(senderUserId, currentUserId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        message.setSentTime(sentTime);
        keep(message);
        reply(callback, message);
    }

    /** Keeps a local incoming message with the given read state. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        keep(message);
        reply(callback, message);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            for (Message message : messages) {
                if (message.getMessageId() == messageId) {
                    message.setSentStatus(sentStatus);
                    found = true;
                }
            }
        }
        changed();
        reply(callback, found);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (int messageId : messageIds) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getMessageId() == messageId) {
                        messages.remove(i);
                    }
                }
            }
        }
        changed();
        reply(callback, true);
    }

    /** Withdraws a message that reached the server. */
    public void recallMessage(Message message, String pushContent) {
        synchronized (this) {
            // The message is simply dropped from the store; in RongCloud IMKit a recalled message
            // is replaced in the conversation by a recall notice.
            messages.remove(message);
        }
        changed();
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (isTop) {
                topConversations.add(key(type, targetId));
            } else {
                topConversations.remove(key(type, targetId));
            }
        }
        changed();
        reply(callback, true);
    }

    /** Marks the conversation's messages read (the conversation screen does when it shows them). */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean found = false;
        synchronized (this) {
            for (Message message : messages) {
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)
                        && !message.getReceivedStatus().isRead()) {
                    message.setReceivedStatus(new Message.ReceivedStatus(1));
                    found = true;
                }
            }
        }
        if (found) {
            changed();
        }
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        synchronized (this) {
            unreadObservers.put(observer, types);
        }
        changed();
    }

    /** Opens the app's conversation screen with the URI the app itself builds for it. */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse(StringDecryptor.decrypt("") + context.getApplicationInfo().packageName).buildUpon()
                .appendPath(StringDecryptor.decrypt(""))
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter(StringDecryptor.decrypt(""), targetUserId)
                .appendQueryParameter(StringDecryptor.decrypt(""), title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
        changed();
    }

    /** From the cache, else from the app's provider. */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            if (userInfoCache.containsKey(userId)) {
                return userInfoCache.get(userId);
            }
        }
        UserInfo userInfo = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (userInfo != null && cacheUserInfo) {
            synchronized (this) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    /** The conversations that hold messages: top ones first, then the latest first. */
    public List<UIConversation> getConversationList() {
        Map<String, UIConversation> conversations = new LinkedHashMap<String, UIConversation>();
        List<Message> sorted;
        synchronized (this) {
            sorted = new ArrayList<Message>(messages);
        }
        Collections.sort(sorted, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                boolean topA = isTop(a), topB = isTop(b);
                if (topA != topB) {
                    return topA ? -1 : 1;
                }
                return a.getSentTime() == b.getSentTime() ? 0 : (a.getSentTime() > b.getSentTime() ? -1 : 1);
            }
        });
        for (Message message : sorted) {
            String key = key(message.getConversationType(), message.getTargetId());
            synchronized (this) {
                if (removedConversations.contains(key)) {
                    continue;
                }
            }
            if (!conversations.containsKey(key)) {
                UserInfo userInfo = getUserInfo(message.getTargetId());
                conversations.put(key, new UIConversation(message,
                        userInfo == null ? message.getTargetId() : userInfo.getName(),
                        unreadCount(message.getConversationType(), message.getTargetId())));
            }
        }
        return new ArrayList<UIConversation>(conversations.values());
    }

    /** Observers of the store: told on the main thread after each change. */
    public void registerMessageObserver(DataSetObserver observer) {
        messageObservers.registerObserver(observer);
    }

    public void unregisterMessageObserver(DataSetObserver observer) {
        messageObservers.unregisterObserver(observer);
    }

    private Message send(Message message) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        boolean connected = connectionStatus == ConnectionStatus.CONNECTED;
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        message.setSentTime(System.currentTimeMillis());
        if (connected) {
            message.setUId(UUID.randomUUID().toString());
        }
        keep(message);
        return message;
    }

    private void sent(Message message) {
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, message.getSentStatus() == Message.SentStatus.SENT
                    ? null : SentMessageErrorCode.NOT_CONNECTED);
        }
    }

    private void keep(Message message) {
        synchronized (this) {
            message.setMessageId(++lastMessageId);
            messages.add(message);
            removedConversations.remove(key(message.getConversationType(), message.getTargetId()));
        }
        changed();
    }

    private int unreadCount(Conversation.ConversationType type, String targetId) {
        int count = 0;
        synchronized (this) {
            for (Message message : messages) {
                if (message.getConversationType() == type
                        && (targetId == null || TextUtils.equals(message.getTargetId(), targetId))
                        && message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && !message.getReceivedStatus().isRead()
                        && !removedConversations.contains(key(type, message.getTargetId()))) {
                    count++;
                }
            }
        }
        return count;
    }

    private boolean isTop(Message message) {
        synchronized (this) {
            return topConversations.contains(key(message.getConversationType(), message.getTargetId()));
        }
    }

    /** After a change: tells the store's observers, and the unread observers whose total changed. */
    private void changed() {
        post(new Runnable() {
            @Override
            public void run() {
                messageObservers.notifyChanged();
                Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers;
                synchronized (RongIM.this) {
                    observers = new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>(unreadObservers);
                }
                for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : observers.entrySet()) {
                    int count = 0;
                    for (Conversation.ConversationType type : entry.getValue()) {
                        count += unreadCount(type, null);
                    }
                    Integer last = unreadCounts.put(entry.getKey(), count);
                    if (last == null || last != count) {
                        entry.getKey().onCountChanged(count);
                    }
                }
            }
        });
    }

    private void notifyConnectionStatus() {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(connectionStatus);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ':' + targetId;
    }

    private static <T> void reply(final RongIMClient.ResultCallback<T> callback, final T result) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface ConversationBehaviorListener {

        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {

        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface UserInfoProvider {

        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {

        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }
}
