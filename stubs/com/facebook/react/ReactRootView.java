/*
 * Stand-in for React Native's com.facebook.react.ReactRootView (an engine: decision 8, plain
 * stand-in): the view an application of a bundle renders in. The engine draws the component's
 * views; here it shows the component's name and the bundle's, or the engine's error.
 */
package com.facebook.react;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private final TextView mContent;

    public ReactRootView(Context context) {
        super(context);
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(Color.BLACK);
        mContent.setTextSize(16);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * initialProperties is ignored, unlike React Native, which passes it to the component as its
     * initial props.
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        reactInstanceManager.attachRootView(this, moduleName);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
        mContent.setText(null);
    }

    void show(String text) {
        mContent.setText(text);
    }
}
