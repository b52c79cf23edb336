package com.quadalin;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.status.video.indonesia.R;

/**
 * Base of the app's screens: the toolbar (id toolbar) and a few short helpers.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public String toolbarTitle = "";

    public View findView(int id) {
        return findViewById(id);
    }

    public Activity getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void initToolbar() {
        initToolbar(toolbarTitle);
    }

    public void initToolbar(String title) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(title);
    }

    // May be called before initToolbar: the title is kept and shown once the toolbar is set.
    public void setToolbarTitle(String title) {
        toolbarTitle = title;
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    public void enableHomeAsUp() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
