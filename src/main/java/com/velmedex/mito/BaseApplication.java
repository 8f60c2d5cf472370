package com.velmedex.mito;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        // Initialises the Umeng SDK once per process, as a phone, with no push secret.
        UMConfigure.init(this.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
