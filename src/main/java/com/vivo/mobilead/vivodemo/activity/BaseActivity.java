/*
 * Base for the demo's screens: onCreate hands over to the subclass's doInit right after the
 * platform's setup, and helpers show a short toast or start another activity by its class.
 */
package com.vivo.mobilead.vivodemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses may call setContentView and findViewById inside
        // doInit.
        doInit();
    }

    protected abstract void doInit();

    protected void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}
