/*
 * Application object that builds the SSO module when constructed, then in onCreate initializes
 * AppConfig, GlobalManager, SSO and the StartupInitializer in that order, clears the platform's
 * permanent-menu-key flag by reflection and starts AutoBackupService. As the GalleryApp it hands
 * out one ImageCacheService, created on first request.
 */
package com.qihoo.yunpan.ui;

import android.app.Application;
import android.content.Intent;
import android.view.ViewConfiguration;

import com.android.fastergallery.app.GalleryApp;
import com.android.fastergallery.cluster.ImageCacheService;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.util.StartupInitializer;
import com.qihoo.yunpan.phone.SsoManager;

import java.lang.reflect.Field;

public class YunpanApplication extends Application implements GalleryApp {

    public SsoManager phoneModule;
    private ImageCacheService imageCacheService;

    public YunpanApplication() {
        super();

        phoneModule = new SsoManager();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.initialize(this);
        GlobalManager.init(this);
        phoneModule.initSso(this);
        new StartupInitializer()
                .initialize(this);
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // The field is private to ViewConfiguration; any failure to find or set it is
            // swallowed, so startup continues.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }

        // 启动服务
        Intent autobackupService = new Intent(this, AutoBackupService.class);
        autobackupService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(autobackupService);
    }

    @Override
    public synchronized ImageCacheService getImageCacheService() {
        // Synchronized, so concurrent first calls still create only one instance per application.
        if (imageCacheService == null) {
            imageCacheService = new ImageCacheService(this);
        }
        return imageCacheService;
    }
}
