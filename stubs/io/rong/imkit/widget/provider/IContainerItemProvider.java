/*
 * Stand-in for RongCloud IMKit's IContainerItemProvider (no registry serves it): the templates that
 * make and fill the rows of the conversation screen (MessageProvider) and of the conversation list
 * (ConversationProvider).
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract void bindView(View view, int position, T content, UIMessage message);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);
    }

    interface ConversationProvider<T> extends IContainerItemProvider {

        void bindView(View view, int position, T data);
    }
}
