/*
 * Test screen whose handler shows, in a toast, the text that the ARouter-provided apps service
 * returns for a fixed key.
 */
package com.zennomex.applicationsb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.communication.IAppsProvider;

public class TestActivity extends AppCompatActivity {

    @Autowired
    IAppsProvider appsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Injection fills appsProvider, and it has to run before goTestB is used.
        ARouter.getInstance().inject(this);
    }

    /**
     * The public void method taking a View matches the shape Android needs for an XML onClick
     * handler.
     */
    public void goTestB(View view) {
        Toast.makeText(this,appsProvider.getCommonApps("ssss-1111-22222"),Toast.LENGTH_SHORT).show();
    }
}
