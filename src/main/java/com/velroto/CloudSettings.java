/*
 * Lazily created singleton that serves the cloud-setting API by forwarding. Pulls go to
 * CloudSettingsManager, the md5 query goes to SoSettingManager, and the print request goes to a
 * framework call.
 */
package com.velroto;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.cloud.ICloudSettingApi;

public class CloudSettings implements ICloudSettingApi {

    private static volatile CloudSettings instance;

    /**
     * Double-checked locking on the volatile field keeps to one instance, even when first calls
     * race.
     */
    public static CloudSettings getInstance() {
        if (instance == null) {
            synchronized (a.a.a.a.c.e.a_2.class) {
                if (instance == null) {
                    instance = new CloudSettings();
                }
            }
        }
        return instance;
    }

    @Override
    public void pullCloudSettings(int flag) {
        Logger.d("pullCloudSettings");
        CloudSettingsManager.getInstance().refresh(flag);
    }

    @Override
    public String getSoMd5() {
        Logger.d("getSoMd5");
        return SoSettingManager.getInstance().getSoMd5();
    }

    @Override
    public void printAllConfig() {
        com.tencent.ysdk.shell.framework.g.a_2.b();
    }
}
