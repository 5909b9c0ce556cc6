/*
 * Keeps a process-wide registry mapping each message class to its provider and to that provider's
 * ProviderTag annotation. registerMessageTemplate fills both maps from the annotation, and the
 * lookups read them, returning null for a class never registered.
 */
package com.zennomex.im;

import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.ProviderTag;
import com.zennomex.im.widget.provider.MessageProvider;

import java.util.HashMap;
import java.util.Map;

public class HIMContext {
    private Map<Class<? extends MessageType>, MessageProvider> mTemplateMap = new HashMap<>();
    private Map<Class<? extends MessageType>, ProviderTag> mProviderMap = new HashMap<>();

    public static final HIMContext getInstance() {
        return HIMContext.SingletonHolder.context;
    }

    private HIMContext() {
    }

    /**
     * The holder defers creating the instance until getInstance first touches it; JVM class
     * initialisation runs that creation once.
     */
    private static class SingletonHolder {
        static HIMContext context = new HIMContext();
    }

    public void registerMessageTemplate(MessageProvider template) {
        ProviderTag provider = template.getClass().getAnnotation(ProviderTag.class);
        // Throws before either map is touched, so a provider without the annotation registers
        // nothing.
        if (provider == null) {
            throw new RuntimeException("ProviderTag not def MessageContent type");
        }

        // Keyed by the annotation's messageType; a second provider for the same type replaces the
        // first in both maps.
        mTemplateMap.put(provider.messageType(), template);
        mProviderMap.put(provider.messageType(), provider);
    }

    public MessageProvider getMessageTemplate(Class<? extends MessageType> clazz) {
        return mTemplateMap.get(clazz);
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageType> clazz) {
        return mProviderMap.get(clazz);
    }
}
