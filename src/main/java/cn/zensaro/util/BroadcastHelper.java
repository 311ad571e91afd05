/*
 * Delivers command intents, built from a caller's Bundle, to a given component class, guarded by a
 * permission derived from the package name. If that send throws SecurityException, it resends one
 * explicit copy to each receiver the package manager resolves. sendCommandBroadcast fills the
 * bundle, broadcastToReceivers handles the fallback, and queryReceiverNames supplies the class
 * names it targets. Separately, isNetworkAvailable reports whether the active connection is Wi-Fi
 * or an accepted mobile subtype, and areReceiversRegistered uses isReceiverRegistered to confirm
 * that classes are declared in the app's manifest. Log text and keys come from a table decoded
 * when the class loads.
 */
package cn.zensaro.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.core.log.JLogger;

import java.util.ArrayList;
import java.util.List;

public final class BroadcastHelper {
    public static void sendCommandBroadcast(Context context, Class clazz, String action, String featureAction, Bundle contentBundle) {
        // A null bundle logs an error and sends nothing, since the command and app key travel
        // inside it.
        if (contentBundle == null) {
            JLogger.error(strings[2], strings[19]);
            return;
        }
        // Process, user and thread ids are logged with the bundle to show which process issued the
        // command.
        JLogger.debug(strings[2], new StringBuilder(strings[21]).append(Process.myPid()).append(strings[24]).append(Process.myUid()).append(strings[20]).append(Process.myTid()).append(strings[16]).append(Thread.currentThread().toString()).append(strings[22]).append(contentBundle).toString());
        Intent sendIntent = new Intent(context, clazz);
        // The caller's bundle is modified in place: featureAction goes under the key passed as
        // action, and the app key from JCoreInterface goes under a fixed key from the table.
        contentBundle.putString(action, featureAction);
        contentBundle.putString(strings[23], JCoreInterface.getAppKey());
        sendIntent.putExtras(contentBundle);
        String pkgName = context.getPackageName();
        sendIntent.addCategory(pkgName);
        try {
            // Receivers must hold the permission formed by putting the package name into a pattern
            // from the table; a SecurityException here switches to the per-receiver fallback.
            context.sendBroadcast(sendIntent, String.format(strings[17], new Object[]{pkgName}));
        } catch (SecurityException e) {
            JLogger.error(strings[2], strings[18]);
            broadcastToReceivers(context, sendIntent, action);
        }
    }

    private static void broadcastToReceivers(Context context, Intent intent, String action) {
        // featureAction is read back from the extra stored under action and is used only in log
        // messages.
        String featureAction = intent.getStringExtra(action);
        // When no receivers resolve, a warning is logged and nothing is sent.
        List<String> receivers = queryReceiverNames(context, intent);
        if (receivers.isEmpty()) {
            JLogger.warn(strings[2], new StringBuilder(strings[1]).append(featureAction).toString());
            return;
        }
        for (String name : receivers) {
            try {
                // Each receiver gets its own clone, so clearing the action and setting the
                // component never alter the shared intent or the next copy.
                Intent tempIntent = (Intent) intent.clone();
                tempIntent.setAction(null);
                // The component is addressed by class name within this app's package.
                ComponentName componentName = new ComponentName(context.getPackageName(), name);
                tempIntent.setComponent(componentName);
                String msg = strings[5];
                JLogger.debug(strings[2], new StringBuilder(strings[3]).append(name).append(msg).append(intent).toString());
                if (TextUtils.isEmpty(null)) {
                    context.sendBroadcast(tempIntent);
                } else {
                    context.sendBroadcast(tempIntent, null);
                }
            } catch (Exception e) {
                // A failure for one receiver is logged with its message, and the loop goes on to
                // the rest.
                JLogger.warn(strings[2], new StringBuilder(strings[4]).append(e.getMessage()).append(strings[0]).append(featureAction).toString());
            }
        }
    }

