/*
 * Shows followers in a RecyclerView, one row per FollowerModel with a name and a profile image.
 * onCreateViewHolder inflates one layout for every row, bind fills it from the list entry at that
 * position, and a row tap is passed with its adapter position to the superListener held by the
 * base adapter. The adapter reads the caller's list directly, so that list's size and contents at
 * bind time decide what appears.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FollowerModel;
import app.util.BaseRecyclerAdapter;

import com.squareup.picasso.Picasso;
import com.status.video.indonesia.R;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class FollowersAdapter extends BaseRecyclerAdapter {
    public ArrayList<FollowerModel> followers;
    public Context context;

    /**
     * Stores a reference to the caller's list, not a copy, so the caller must notify the adapter
     * after changing it for getItemCount and bind to agree.
     */
    public FollowersAdapter(Context context, ArrayList<FollowerModel> followers) {
        this.context = context;
        this.followers = followers;
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_followers_following_list, parent, false);
        return new FollowerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FollowerViewHolder) holder).bind(position);
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage;
        public TextView nameText;

        public FollowerViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.imgUserFollowersFollowing);
            nameText = (TextView) itemView.findViewById(R.id.txtNameUserFollowersFollowing);

            itemView.setOnClickListener(v -> {
                // A tap is forwarded only when getAdapterPosition() is not -1 and superListener is set.
                if (getAdapterPosition() != -1) {
                    if (superListener != null) {
                        superListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * The name and the image are set on every call, so a recycled row never shows the previous
         * follower; Picasso's into also drops any earlier load still pending for the same
         * ImageView.
         */
        public final void bind(int position) {
            FollowerModel modelFollower = followers.get(position);
            nameText.setText(modelFollower.name);
            // The profile image loads from image through Picasso, with placeholder_color given
            // before the target view.
            RequestCreator imageRequest = Picasso.get().load(modelFollower.image);
            imageRequest.placeholder(R.color.placeholder_color);
            // Picasso's centerCrop needs a target size, which fit supplies by waiting until the
            // ImageView is measured; without fit or resize Picasso rejects the request.
            imageRequest.centerCrop();
            imageRequest.fit();
            imageRequest.into(profileImage);
        }
    }
}
