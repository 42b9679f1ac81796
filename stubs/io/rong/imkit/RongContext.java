/*
 * Stand-in for RongCloud IMKit's RongContext (no registry serves it): the kit's context, made by
 * RongIM.init, holding the message templates (chosen by their @ProviderTag) and the conversation
 * template the app registers.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.HashMap;
import java.util.Map;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private final Map<Class, IContainerItemProvider.MessageProvider> messageTemplates =
            new HashMap<Class, IContainerItemProvider.MessageProvider>();
    private IContainerItemProvider.ConversationProvider conversationTemplate;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context);
    }

    public static RongContext getInstance() {
        return instance;
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        messageTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class contentClass) {
        return messageTemplates.get(contentClass);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        conversationTemplate = provider;
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate() {
        return conversationTemplate;
    }
}
