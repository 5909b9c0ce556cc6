/*
 * A bare test screen showing activity_test_contact. goTestB, whose View parameter suits an XML
 * onClick handler, navigates through ARouter to the /test/activity route.
 */
package com.zennomex.contacts;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_contact);
    }

    public void goTestB(View view) {
        ARouter.getInstance().build("/test/activity")
                .navigation();
    }
}
