/*
 * Shows license information inside a shared master layout and remembers which activity opened it,
 * taken from the CALLER extra. When that caller is LoginActivity, back starts LoginActivity again;
 * otherwise back behaves as usual.
 */
package com.brarolix.android.connected.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.brarolix.android.connected.R;

public class LicenseInfoActivity extends MGHActivity {
    private String callingActivity;
    public static final String CALLER = "CALLER";
    /**
     * Compared with the CALLER extra, so a launcher must pass LoginActivity's fully qualified
     * class name.
     */
    public static final String LOGIN_ACTIVITY = LoginActivity.class.getName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todo_blue_master);
        LinearLayout actBox = (LinearLayout)findViewById(R.id.todo_blue_master_fixture);
        // The license layout is inflated into the master layout's fixture container.
        getLayoutInflater().inflate(R.layout.license_info, actBox);
        
        Intent intent = getIntent();
        callingActivity = intent.getStringExtra(CALLER);
    }

    
    @Override
    public void onBackPressed() {
        if (callingActivity != null && callingActivity.equals(LOGIN_ACTIVITY)) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            super.onBackPressed();
        }
    }
}
