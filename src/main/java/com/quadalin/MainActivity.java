/*
 * Sets up the toolbar with a drawer toggle, fills the drawer menu, shows the portrait home first,
 * and then runs the rating, prompt and update-dialog helpers. Menu taps are dispatched by the
 * item's title string. The two home entries go through showHome, which releases any playing video,
 * replaces the fragment in containerHome, records the shown home and title, and sets the toolbar
 * title. shownHome and shownTitle are the state that onPostCreate, updateTitle and onBackPressed
 * read.
 */
package com.quadalin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.status.video.indonesia.R;

import org.json.JSONException;

import app.adapter.MoreAdapter;
import app.fragment.HomeFragment;
import app.fragments.ScrollFabFragment;
import app.models.MoreItem;
import app.ui.home.MainTabsFragment;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.ItemClickListener;
import cn.jzvd.JZVideoPlayer;

import java.util.ArrayList;

/**
 * Launcher: toolbar, side menu, and the shown home (portrait MainTabsFragment or landscape
 * HomeFragment).
 */
public class MainActivity extends BaseActivity {

    public DrawerLayout drawerLayout;
    public RecyclerView menuList;
    public MoreAdapter menuAdapter;
    public ArrayList<MoreItem> menuItems = new ArrayList<>();

    public ScrollFabFragment shownHome;
    public String shownTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar(getString(R.string.app_name));

        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState sets that
        // icon to match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        menuList = (RecyclerView) findView(R.id.recyclerViewMenu);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuItems.add(new MoreItem("Portrait Status", R.drawable.ic_portrait, 0));
        menuItems.add(new MoreItem("Landscape Status", R.drawable.ic_landscape, 0));
        menuItems.add(new MoreItem("WhatsApp Status Saver", R.drawable.ic_whatsapp, 0));
        // This entry and Settings have no case in onMenuItemClick, so tapping them only closes the
        // drawer.
        menuItems.add(new MoreItem("", 0, 2));
        menuItems.add(new MoreItem("Settings", 0, 1));
        menuItems.add(new MoreItem("Auto Play Videos", R.drawable.ic_auto_play, 0));
        menuItems.add(new MoreItem("Rate 5 Star", R.drawable.ic_rate, 0));
        menuItems.add(new MoreItem("Share App", R.drawable.ic_share_app, 0));
        menuItems.add(new MoreItem("Privacy Policy", R.drawable.ic_privacy, 0));
        menuAdapter = new MoreAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        menuAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes menuItems, the same list the adapter was built from.
                onMenuItemClick(menuItems.get(position));
            }
        });

        showHome(new MainTabsFragment(), "Portrait Status");

        AppUtils.showRaterIfDue(this);
        AppUtils.showWhatsAppPrompt(this);
        // A config that is not valid JSON only skips the update dialog; the activity still starts.
        try {
            AppUtils.showUpdateDialog(this, MyApplication.getInstance().getAppSettings().getAppConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onMenuItemClick(MoreItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // The cases must match the labels added in onCreate exactly; a label changed in one place
        // and not the other becomes a tap that does nothing.
        switch (item.title) {
            case "Portrait Status":
                showHome(new MainTabsFragment(), item.title);
                break;
            case "Landscape Status":
                showHome(new HomeFragment(), item.title);
                break;
            case "WhatsApp Status Saver":
                startActivity(new Intent(this, WhatsAppStatusSaverActivity.class));
                break;
            case "Auto Play Videos":
                AppSettings appSettings = MyApplication.getInstance().getAppSettings();
                appSettings.setAutoPlayEnabled(!appSettings.isAutoPlayEnabled());
                // The menu rows are redrawn after the setting flips.
                menuAdapter.notifyDataSetChanged();
                break;
            case "Rate 5 Star":
                AppUtils.rateApp(this);
                break;
            case "Share App":
                AppUtils.shareApp(this);
                break;
            case "Privacy Policy":
                startActivity(new Intent(this, PrivacyPolicy.class));
                break;
        }
    }

    // The home builds its tabs on onPageSelected, once its view exists: at once when the
    // activity runs, else in onPostCreate.
    public void showHome(ScrollFabFragment home, String title) {
        onHomePageChanging();
        shownHome = home;
        shownTitle = title;
        // commitNow applies the replace before returning, so the new fragment is attached when its
        // view is checked on the next line; a plain commit would run the replace later.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerHome, home).commitNow();
        if (home.getView() != null)
            home.onPageSelected();
        onHomePageChanged();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // shownHome is set in onCreate by showHome, so it is not null here.
        shownHome.onPageSelected();
    }

    // Stops any playing video before the shown page changes.
    public void onHomePageChanging() {
        JZVideoPlayer.releaseAllVideos();
    }

    public void onHomePageChanged() {
        updateTitle();
    }

    public void updateTitle() {
        setToolbarTitle(shownTitle);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does the shown home handle
        // it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            shownHome.onBackPressed();
    }
}
