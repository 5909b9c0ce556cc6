/*
 * Holds the app's extension modules in a static list that every caller shares. init must run
 * before registration: it sets up AndroidEmoji and creates a fresh empty list, so earlier register
 * calls are silently ignored and a second init drops every registered module. Registration skips
 * null and any module already present by equals. getExtensionModules returns the live list itself,
 * not a copy.
 */
package com.zennomex.im;

import android.content.Context;
import android.util.Log;

import com.zennomex.im.emoticon.AndroidEmoji;

import java.util.ArrayList;
import java.util.List;

public class HIMExtensionManager {
    private static final String TAG = "HIMExtensionManager";

    private static List<IExtensionModule> mExtModules;

    private HIMExtensionManager() {
    }

    public static HIMExtensionManager getInstance() {
        return HIMExtensionManager.SingletonHolder.sInstance;
    }

    public static void init(Context context) {
        AndroidEmoji.init(context);
        mExtModules = new ArrayList<>();
    }

    public void registerExtensionModule(IExtensionModule extensionClass) {
        if (mExtModules == null || extensionClass == null)
            return;
        if (!mExtModules.contains(extensionClass)) {
            Log.i(TAG, "registerExtensionModule " + extensionClass.getClass().getSimpleName());
            // When the first module is one of two classes named here by canonical name, the
            // newcomer goes to the front instead. Example: with [X] where X matches, registering A
            // gives [A, X]; registering B then appends, giving [A, X, B], because A is now first.
            if (mExtModules.size() > 0 && (
                    mExtModules.get(0).getClass().getCanonicalName().equals("com.jrmf360.rylib.modules.JrmfExtensionModule")
                            || mExtModules.get(0).getClass().getCanonicalName().equals("com.melink.bqmmplugin.rc.BQMMExtensionModule"))) {
                mExtModules.add(0, extensionClass);
            } else {
                mExtModules.add(extensionClass);
            }
        }
    }

    public void unregisterExtensionModule(IExtensionModule extensionClass) {
        if (mExtModules == null || extensionClass == null)
            return;
        if (mExtModules.contains(extensionClass)) {
            Log.i("RongExtensionManager", "unregisterExtensionModule " + extensionClass.getClass().getSimpleName());
            mExtModules.remove(extensionClass);
        }
    }

    public List<IExtensionModule> getExtensionModules() {
        return mExtModules;
    }

    private static class SingletonHolder {
        static HIMExtensionManager sInstance = new HIMExtensionManager();
    }
}
