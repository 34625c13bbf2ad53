/*
 * Immutable value for one entry of the recommended-app list, filled by RecAppStore.
 */
package org.cyvirix.lib.recapp;

/**
 * One recommended app: display name, package, launch activity and icon key.
 */
public class RecApp {
    private final String name;
    private final String packageName;
    private final String activityName;
    private final String iconKey;

    public RecApp(String name, String packageName, String activityName, String iconKey) {
        this.name = name;
        // May be null when an entry had no "package" field.
        this.packageName = packageName;
        // May be null when an entry had no "activity" field.
        this.activityName = activityName;
        this.iconKey = iconKey;
    }

    /** Display name. */
    public String getName() {
        return name;
    }

    /** Package name. */
    public String getPackageName() {
        return packageName;
    }

    /** Launch activity class name. */
    public String getActivityName() {
        return activityName;
    }

    /** Icon key (its URL); the cached icon file is named after its hash, see org.cyvirix.lib.c.Md5Util. */
    public String getIconKey() {
        return iconKey;
    }
}
