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
            // Keys start from the current size and skip any key still in use, so an existing
            // entry is never overwritten, e.g. keys 0,1 → remove 0 → next key 2.
            int key = map.size();
            while (map.containsKey(key)) {
                key++;
            }
            map.put(key, model);
            return key;
        }
    }

    public Model getModel(int key) {
        return map.size() != 0 ? map.remove(key) : null;
    }

}