    private static List<String> queryReceiverNames(Context context, Intent intent) {
        List<String> apps = new ArrayList();
        try {
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            PackageManager packageManager = context.getPackageManager();
            for (ResolveInfo info : resolveInfos) {
                // Entries with no activityInfo or an empty class name are skipped; the rest are
                // collected by class name only, without their package.
                if (!(info.activityInfo == null || TextUtils.isEmpty(info.activityInfo.name))) {
                    boolean hasPermission = true;
                    if (!TextUtils.isEmpty(null) && packageManager.checkPermission(null, info.activityInfo.packageName) != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                    }
                    if (hasPermission) {
                        apps.add(info.activityInfo.name);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception during the query is swallowed, so the list may be partial or empty but is
        // never null.
        return apps;
    }

    public static boolean isNetworkAvailable(Context context) {
        // The service name comes from the strings table; a null active network falls through to
        // the final false.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(strings[12])).getActiveNetworkInfo();
        if (networkInfo != null) {
            // A network that exists but isn't connected counts as unavailable.
            if (!networkInfo.isConnected()) {
                return false;
            }
            int networkType = networkInfo.getType();
            int mobSubType = networkInfo.getSubtype();
            String subTypeName = networkInfo.getSubtypeName();
            JLogger.verbose(strings[2], new StringBuilder(strings[9]).append(networkType).append(strings[7]).append(mobSubType).append(strings[8]).append(subTypeName).toString());
            // Wi-Fi is accepted outright; any type other than Wi-Fi or mobile reaches the final
            // false.
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes follow a fixed list: 3, 5, 6, 8 to 10 and 12 to 15 return true,
                // while 1, 2, 4, 7 and 11 return false; e.g. subtype 13 yields true and subtype 2
                // yields false.
                switch (mobSubType) {
                    case 1:
                    case 2:
                        return false;
                    case 3:
                        return true;
                    case 4:
                        return false;
                    case 5:
                    case 6:
                        return true;
                    case 7:
                        return false;
                    case 8:
                    case 9:
                    case 10:
                        return true;
                    case 11:
                        return false;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        return true;
                    default:
                        JLogger.verbose(strings[2], strings[11]);
                        // An unlisted subtype is accepted only when its name matches one of three
                        // table entries, ignoring case; any other name returns false.
                        if (!subTypeName.equalsIgnoreCase(strings[6])) {
                            if (subTypeName.equalsIgnoreCase(strings[13])) {
                                return true;
                            }
                            if (subTypeName.equalsIgnoreCase(strings[10])) {
                                return true;
                            }
                            return false;
                        }
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Check wether the components has been registered in manifest.
     */
    private static boolean isReceiverRegistered(Context context, Class<?> clazz) {
        try {
            int flag = 0;
            // The query flag follows the class kind: receivers for BroadcastReceiver subclasses
            // and providers for ContentProvider subclasses; any other class is reported as
            // unregistered.
            if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                flag = PackageManager.GET_RECEIVERS;
            } else if (ContentProvider.class.isAssignableFrom(clazz)) {
                flag = PackageManager.GET_PROVIDERS;
            }
            if (flag == 0) {
                return false;
            }
            PackageManager manager = context.getPackageManager();
            // getPackageInfo fills only the array that matches the requested flag, which is why
            // the ternary below picks the array by the same flag.
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), flag);
            ComponentInfo[] components = flag != PackageManager.GET_PROVIDERS ? packageInfo.receivers : packageInfo.providers;
            if (components == null) {
                return false;
            }
            for (ComponentInfo component : components) {
                // Matching compares the declared component name with the fully qualified name from
                // Class.getName.
                if (component.name.equals(clazz.getName())) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            // Any Throwable, such as a package lookup failing, is logged at info level and
            // reported as unregistered.
            JLogger.info(strings[2], new StringBuilder(strings[25]).append(e).toString());
            return false;
        }
    }

    /**
     * Check whether the Intent Receiver has been registered in manifest
     */
    public static boolean areReceiversRegistered(Context context, List<Class> clazz) {
        JLogger.debug(strings[2], strings[15]);
        // A null context returns false; an empty list returns true, since nothing is checked.
        if (context == null) {
            return false;
        }
        // Checking stops at the first unregistered class and logs its canonical name, so later
        // unregistered classes are not reported.
        for (Class c : clazz) {
            if (!isReceiverRegistered(context, c)) {
                JLogger.error(strings[2], new StringBuilder(strings[14]).append(c.getCanonicalName()).toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Lookup table of log text, the bundle key, the permission pattern, the service name and
     * subtype names, read by position; each index must stay in step with its uses above.
     */
    private static final String[] strings;

    // Log and format strings are stored xor-encoded and decoded when the class loads.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 27;
                    break;
            }
            // Each character is XORed with its own five-mask cycle, different from the one in
            // BitmapHelper, so encoded tables can't be moved between the two classes; the result
            // is interned.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
