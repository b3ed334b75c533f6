/*
 * Looks up installed-package info for a name. It returns null for a null or empty name, or when
 * the lookup throws, as it does for a package that is not installed.
 */
package com.velroto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static PackageInfo getPackageInfo2(Context context,String pkg) {
        if (pkg == null || pkg.isEmpty()) {
            return null;
        }

        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(pkg, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageInfo;
    }
}
