/*
 * One process-wide key-value store behind Hippius's config calls. A single instance is created
 * lazily by the holder class on first getInstance, and every read and write goes to one static
 * HashMap.
 */
package com.zennomex.baselibrary.config;

import java.util.HashMap;

public final class Configurator {

    private static final HashMap<String, Object> HIPPIUS_CONFIG = new HashMap<>();

    private Configurator(){
    }

    static Configurator getInstance(){
        return SingletonHolder.Instance;
    }

    void putConfig(String key, Object value){
        HIPPIUS_CONFIG.put(key, value);
    }

    /**
     * The cast is unchecked: a key holding another type fails with ClassCastException where the
     * caller assigns the result, and a missing key yields null.
     */
    @SuppressWarnings("unchecked")
    <T> T getConfig(String key){
        return (T) HIPPIUS_CONFIG.get(key);
    }

    private static class SingletonHolder{
        private static final Configurator Instance = new Configurator();
    }
}
