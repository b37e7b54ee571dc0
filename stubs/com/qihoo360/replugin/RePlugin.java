/*
 * Stand-in for the RePlugin host framework (not served by any registry): only the calls this
 * plug-in makes. Here the "host" is the running application itself.
 */
package com.qihoo360.replugin;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class RePlugin {

    /** An Intent for the component className of the plug-in named plugin. */
    public static Intent createIntent(String plugin, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(plugin, className));
        return intent;
    }

    /** Starts the plug-in component through the given context. */
    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The host's class loader; the host's own classes are not part of this stand-in. */
    public static ClassLoader getHostClassLoader() {
        return RePlugin.class.getClassLoader();
    }

    public static Context getHostContext() {
        return ActivityThread.currentApplication();
    }
}
