package com.pelvalia.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentUtils {

    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * This method can be used in combination with
     * {@link #findResolveInfoForPackages(Context, Intent, String[])} or
     * {@link #findResolveInfoForPackage(Context, Intent, String)} To find the
     * resolve information about a intent and a particular application and use
     * that resolve information to resolve to the application specific intent.
     * <p>
     * This is needed when there are more than one Activities accepting a
     * certain intent and we want to launch a particular activity.
     *
     * @param fullIntent
     *            the Intent that need to be resolved agains a ResolveInfo
     * @param resoleInfo
     *            the particular Application ResolveInfo we want to use to
     *            specify the Intent against
     * @return the intent resolved to a specific component or null if the intent
     *         could not be resolved. See
     *         {@link Intent#setComponent(android.content.ComponentName)
     *         setComponent(ComponentName)}
     */
    public static Intent resolveIntentComponent(Intent fullIntent, ResolveInfo resoleInfo) {
        Intent intent = null;
        if (null != resoleInfo && null != fullIntent) {
            // Flags added to fullIntent after this copy do not reach the returned intent. Returns
            // null if either argument is null.
            intent = new Intent(fullIntent);

            // the flags are added to the returned copy, not to the passed intent
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            ActivityInfo activityInfo = resoleInfo.activityInfo;
            ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName,
                    activityInfo.name);
            intent.setComponent(comp);
        }
        return intent;
    }

    /**
     * This method will return a ResolveInfo containing the matching activity
     * that can handle the initialIntent and belongs to a application with the
     * package name given in @applicationName
     *
     * This is needed when there are more than one Activities accepting a
     * certain intent and we want to launch a particular activity or find out if
     * a particular application handles a specific intent.
     *
     * @param context
     *            the context whose package manager is queried
     * @param initialIntent
     *            the intent used to get all the Activities that can match the
     *            intent
     * @param applicationName
     *            the application package name that should be matched. Activites
     *            from other apps will be ignored
     * @return a ResolveInfo of the matching Activity or null when none can be
     *         found for the combination of intent and applicationName
     */
    public static ResolveInfo findResolveInfoForPackage(Context context, Intent initialIntent, String applicationName) {
        // applicationName must be non-null. The first match in the package manager's order wins.
        ResolveInfo matchedResolveInfo = null;
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER counts activities without the default category, unlike canResolve.
        List<ResolveInfo> infos = pm.queryIntentActivities(initialIntent, PackageManager.GET_RESOLVED_FILTER);

        if (null != infos) {
            for (ResolveInfo info : infos) {
                String foundApplicationId = info.activityInfo.applicationInfo.packageName;
                if (applicationName.equals(foundApplicationId)) {
                    matchedResolveInfo = info;
                    break;
                }
            }
        }
        return matchedResolveInfo;
    }

    /**
     * Works like the regular {@link #findResolveInfoForPackage(Context, Intent, String)} method but
     * searches for multiple packages.
     *
     * @param context
     *            the context whose package manager is queried
     * @param initialIntent
     *            the intent used to get all the Activities that can match the
     *            intent
     * @param applicationName
     *            the application package name that should be matched. Activites
     *            from other apps will be ignored. The array is ordered, which
     *            means that the first package names in the list will be checked
     *            before package names that are further in the list.
     * @return a ResolveInfo of the matching Activity or null when none can be
     *         found for the combination of intent and applicationName
     */
    public static ResolveInfo findResolveInfoForPackages(Context context, Intent initialIntent, String[] applicationName) {
        ResolveInfo resolve = null;
        // Earlier names take priority. An empty array gives null.
        for (String application : applicationName) {
            resolve = findResolveInfoForPackage(context, initialIntent, application);
            if (null != resolve) {
                break;
            }
        }
        return resolve;
    }

    /**
     * <p>Converts the query parameters from the {@link Uri} to a {@link Map}
     * of key/value pairs. Note that you should supply the resulting pairs
     * to properly encode them when passing to other components:<br />
     * {@code builder.appendQueryParameter(key, value)}</p>
     *
     * @return the key/value pairs, empty when the uri is null or has no query
     */
    public static Map parseQueryParams(Uri uri) {
        Map queryParams;
        if (uri == null) {
            queryParams = new HashMap();
            return queryParams;
        }
        queryParams = new HashMap();
        String query = uri.getEncodedQuery();
        if (query != null) {
            // Pairs without a value, such as "a" or "a=", are dropped. With "a=b=c", only "b" is
            // kept. A repeated key keeps its last value.
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] parts = pair.split("=");
                if (parts.length >= 2) {
                    queryParams.put(Uri.decode(parts[0]), Uri.decode(parts[1]));
                }
            }
        }
        return queryParams;
    }

    public static boolean hasActivityFor(Context context, Intent intent) {
        return canResolve(context.getPackageManager(), intent);
    }

    /**
     * Check if an activity can be found for the given Intent.
     *
     * @param manager The Package manager to use
     * @param intent The Intent to be used for searching activities
     * @return true if activities were found for this intent, otherwise false
     */
    public static boolean canResolve(PackageManager manager, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category.
        return !manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

}
