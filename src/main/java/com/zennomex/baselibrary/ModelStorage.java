package com.zennomex.baselibrary;

import android.util.ArrayMap;

import java.util.Map;

/**
 * model存储, 传递model数据时使用
 */
public class ModelStorage {
    private Map<Integer, Model> map;

    public ModelStorage() {
        map = new ArrayMap<>();
    }

    public static ModelStorage getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ModelStorage instance = new ModelStorage();
    }

    public int putModel(Model model) {
        if (map.containsValue(model)) {
            for (Map.Entry<Integer, Model> entry : map.entrySet()) {
                if (entry.getValue() == model) {
                    return entry.getKey();
                }
            }
            // Only reached if equals matches but no entry is the same instance; 0 may belong to
            // another model.
            return 0;
        } else {
            // Keys come from the current size, so after a removal a new key can overwrite an
            // existing entry, e.g. keys 0,1 → remove 0 → next key 1.
            int key = map.size();
            map.put(key, model);
            return key;
        }
    }

    public Model getModel(int key) {
        return map.size() != 0 ? map.remove(key) : null;
    }

}
