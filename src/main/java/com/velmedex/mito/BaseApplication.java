package com.velmedex.mito;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        // Initialises the Umeng SDK once per process, as a phone, with no push secret.
        UMConfigure.init(this.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        // utilcode is first used off the main thread (PuzzleActivity's loader), so it is set up here.
        Utils.init(this);
    }
}
