/*
 * Reports whether a package is installed by asking the PackageManager for its info.
 */
package org.cyvirix.lib.i;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-app check.
 */
public class PackageCheck {

    /** True if the package is installed on the device. */
    public static boolean isInstalled(Context context, String pkg) {
        try {
            // Flags 0 asks for basic info only; success alone means the package exists.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the package manager's signal that no such package is
            // installed.
            return false;
        }
    }
}
