/*
 * Singleton whose refresh pulls SoSettingManager first and then CloudConfigManager, both with the
 * same flag. Creating it passes a LoginStateListener to a.a.a.a.c.s.b.a, and that listener calls
 * refresh(1) for a notification with ret 0 and flag 0.
 */
package com.velroto;

import com.tencent.ysdk.module.user.UserLoginRet;

class CloudSettingsManager {
    private static volatile CloudSettingsManager instance;
    /**
     * The listener is handed over only once, because the constructor runs only for the first
     * getInstance call.
     */
    private CloudSettingsManager(){
        a.a.a.a.c.s.b.a(new LoginStateListener());
    }

    static CloudSettingsManager getInstance() {
        if (instance == null){
            synchronized (CloudSettingsManager.class){
                if (instance == null){
                    instance = new CloudSettingsManager();
                }
            }
        }

        return instance;
    }

    protected void refresh(int flag){
        SoSettingManager.getInstance().pull(flag);
        CloudConfigManager.getInstance().pull(flag);
    }

    private class LoginStateListener implements a.a.a.a.c.s.c{

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            if (userLoginRet.ret == 0 && userLoginRet.flag == 0){
                CloudSettingsManager.this.refresh(1);// 登录成功后拉取
            }
        }
    }
}
