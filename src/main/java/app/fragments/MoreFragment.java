/*
 * Shows a vertical menu and opens a screen or action for the tapped entry. loadMenuItems fills
 * menuItems only when it is empty and keeps the first entry in profileItem. onResume then retitles
 * that entry to the logged-in user's name, or back to "My Profile". Taps are matched first against
 * the current profileTitle and then against fixed label strings, and every started activity
 * receives fromType as "from". onCreateView runs before onResume in the fragment lifecycle, so
 * profileItem is set by the time it is retitled.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.DatabaseListActivity;
import com.quadalin.MyApplication;
import com.quadalin.MyFollowingVideosActivity;
import com.quadalin.PrivacyPolicy;
import com.quadalin.UploadVideoActivity;
import com.quadalin.UserProfileActivity;
import com.status.video.indonesia.R;

import app.adapter.SettingsAdapter;
import app.util.AppUtils;
import app.util.ItemClickListener;
import app.models.MoreItem;

import java.util.ArrayList;

public class MoreFragment extends ScrollFabFragment{

    /**
     * Shared with the adapter and kept across view recreation; onCreateView refills it only when
     * empty.
     */
    public ArrayList<MoreItem> menuItems=new ArrayList<>();
    public SettingsAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Read from the "from" argument and forwarded as the "from" extra to each started activity;
     * onResume also uses it to pick which user settings to read.
     */
    public int fromType;

    /**
     * onResume() changes this to the user's name once logged in, so the profile entry is matched by this
     * field, not by a fixed label.
     */
    public String profileTitle="My Profile";
    /**
     * The same object that sits first in menuItems, so changing its title changes the visible
     * entry after a refresh.
     */
    public MoreItem profileItem;


    public MoreFragment() {
        // Required empty public constructor
    }

    public static MoreFragment newInstance(int from) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_more, container, false);

        // Assumes the fragment was made through newInstance so the arguments bundle exists.
        fromType = getArguments().getInt("from");

        recyclerView=root.findViewById(R.id.recyclerViewMore);

        // The adapter receives this fragment and the live list, so both refreshes below act on the
        // same data.
        adapter=new SettingsAdapter(this, menuItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if(menuItems.isEmpty()) {
            loadMenuItems();
        }
        else{
            adapter.notifyDataSetChanged();
        }

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The adapter position indexes menuItems directly, so the adapter must show the
                // list in its own order.
                MoreItem item=menuItems.get(position);

                // Checked before the switch because after login the profile entry's title is the
                // user's name, which no fixed case label could match.
                if(item.title.equals(profileTitle)){
                    Intent i=new Intent(getActivity(), UserProfileActivity.class);
                    i.putExtra("from", fromType);
                    startActivity(i);
                    return;
                }

                // A String switch compares exact text, so each label must match the one given in
                // loadMenuItems character for character; a title that matches no case does
                // nothing.
                switch (item.title){

                    case "My Followings Videos":
                        Intent followingVideosIntent=new Intent(getActivity(), MyFollowingVideosActivity.class);
                        followingVideosIntent.putExtra("from", fromType);
                        startActivity(followingVideosIntent);
                        break;

                    case "Downloaded Videos":
                        // Downloads and favourites open the same activity; only the is_downloads
                        // extra tells them apart.
                        Intent i = new Intent(getActivity(), DatabaseListActivity.class);
                        i.putExtra("from", fromType);
                        i.putExtra("is_downloads", true);
                        startActivity(i);
                        break;

                    case "Favorite Videos":
                        Intent ii=new Intent(getActivity(), DatabaseListActivity.class);
                        ii.putExtra("from", fromType);
                        ii.putExtra("is_downloads", false);
                        startActivity(ii);
                        break;

                    case "Upload Video":
                        Intent intentUpload = new Intent(getActivity(), UploadVideoActivity.class);
                        intentUpload.putExtra("from", fromType);
                        startActivity(intentUpload);
                        break;

                    case "Rate 5 Star":
                        AppUtils.rateApp(getActivity());
                        break;

                    case "Share App":
                        AppUtils.shareApp(getActivity());
                        break;

                    case "Privacy Policy":
                        startActivity(new Intent(getActivity(), PrivacyPolicy.class));
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        return root;
    }

    /**
     * Appends without clearing, so the isEmpty check in onCreateView is what keeps the entries
     * from doubling when the view is rebuilt.
     */
    public final void loadMenuItems() {

        // Kept in profileItem so onResume() can retitle it in place without rebuilding the list.
        profileItem= new MoreItem(profileTitle, R.drawable.ic_user_profile,0);
        menuItems.add(profileItem);

        // The remaining entries have fixed titles that the click switch matches by text.
        menuItems.add(new MoreItem("My Followings Videos", R.drawable.ic_follower, 0));
        menuItems.add(new MoreItem("Downloaded Videos", R.drawable.ic_downloads_more, 0));
        menuItems.add(new MoreItem("Favorite Videos", R.drawable.ic_favorite_black_more_list_24dp, 0));
        menuItems.add(new MoreItem("Upload Video", R.drawable.ic_user_up_more, 0));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the title becomes the stored user's name, read from settings slot 1 when
        // fromType is 10 and slot 2 otherwise.
        if(MyApplication.getInstance().getAppSettings().isLoggedIn()){
            profileTitle= AppUtils.loadUserSettings(fromType==10?1:2).name;
        }
        else{
            profileTitle="My Profile";
        }

        // Retitles the existing list entry in place; the adapter may be null before the first
        // onCreateView, so the refresh is guarded.
        profileItem.title=profileTitle;
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

}
