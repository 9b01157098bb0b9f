/*
 * Launcher screen that records the screen size and the device's ANDROID_ID into Constant. It then
 * starts Menus and finishes itself, so back does not return to it.
 */
package com.dranonia;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.dranonia.menu.Menus;

public class SplashActivity extends AppCompatActivity {

    /**
     * Base address of the API server: the stand-in in stubs/ApiServer.java on this machine.
     */
    public static final String API_PATH = "http://127.0.0.1:18080/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Constant.screenW = metrics.widthPixels;
        Constant.screenH = metrics.heightPixels;
        // Tests set this secure setting before launch to appear as different devices.
        Constant.userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        startActivity(new Intent(this, Menus.class));
        finish();
    }
}
