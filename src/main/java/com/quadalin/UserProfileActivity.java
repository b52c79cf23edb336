/*
 * Shows a profile screen for either the logged-in user or another user whose ModelVideos arrives
 * in the "model" intent extra, and lets the viewer edit their name, follow or unfollow, and browse
 * follower and following lists. populateProfile is the hub: onCreate, onNewIntent and a tap in the
 * follow list all end there, and it loads the user settings, picks own or other mode, binds name
 * and image, sets the button's action, starts loadFollowStatus, swaps in a video list fragment and
 * wires the two count layouts to showFollowList. sourceFrom equal to 10 selects the alt URLs, the
 * alt VideoListFragment and settings slot 1; any other value selects the regular ones and slot 2.
 * Replies come back through TextHttpResponseHandler callbacks, which compare the shown user id or
 * the current dialog before touching views. followersCount is shared state: loadFollowStatus sets
 * it from the server and followUser adjusts it.
 */
package com.quadalin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quadalin.models.ModelVideos;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.status.video.indonesia.R;

import app.adapter.FollowersAdapter;
import app.main.altfeed.VideoListFragment;
import app.main.fragment.BaseFragment;
import app.model.FollowerModel;
import app.network.VideoApi;
import app.util.AppUtils;
import app.util.ItemClickListener;
import app.util.Logger;
import app.util.VideoJsonParser;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.RequestCreator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileActivity extends BaseActivity
{
    /**
     * Value of the "from" extra; -1 means none was given, and 10 switches every URL, fragment and
     * settings slot to the alt set.
     */
    public int sourceFrom;
    public ImageView profileImage;
    public TextView nameView, followButton, followersCountView, followingCountView;
    public View followersLayout, followingLayout;
    /**
     * Logged-in user's settings, reloaded by each populateProfile call from slot 1 or 2; its id is
     * always sent as the viewer id.
     */
    public FollowerModel userInfo;
    /**
     * Other user being viewed; null means the screen shows the logged-in user, and populateProfile
     * sets it to null when its userId matches userInfo.id.
     */
    public ModelVideos model;
    /**
     * Both stay null until onCreateOptionsMenu runs, so populateProfile checks logoutItem before
     * toggling them.
     */
    public MenuItem logoutItem, uploadItem;
    /**
     * Reset to 0 by loadFollowStatus, filled from the "followers" value, then moved by one by
     * followUser on each follow or unfollow reply.
     */
    public int followersCount = 0;


    // Followers | Followings
    public AlertDialog followListDialog;
    /**
     * The follow list views, adapter and userList are rebuilt on every showFollowList call, so
     * these fields always point at the latest dialog.
     */
    public RecyclerView followListView;
    public ProgressBar followListProgress;
    public TextView noResultView;
    public FollowersAdapter followerAdapter;
    public ArrayList<FollowerModel> userList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sourceFrom = -1;
        model = null;

        // A user who is not logged in is sent to LoginActivity; the return skips setContentView,
        // so no view field is ever set in that case.
        if (!MyApplication.getInstance().getAppSettings().isLoggedIn())
        {
            startActivity(new Intent(getContext(), LoginActivity.class));
            finish();
            return;
        }

        // The screen needs a source or a model; with neither extra present it closes at once.
        sourceFrom = getIntent().getIntExtra("from", -1);
        model = (ModelVideos) getIntent().getSerializableExtra("model");

        if (sourceFrom == -1 && model == null)
        {
            finish();
            return;
        }

        // The layout and every view lookup must come before populateProfile, which writes into
        // these views straight away.
        setContentView(R.layout.activity_user_profile);
        initToolbar("");
        enableHomeAsUp();

        profileImage = (ImageView) findView(R.id.imgUserProfile);
        nameView = (TextView) findView(R.id.txtNameUserProfile);
        followButton = (TextView) findView(R.id.txtBtnFollowUnFollowEditProfile);
        followersCountView = (TextView) findView(R.id.txtFollowersCount);
        followingCountView = (TextView) findView(R.id.txtFollowingCount);
        followersLayout = findView(R.id.layoutFollowers);
        followingLayout = findView(R.id.layoutFollowing);

        populateProfile();
    }


    /**
     * populateProfile first runs from onCreate before this menu exists, so the first visibility is
     * set here with the same rule: logout and upload are shown only on the viewer's own profile.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        logoutItem = menu.findItem(R.id.menu_logout);
        uploadItem = menu.findItem(R.id.menu_upload_video);

        if (model == null)
        {
            if (logoutItem != null)
            {
                logoutItem.setVisible(true);
                uploadItem.setVisible(true);
            }
        }
        else
        {
            if (logoutItem != null)
            {
                logoutItem.setVisible(false);
                uploadItem.setVisible(false);
            }
        }

        // Wraps the upload icon so a black tint can be applied through DrawableCompat.
        Drawable drawable = DrawableCompat.wrap(uploadItem.getIcon());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.black));
        uploadItem.setIcon(drawable);

        return true;
    }


    /**
     * Reuses this activity for a new profile, reading the extras from the new intent rather than
     * getIntent(), which still holds the old one; unlike onCreate there is no login check.
     */
    @Override public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        sourceFrom = -1;
        model = null;

        sourceFrom = intent.getIntExtra("from", -1);
        model = (ModelVideos) intent.getSerializableExtra("model");

        if (sourceFrom == -1 && model == null)
        {
            finish();
            return;
        }

        populateProfile();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        // Logout clears the stored session through the app settings and closes the screen.
        if (item.getItemId() == R.id.menu_logout)
        {
            MyApplication.getInstance().getAppSettings().logout();
            finish();
            return true;
        }

        if (item.getItemId() == R.id.menu_upload_video)
        {
            // The upload screen receives the same sourceFrom, so it works against the same
            // catalogue.
            Intent intent = new Intent(getContext(), UploadVideoActivity.class);
            intent.putExtra("from", sourceFrom);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
          follow: whether the logged-in user follows this user
          followers: no of followers
          followings: no of followings
        */

    public final void loadFollowStatus(boolean backGroundTask)
    {
        // populateProfile passes backGroundTask as true only for the viewer's own profile; then
        // only the counts update and the "Edit Profile" label stays, while false shows a disabled
        // "Loading" button until a reply sets Follow or Unfollow.
        followersCount = 0;

        if (!backGroundTask)
        {
            followButton.setText("Loading");
            followButton.setEnabled(false);
        }

        // For the own profile both ids are userInfo.id; for another user with userId 42 viewed by
        // id 7, the URL is built from (42, 7), so the "follow" value tells whether 7 follows 42.
        int id = backGroundTask ? userInfo.id : model.userId;

        String url = sourceFrom == 10 ? VideoApi.getUserAltUrl(id, userInfo.id)
                : VideoApi.getUserUrl(id, userInfo.id);

        VideoApi.postRequest(url, null, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {
                // A reply for a profile no longer shown is dropped.
                if (id != (model != null ? model.userId : userInfo.id))
                    return;
                try
                {
                    Logger.log("MyFollowUserStatus", response.trim());
                    // The reply is read as an object whose "values" array holds name/value pairs;
                    // names other than follow, followers and followings are ignored.
                    JSONArray arr = new JSONObject(response.trim()).getJSONArray("values");
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject obj = arr.getJSONObject(i);
                        String name = obj.getString("name");
                        if ("follow".equals(name))
                        {
                            // On the own profile the follow flag is skipped so the "Edit Profile"
                            // label is not replaced.
                            if (backGroundTask) continue;

                            followButton.setEnabled(true);
                            if (obj.getBoolean("value"))
                            {
                                followButton.setText("Unfollow");
                            }
                            else
                            {
                                followButton.setText("Follow");
                            }
                            continue;
                        }

                        if ("followers".equals(name))
                        {
                            // Stored as an int rather than shown as text only, because followUser
                            // later adds or subtracts one from it.
                            followersCount = obj.getInt("value");
                            followersCountView.setText(String.valueOf(followersCount));
                        }

                        if ("followings".equals(name))
                        {
                            followingCountView.setText(obj.getString("value"));
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // On failure the counts keep the "0" set by populateProfile, and the button is
                // freed so the user can still follow.
                throwable.printStackTrace();
                if (!backGroundTask && id == (model != null ? model.userId : userInfo.id))
                {
                    followButton.setEnabled(true);
                    followButton.setText("Follow");
                }
            }
        });
    }

    /**
     * Clearing the listener and zeroing both counts first means a previous profile's action and
     * numbers are not shown while this one loads.
     */
    public final void populateProfile()
    {
        followButton.setOnClickListener(null);
        followersCountView.setText("0");
        followingCountView.setText("0");

        // Slot 1 serves sourceFrom 10 and slot 2 every other value, matching the URL choice made
        // elsewhere.
        userInfo = AppUtils.loadUserSettings(sourceFrom == 10 ? 1 : 2);
        // Reaching one's own profile through a model, such as by tapping oneself in a follow list,
        // falls into the own-profile branch.
        if (model != null && model.userId == userInfo.id)
            model = null;

        // No other user's model: this is the logged-in user's own profile
        if (model == null)
        {
            if (logoutItem != null)
            {
                logoutItem.setVisible(true);
                uploadItem.setVisible(true);
            }

            followButton.setText("Edit Profile");
            nameView.setText(String.valueOf(userInfo.name));
            setToolbarTitle(String.valueOf(userInfo.name));

            RequestCreator creator = Picasso.get().load(String.valueOf(userInfo.image));
            creator.placeholder(R.color.placeholder_color);
            creator.centerCrop();
            creator.fit();
            creator.into(profileImage);

            followButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    showEditDialog(userInfo.name, userInfo.id, userInfo.key);
                }
            });

        }
        else
        {
            if (logoutItem != null)
            {
                logoutItem.setVisible(false);
                uploadItem.setVisible(false);
            }

            nameView.setText(String.valueOf(model.userName));
            setToolbarTitle(model.userName);

            RequestCreator creator = Picasso.get().load(String.valueOf(model.userImage));
            creator.placeholder(R.color.placeholder_color);
            creator.centerCrop();
            creator.fit();
            creator.into(profileImage);

            followButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    followUser();
                }
            });
        }

        // Passing model == null makes the own profile a background load, so the button keeps its
        // "Edit Profile" label.
        loadFollowStatus(model == null);

        BaseFragment videoListFragment;
        // The alt or regular list fragment follows sourceFrom, and the model is handed over only
        // when another user is shown.
        if (sourceFrom == 10)
        {
            if (model == null)
                videoListFragment = VideoListFragment.newInstance(BaseFragment.TYPE_USER_VIDEOS);
            else
                videoListFragment = VideoListFragment.newInstance(BaseFragment.TYPE_USER_VIDEOS, model);
        }
        else
        {
            if (model == null)
                videoListFragment = app.main.feed.VideoListFragment.newInstance(BaseFragment.TYPE_USER_VIDEOS);
            else
                videoListFragment = app.main.feed.VideoListFragment.newInstance(BaseFragment.TYPE_USER_VIDEOS, model);
        }

        // replace drops the list fragment of the previous profile each time populateProfile runs
        // again.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.containerUser, videoListFragment);
        fm.commit();

        followersLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The id is read at click time, so after a new populateProfile the list opens for
                // the profile now shown.
                int id = model != null ? model.userId : userInfo.id;
                showFollowList(true, id);
            }
        });

        followingLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                int id = model != null ? model.userId : userInfo.id;
                showFollowList(false, id);
            }
        });
    }


    /**
     * Sends the name and email with the user id and key; the three social fields are always sent
     * empty.
     */
    public final void editProfile(int id, String key, String name, String email)
    {
        AppUtils.showToast(getContext(), "Editing profile");

        RequestParams params = new RequestParams();
        params.put("user", id);
        params.put("key", key);
        params.put("name", name);
        params.put("email", email);
        params.put("facebook", "");
        params.put("twitter", "");
        params.put("instagram", "");

        String url = sourceFrom == 10 ? VideoApi.editUserAltUrl() : VideoApi.editUserUrl();

        VideoApi.postRequest(url, params, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {
                try
                {
                    Logger.log("MyEdit", response);

                    // Only code 200 counts as success and updates the stored name; any other code
                    // gives no toast, while a reply that is not JSON reaches the catch and shows
                    // the failure toast.
                    if (new JSONObject(response).getInt("code") == 200)
                    {
                        AppUtils.showToast(getContext(), "Profile edited successfully");

                        int type = sourceFrom == 10 ? 1 : 2;
                        // Slot 1 for sourceFrom 10, otherwise 2, as in populateProfile.
                        AppUtils.updateUserField(type, name);
                        // Both catalogues share the one user, so the other side's slot takes the name too.
                        AppUtils.updateUserField(type == 1 ? 2 : 1, name);

                        // Reloaded so that the next edit dialog starts from the new name held in
                        // userInfo.
                        userInfo = AppUtils.loadUserSettings(type);
                        setToolbarTitle(name);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    AppUtils.showToast(getContext(), "Failed to update profile");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                throwable.printStackTrace();
                AppUtils.showToast(getContext(), "Failed to update profile");
            }
        });
    }

    /**
     * autoDismiss is off so a "Required" or email error keeps the dialog open; the positive
     * callback dismisses it itself only after the input passes.
     */
    public final void showEditDialog(String name, final int id, final String key)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("Edit");
        builder.customView(R.layout.dialog_edit_user, true);
        builder.autoDismiss(false);
        builder.positiveText("update");
        builder.negativeText("cancel");

        MaterialDialog dialog = builder.build();
        View layout = dialog.getCustomView();

        final EditText nameInput = layout.findViewById(R.id.edtEditNameUser);
        final EditText emailInput = layout.findViewById(R.id.edtEditEmailUser);

        // With the email field hidden its text is normally empty, so the email pattern check is
        // skipped and editProfile gets an empty email.
        emailInput.setVisibility(View.GONE);
        nameInput.setText(name);

        builder.onPositive(new MaterialDialog.SingleButtonCallback()
        {
            @Override public void onClick(MaterialDialog dialog, DialogAction which)
            {
                String name = nameInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();

                // The name is trimmed first, so a name of only spaces counts as empty.
                if (TextUtils.isEmpty(name))
                {
                    nameInput.requestFocus();
                    nameInput.setError("Required");
                    return;
                }

                if (!TextUtils.isEmpty(email))
                {
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
                    {
                        emailInput.requestFocus();
                        emailInput.setError("Enter valid email");
                        return;
                    }
                }

                dialog.dismiss();
                editProfile(id, key, name, email);
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback()
        {
            @Override public void onClick(MaterialDialog dialog, DialogAction which)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The same URL both follows and unfollows: reply code 200 means the viewer now follows, 202
     * means they no longer do; with 5 followers a 200 shows 6 and a 202 shows 4.
     */
    public final void followUser()
    {
        // The label is set before the request. On failure or an unexpected code, the previous
        // label is put back.
        final CharSequence label = followButton.getText();
        followButton.setEnabled(false);
        followButton.setText("Unfollow");

        // Needs model to be set, which holds because populateProfile wires this method only in the
        // other-user branch.
        String url = sourceFrom == 10
                ? VideoApi.followAltUrl(model.userId, userInfo.id, userInfo.key)
                : VideoApi.followUrl(model.userId, userInfo.id, userInfo.key);

        VideoApi.getRequest(url, null, new TextHttpResponseHandler()
        {
            @Override public void onSuccess(int statusCode, Header[] headers, String response)
            {
                try
                {
                    Logger.log("MyFollow", response);
                    JSONObject obj = new JSONObject(response.trim());
                    if (obj.getInt("code") == 200)
                    {
                        followButton.setText("Unfollow");
                        followersCount++;
                        followersCountView.setText(String.valueOf(followersCount));
                    }
                    else if (obj.getInt("code") == 202)
                    {
                        followButton.setText("Follow");
                        followersCount--;
                        followersCountView.setText(String.valueOf(followersCount));
                    }
                    else
                    {
                        followButton.setText(label);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    followButton.setText(label);
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                throwable.printStackTrace();
                followButton.setText(label);
            }

            // onFinish runs after either callback, so the button is enabled again whatever the
            // outcome.
            @Override public void onFinish()
            {
                super.onFinish();
                followButton.setEnabled(true);
            }
        });
    }


    /**
     * Opens a fresh dialog listing the followers or followings of userId; tapping a row turns that
     * user into a model and repopulates this screen with them, and populateProfile turns it into
     * the own profile if the id is the viewer's.
     */
    public final void showFollowList(final boolean followers, int userId)
    {
        followListDialog = new AlertDialog.Builder(getContext()).create();
        followListDialog.setTitle(followers ? "Followers" : "Followings");

        View view = getLayoutInflater().inflate(R.layout.dialog_followers_following_list, null);

        followListDialog.setView(view);
        followListDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        followListDialog.show();

        followListView = view.findViewById(R.id.recyclerViewFollowersFollowingList);
        followListProgress = view.findViewById(R.id.progressBarFollowersFollowingList);
        noResultView = view.findViewById(R.id.txtNoResultFollowersFollowingList);
        // The empty message stays hidden until onFinish finds no users.
        noResultView.setVisibility(View.GONE);

        followListView.setLayoutManager(new LinearLayoutManager(getContext()));
        userList = new ArrayList<>();
        followerAdapter = new FollowersAdapter(getContext(), userList);
        followListView.setAdapter(followerAdapter);

        followerAdapter.setItemClickListener(new ItemClickListener()
        {
            @Override public void onActionClick(View view, int position)
            {

            }

            @Override public void onItemClick(View view, int position)
            {
                if (followListDialog != null && followListDialog.isShowing())
                    followListDialog.dismiss();

                // Only id, image and name are copied, which is all populateProfile and followUser
                // read from model.
                FollowerModel follower = userList.get(position);
                model = new ModelVideos(1);
                model.userId = follower.id;
                model.userImage = follower.image;
                model.userName = follower.name;
                populateProfile();
            }
        });

        // The outer choice picks the alt or regular URL set by sourceFrom, the inner one followers
        // or followings.
        String url = sourceFrom == 10 ?
                followers ? VideoApi.followersAltUrl(userId)
                        : VideoApi.followingsAltUrl(userId)
                : followers ? VideoApi.followersUrl(userId)
                : VideoApi.followingsUrl(userId);

        // Replies for a dialog that a later call replaced are dropped.
        final AlertDialog dialog = followListDialog;
        VideoApi.getRequest(url, null, new TextHttpResponseHandler()
        {
            @Override public void onSuccess(int statusCode, Header[] headers, String response)
            {
                if (dialog != followListDialog)
                    return;
                try
                {
                    Logger.log("MyFollowers", response);
                    // Appends into userList, the same list the adapter holds; the adapter is
                    // refreshed in onFinish().
                    VideoJsonParser.parseUsers(new JSONArray(response), userList);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                throwable.printStackTrace();
            }

            @Override public void onFinish()
            {
                super.onFinish();
                if (dialog != followListDialog)
                    return;
                // onFinish runs after success or failure, so the spinner goes away either way, and
                // a failed or unparsable reply leaves the list empty and shows the no-result text.
                followListProgress.setVisibility(View.GONE);
                followerAdapter.refresh();

                if (userList.isEmpty())
                    noResultView.setVisibility(View.VISIBLE);
            }
        });
    }



}
