/*
 * Splash screen that writes a default school record and area record into local databases when the
 * base class calls initData, then hands the base class MainActivity as the next screen. The school
 * record gets a full logo URL built from ApiUrls.host and the default path, while the area record
 * keeps the bare path and the server settings from ApiUrls.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import app.core.ApiUrls;
import a.common.db.dao.AreaDatabase;
import app.feed.account.db.SchoolDatabase;
import a.common.ui.BaseSplashActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.zhihuiyixueyuan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Logo extends BaseSplashActivity {

    public String defaultLogoPath = "/images/logos/schools/6225/logo.png";
    public String schoolName = "";
    public String schoolCode = "";
    public ArrayList<String> pendingTasks;
    public boolean backPressed = false;
    public ImageLoader imageLoader;
    public Handler handler;
    public SchoolDatabase schoolInfoStore;
    public AreaDatabase areaInfoStore;

    public Logo() {
        super();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public Intent getNextIntent() {
        Intent nextIntent = new Intent(this, MainActivity.class);
        return nextIntent;
    }

    @Override
    public void onBackPressed() {
        // Recorded before finish so that code reading the flag can tell the user left the splash
        // screen.
        backPressed = true;
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        handler = new Handler();

        super.onCreate(bundle);
        pendingTasks = new ArrayList<String>();
    }

    @Override
    public void initData() {
        schoolInfoStore = SchoolDatabase.getInstance(this);
        areaInfoStore = AreaDatabase.getInstance(this);
        saveSchoolAndArea();
    }

    public final void saveSchoolAndArea() {
        String encodedName = null;
        try {
            // If the UTF-8 encoding were rejected, the stack trace is printed and encodedName
            // stays null in the saved record.
            encodedName = URLEncoder.encode(schoolCode, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The area code and default unit id come from string resources, and Integer.parseInt
        // throws NumberFormatException if either is not a plain integer.
        SchoolInfo schoolInfo = new SchoolInfo(
                Integer.parseInt(getResources().getString(R.string.area_code)),
                getResources().getString(R.string.area_name),
                "http://" + ApiUrls.host + defaultLogoPath,
                schoolName,
                encodedName,
                Integer.parseInt(getResources().getString(R.string.default_unit_id)),
                0, "", "", "", "", 0, "", "", "");
        schoolInfoStore.save(schoolInfo);

        // Uses the same default unit id as the school record, which links the two saved records.
        AreaInfo areaInfo = new AreaInfo(
                Integer.parseInt(getResources().getString(R.string.default_unit_id)),
                defaultLogoPath,
                getResources().getString(R.string.area_name),
                ApiUrls.host,
                ApiUrls.ip,
                ApiUrls.port,
                ApiUrls.domain,
                ApiUrls.contextPath,
                ApiUrls.libraryPath,
                ApiUrls.fileServerPath);
        areaInfoStore.save(areaInfo);
    }

}
