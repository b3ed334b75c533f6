/*
 * Checks, under Robolectric, that PackageUtils.getPackageInfo2 returns the info of a package that
 * the emulated package manager knows, and returns null, rather than throwing, for an empty or
 * unknown package name.
 */
package com.velroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
    @Test
    public void infoOnlyForAnInstalledPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.lz.zsly", PackageUtils.getPackageInfo2(context, "com.lz.zsly").packageName);
        assertNull(PackageUtils.getPackageInfo2(context, ""));
        assertNull(PackageUtils.getPackageInfo2(context, "com.example.none"));
    }
}
