/*
 * Sets app-wide configuration once, when the class is loaded, by writing static fields of the
 * library and app config holders before any activity runs. onCreate then stores the application
 * instance as a static Context, which static helpers such as ToastErrorHandler read to show
 * messages. Order inside the static block matters: values derived from earlier ones (content URIs
 * from daoAuthority, videoDir from appDataDir, webViewerClass from packageName,
 * defaultBookShelfClass from bookShelfActivityClass) must follow the line that sets their source.
 */
package com.gartetor.zhihuiyixueyuan;

import lib.service.callback.ErrorCallback;
import app.ui.MapManager;
import lib.common.activity.action.ActivityActions;
import lib.common.share.WxConfig;
import lib.common.config.LibConfig;
import lib.common.media.audio.AudioServiceActions;
import lib.common.media.video.MediaConfig;
import app.feed.config.AppConfig;
import app.main.AppController;
import lib.app.push.PushConfig;
import app.feed.resource.ChannelConfig;
import app.util.IntentActions;
import lib.app.update.ApkConfig;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class GarteTorYiXueYuanApplication extends AppController {
    /**
     * In this class it is assigned only in onCreate, so getAppContext returns null before the
     * application has been created.
     */
    public static Context appContext;
    public MapManager serviceConfig;
    public static Context getAppContext(){
        return appContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so code reached from the parent's onCreate still sees the
        // previous value, null on first start.
        appContext = this;
    }

    /**
     * A static final field must be assigned exactly once in the static initializer; that happens
     * at the end of the block below.
     */
    public static final String userAgent;
    static {
        // Classes are named here by fully qualified string, so renaming or moving LoginActivity
        // must be mirrored in this value.
        AppConfig.loginActivityClass = "com.gartetor.zhihuiyixueyuan.LoginActivity";
        IntentActions.platform = "androidphone";
        AppConfig.logEnabled = false;
        IntentActions.versionName = "6.2.5";
        IntentActions.versionCode = 180;

        AppConfig.cacheEnabled = false;
        AppConfig.updateEnabled = false;
        LibConfig.debugLogEnabled=true;
        // External storage is resolved when the class loads, and the resulting File becomes the
        // base that the video directory below is built from.
        LibConfig.appDataDir = new File(Environment.getExternalStorageDirectory(),
                "chaoxing/" + "zhihuiyixueyuan");
        LibConfig.userAgentSsreader = "SSREADER/3.9.4.2010_ANDROID_2.6";
        LibConfig.userAgentAndroid = "android2.2_SSREADER/4.0.0.0001";
        LibConfig.daoAuthority = "com.gartetor.zhihuiyixueyuan.dao";
        AppConfig.guestEnabled = false;
        AppConfig.showSplash = true;
        AppConfig.autoLogin = false;
        AppConfig.enableSync = true;

        ChannelConfig.useDefaultChannel = true;
        LibConfig.readerActivityClass = "com.gartetor.zhihuiyixueyuan.reader.ReaderEx";
        LibConfig.packageName = "com.gartetor.zhihuiyixueyuan";
        LibConfig.pathRequestActivityClass = "com.gartetor.zhihuiyixueyuan.pathserver.PathRequestActivity";
        LibConfig.bookShelfActivityClass = "com.gartetor.zhihuiyixueyuan.bookshelf.BookShelf";
        LibConfig.httpServiceClass = "com.gartetor.zhihuiyixueyuan.HttpAsyncService";
        LibConfig.bookDownloadManagerClass = "com.gartetor.zhihuiyixueyuan.SsreaderBookDownloadManager";
        LibConfig.bookUploadManagerClass = "com.gartetor.zhihuiyixueyuan.SsreaderBookUploadManager";
        // Copies the bookshelf class name, so it must stay after the line that sets
        // bookShelfActivityClass.
        LibConfig.defaultBookShelfClass = LibConfig.bookShelfActivityClass;
        LibConfig.rssDownloadServiceClass ="com.gartetor.zhihuiyixueyuan.logic.RssDownloadService" ;
        LibConfig.settingsActivityClass = "com.gartetor.zhihuiyixueyuan.widget.SettingsActivity";
        LibConfig.defaultMode = 0; //设置模式默认值
        LibConfig.booksUri = Uri.parse("content://" + LibConfig.daoAuthority + "/books");
        LibConfig.bookUri = Uri.parse("content://" + LibConfig.daoAuthority + "/book/");
        LibConfig.simpleShelfBooksUri = Uri.parse("content://" + LibConfig.daoAuthority + "/shelf/simple/books");
        LibConfig.simpleShelfBookUri = Uri.parse("content://" + LibConfig.daoAuthority + "/shelf/simple/book/");
        LibConfig.shelfBooksUri = Uri.parse("content://" + LibConfig.daoAuthority + "/shelf/books");
        LibConfig.shelfBookUri = Uri.parse("content://" + LibConfig.daoAuthority + "/shelf/book/");
        LibConfig.bookPathUri = Uri.parse("content://" + LibConfig.daoAuthority + "/bookpath" );

        // Rebuilds the same base directory as appDataDir as a plain string and adds a trailing
        // Users/ segment.
        LibConfig.usersDirPath = Environment.getExternalStorageDirectory() + "/chaoxing/" +
                "zhihuiyixueyuan" + "/Users/";

        AudioServiceActions.pauseAction = "com.gartetor.zhihuiyixueyuan.audioservice.pause";
        AudioServiceActions.playAction = "com.gartetor.zhihuiyixueyuan.audioservice.play";

        LibConfig.flagF = false;

        // Depends on appDataDir being set above, giving that directory's absolute path followed by
        // /video.
        MediaConfig.videoDir = LibConfig.appDataDir.getAbsolutePath() + "/video";

        PushConfig.mainActivityClass="com.gartetor.zhihuiyixueyuan.ui.MainActivity";


        ActivityActions.startActivityAction = "com.gartetor.zhihuiyixueyuan.startactivity";
        ActivityActions.stopActivityAction = "com.gartetor.zhihuiyixueyuan.stopactivity";
        ChannelConfig.showWelcome = true;
        // Built from packageName, giving com.gartetor.zhihuiyixueyuan.WebAppViewer.
        ChannelConfig.webViewerClass = LibConfig.packageName + ".WebAppViewer";
        IntentActions.mainActivityClass = "com.gartetor.zhihuiyixueyuan.ui.MainActivity";
        IntentActions.switchToHomeAction = "action_br_switch_to_home";

        //apk
        ApkConfig.downloadUrl = "http://mc.m.reader.example/apis/other/apk.jspx?apkid=" + LibConfig.packageName;
        // Public and static, so the WeChat app id can also be set again outside class loading.
        initWxAppId();
        // Appends device model, SDK and release in parentheses, for example
        // SSREADER/3.9.4.2010_ANDROID_2.2(ModelX,19,4.4.4).
        userAgent = "SSREADER/" + "3.9.4.2010_ANDROID_2.2" + "(" + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE + ")";

	}

    public static void initWxAppId() {
        WxConfig.appId = "YOUR_WX_APP_ID";
    }

    /**
     * Reads the static context through getAppContext, so it can only show toasts after the
     * application's onCreate has run.
     */
    public static class ToastErrorHandler implements ErrorCallback {

        @Override
        public void onErrorCode(int errorCode) {
            // Only codes 2 and 3 produce a message; any other code is ignored silently.
            if (errorCode == 2 ) {
                Toast.makeText(getAppContext(), "您的网络出错啦！", Toast.LENGTH_LONG).show();
            }else if(errorCode == 3 ){
                Toast.makeText(getAppContext(), "输入正确的检索条件！", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onInvalidKey(int errorCode) {
            // Only code 300 produces a toast; other invalid-key codes do nothing.
            if( errorCode == 300 ){
                Toast.makeText(getAppContext(), "请在 GarteTorYiChangShiTuApplication.java文件输入正确的授权Key！",
                                Toast.LENGTH_LONG).show();
            }
        }

    }
}
