package com.lz.zsly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.zsly.R;

/**
 * Shown over the usage access settings: tells the user which switch to turn on; a tap closes it.
 */
public class StartPermisonPop extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_permison_pop);
        ((TextView) findViewById(R.id.tv_start_permison_pop)).setText("请在列表中找到【" + getString(R.string.app_name) + "】，打开“允许查看使用情况”");
        findViewById(R.id.bt_start_permison_pop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
