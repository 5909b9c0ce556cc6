/*
 * Opens a web page URL outside the app for the JavaScript bridge. With systemDefault true it sends
 * a plain view intent, which the system resolves. Otherwise it lists every activity that can
 * browse the URL, drops a fixed set of packages, and shows a chooser built from explicit intents
 * for the rest. The url field is overwritten on every call and used only within that call.
 */
package com.zennomex.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.pluginlibrary.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BrowserBridge extends HippiusPlugin {

    private static final String ACTION_LOAD_URL = "loadUrl";
    private String url;

    @Override
    public String execute(String action, JSONObject args, final CallbackContext callbackContext) {
        // Only loadUrl is handled; other actions are ignored and null is always returned.
        if (action.equals(ACTION_LOAD_URL))
            loadUrl(args, callbackContext);

        return null;
    }

    /**
     * 使用默认浏览器或者跳转第三方App打开
     * @param args 参数
     * @param callbackContext H5回调对象
     */
    private void loadUrl(JSONObject args, CallbackContext callbackContext) {
        url = args.optString("url", null);
        boolean useSystemDefault = args.optBoolean("systemDefault", false);

        // Only absolute http or https URLs are accepted; a missing URL or any other scheme gets an
        // error reply.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            callbackContext.onError("url不能为空，需要以http://或者https://开头");

        } else if (!useSystemDefault) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            PackageManager pm = getActivity().getPackageManager();
            List<Intent> privateBrowsers = new ArrayList<Intent>();

            // MATCH_ALL asks the package manager for every matching activity instead of only
            // default ones. When nothing matches, no chooser is shown and no reply is sent.
            List<ResolveInfo> betterInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (betterInfo != null && betterInfo.size() > 0) {
                for (ResolveInfo info : betterInfo) {
                    String pkg = info.activityInfo.packageName;
                    // A package is skipped if it equals one of four fixed names or contains the
                    // given substring.
                    if (pkg != null && !pkg.equals("com.wudaokou.hippo"))
                        if (pkg != null && !pkg.equals("com.netease.newsreader.activity"))
                            if (pkg != null && !pkg.equals("com.sina.weibo"))
                                if (pkg != null && !pkg.equals("com.tmall.wireless"))
                                    //排除手机店铺
                                    if (!pkg.contains("taobao")) {
                                        // Each copy is pinned to one exact activity, so picking a
                                        // chooser entry opens that handler directly.
                                        Intent privateIntent = new Intent(intent);
                                        privateIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                        privateIntent.setPackage(pkg);
                                        privateBrowsers.add(privateIntent);
                                    }
                }
                // The chooser's base intent is a browsable GET_CONTENT request; the filtered
                // browser intents are added as initial entries so they appear in the list.
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_BROWSABLE);

                Intent chooserIntent = Intent.createChooser(getContentIntent, Utils.getString(R.string.base_browser_choose));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, privateBrowsers.toArray(new Parcelable[]{}));
                getActivity().startActivity(chooserIntent);
            }

        } else {
            // With systemDefault set, the plain view intent is sent and the system chooses the
            // handler.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            getActivity().startActivity(intent);
        }
    }

}
