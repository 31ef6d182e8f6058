/*
 * Lets the user edit the server address. The field opens with ServiceManager's current address.
 * Saving stores the trimmed text in shared preferences under ServiceManager.SERVER_ADDRESS and
 * closes the screen with RESULT_OK.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 环境切换：设置服务器地址
 */
public class AppEnvListActivity extends BaseAppCompatActivity {

    private EditText mAddressEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_app_env_list_activity);
        mAddressEt = (EditText) findViewById(R.id.uc_env_address_edittext);
        mAddressEt.setText(ServiceManager.getServerAddress());
        findViewById(R.id.uc_env_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored preference changes here; surrounding whitespace is trimmed
                // before saving.
                TbcSharedpreferences.save(ServiceManager.SERVER_ADDRESS, mAddressEt.getText().toString().trim());
                // Leaving with the back button instead returns the default RESULT_CANCELED, which
                // lets the caller tell a save from a cancel.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
