/*
 * Fills a RecyclerView with portrait video cells mixed with loading, native ad and promo banner
 * rows, choosing the row kind from each ModelVideos item's viewType. Video cells show the
 * alternate thumbnail and the uploader's avatar through Picasso, mark items in review, and pass
 * taps to the base adapter's superListener, while a tap on the avatar opens UserProfileActivity.
 * Each video holder reads selectedPosition and selectionEnabled once, in its constructor, to
 * decide between uploader details and a delete or favourite icon. Both must therefore be set
 * before holders are created.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.holder.NativeAdViewHolder;
import app.ads.holder.EmptyViewHolder;
import app.ads.holder.PromoBannerViewHolder;
import app.util.AdsLoader;
import app.util.AppUtils;
import app.util.BaseRecyclerAdapter;

import com.quadalin.UserProfileActivity;
import com.quadalin.models.ModelVideos;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.status.video.indonesia.R;

import com.squareup.picasso.RequestCreator;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoPortraitAdapter extends BaseRecyclerAdapter {
    public ArrayList<ModelVideos> videos;
    /**
     * -1 is the default and matches none of 4, 5 or 6, so holders show the uploader details.
     */
    public int selectedPosition = -1;
    public Context context;
    public AdsLoader listener;
    /**
     * Has no setter and is read only together with selectedPosition 6 when a holder is created.
     * Only a true value there turns on the delete icon.
     */
    public boolean selectionEnabled = false;

    public VideoPortraitAdapter(Context context, ArrayList<ModelVideos> videos, AdsLoader listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position).viewType;
    }

    /**
     * Any viewType outside 1 to 4 returns null, so every item must carry one of these four.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_video_portrait, parent, false);
            return new PortraitVideoViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.facebook_native_ad_list, parent, false);
            return new NativeAdViewHolder(view, listener);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_header_promo_ads_new, parent, false);
            return new PromoBannerViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only getItemViewType() values 1 and 3 need binding. Loading and promo rows stay as inflated.
        if (holder.getItemViewType() == 1) {
            ((PortraitVideoViewHolder) holder).bind(position);
        } else if (holder.getItemViewType() == 3) {
            ((NativeAdViewHolder) holder).bindAd(position);
        }
    }

    /**
     * Affects only holders created after the call, since existing rows keep the branch they took
     * in their constructor.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class PortraitVideoViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail, userAvatar;
        public TextView titleText, downloadsText, userNameText;
        public ImageView actionIcon;
        public View reviewLayout;
        public View divider;

        public PortraitVideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (RoundedImageView) itemView.findViewById(R.id.imgThumbList);
            titleText = (TextView) itemView.findViewById(R.id.txtTitle);
            downloadsText = (TextView) itemView.findViewById(R.id.txtDownloads);
            actionIcon = (ImageView) itemView.findViewById(R.id.imgDeleteOrFavorites);
            reviewLayout = itemView.findViewById(R.id.layoutInReview);
            userNameText = (TextView) itemView.findViewById(R.id.txtNameUser);
            userAvatar = (RoundedImageView) itemView.findViewById(R.id.imgUser);
            divider = itemView.findViewById(R.id.viewDivider);

            itemView.setOnClickListener(v -> {
                // The click is counted before any check, so it counts even when no listener is set
                // or getAdapterPosition() is -1.
                AppUtils.countAdClick(context);
                if (superListener != null) {
                    if (getAdapterPosition() != -1)
                        superListener.onItemClick(v, getAdapterPosition());
                }
            });

            // Passes the tapped video as the model extra with from set to 10, using the position
            // at tap time rather than the one bound earlier.
            userAvatar.setOnClickListener(v -> {
                if (getAdapterPosition() != -1) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("from", 10);
                    intent.putExtra("model", (Serializable) videos.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });

            // Mode 6 with selection enabled shows a delete icon; modes 4 and 5 show delete or favorite
            if (selectedPosition == 6 && selectionEnabled) {
                // This branch changes only the icon, so the avatar and divider keep the visibility
                // they had when inflated. Mode 6 without selection falls through to the last
                // branch and shows uploader details.
                actionIcon.setColorFilter(ContextCompat.getColor(context, R.color.black));
                actionIcon.setImageResource(R.drawable.ic_delete);
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setOnClickListener(v -> {
                    if (superListener != null) {
                        if (getAdapterPosition() != -1)
                            superListener.onActionClick(v, getAdapterPosition());
                    }
                });
            } else if (selectedPosition == 4 || selectedPosition == 5) {
                downloadsText.setVisibility(View.GONE);
                userAvatar.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                // Mode 4 tints the icon black for delete, and mode 5 clears the tint so the red
                // favourite drawable shows its own colours.
                if (selectedPosition == 4) {
                    actionIcon.setColorFilter(ContextCompat.getColor(context, R.color.black));
                    actionIcon.setImageResource(R.drawable.ic_delete);
                } else {
                    actionIcon.clearColorFilter();
                    actionIcon.setImageResource(R.drawable.ic_favorite_colored_red_in_list_24dp);
                }

                actionIcon.setVisibility(View.VISIBLE);
                // Icon taps go through onActionClick, separate from row taps on onItemClick. They
                // are dropped while the position is -1 or no listener is set.
                actionIcon.setOnClickListener(v -> {
                    if (superListener != null) {
                        if (getAdapterPosition() != -1)
                            superListener.onActionClick(v, getAdapterPosition());
                    }
                });
            } else {
                downloadsText.setVisibility(View.VISIBLE);
                userAvatar.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.GONE);
                actionIcon.setOnClickListener(null);
            }

            downloadsText.setVisibility(View.GONE); // Download count is always hidden

            // ACTION_DOWN starts an 80 ms shrink to 0.9 scale, and up, cancel or any other
            // non-move event starts a 60 ms return to 1.0, while moves leave the scale alone.
            // Returning false in every case lets the click listener still receive the gesture.
            itemView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().setDuration(80).scaleX(0.9f).scaleY(0.9f).start();
                } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    v.animate().setDuration(60).scaleX(1.0f).scaleY(1.0f).start();
                } else {
                    return false;
                }
                return false;
            });
        }

        /**
         * Writes every view on each call so recycled cells carry nothing over from their last
         * item. For example, an item that is not in review hides the review badge the cell showed
         * for its previous video.
         */
        public final void bind(int position) {
            ModelVideos model = videos.get(position);
            titleText.setText(model.title);
            downloadsText.setText(AppUtils.formatCount(model.downloads));
            userNameText.setText(String.valueOf(model.userName));

            // The portrait cell loads getAltThumbnailUrl, where the landscape adapter uses
            // getThumbnailUrl. Calling fit before centerCrop behaves the same as the reverse
            // order, because Picasso checks both when into runs and fit supplies the size that
            // centerCrop needs.
            RequestCreator thumbnailRequest = Picasso.get().load(model.getAltThumbnailUrl());
            thumbnailRequest.placeholder(R.color.placeholder_color);
            thumbnailRequest.fit();
            thumbnailRequest.centerCrop();
            thumbnailRequest.into(thumbnail);

            RequestCreator avatarRequest = Picasso.get().load(model.userImage);
            avatarRequest.placeholder(R.color.placeholder_color);
            avatarRequest.fit();
            avatarRequest.centerCrop();
            avatarRequest.into(userAvatar);

            if (model.inReview) {
                reviewLayout.setVisibility(View.VISIBLE);
            } else {
                reviewLayout.setVisibility(View.GONE);
            }
        }
    }
}
