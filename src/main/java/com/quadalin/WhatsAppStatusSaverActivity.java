package com.quadalin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.status.video.indonesia.R;

import app.statussaver.StatusSaverFragment;

public class WhatsAppStatusSaverActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app_status_saver);
        initToolbar("Status Saver");
        enableHomeAsUp();

        // The same instance passed to the transaction gets onPageSelected right away in onCreate,
        // not from any page change. It replaces the one a recreated activity restores.
        StatusSaverFragment whatsAppFragment  = new StatusSaverFragment();
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.container_status_saver, whatsAppFragment);
        manager.commit();
        whatsAppFragment.onPageSelected();
    }

}
