package org.cyvirix.lib.g;

import android.content.Context;

/**
 * Stand-in for the fetch from the recommendation server (a cross-promotion ad service), which is
 * not rebuilt: it fetches nothing. The list it would cache is read by {@link RecAppStore} from the cache
 * folder, where a run can place it by hand (see the README).
 */
public class RecAppFetcher {

    /** Would fetch the list and icons for appKey into the cache folder; fetches nothing. */
    public static void fetch(String appKey, Context context) {
    }
}
