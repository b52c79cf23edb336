/*
 * Lays out saved statuses as a grid of thumbnails mixed with native banner ad cells, choosing the
 * cell kind from each item's viewType. Type 1 items become StatusViewHolder cells with a Glide
 * thumbnail, a video badge and a selection mark, and type 3 items become BannerAdViewHolder cells.
 * When each status holder is created, it reads the mode to decide whether its select toggle is
 * shown. A tap on the cell goes to the base adapter's superListener, while a tap on the toggle
 * goes to itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.holder.BannerAdViewHolder;
import app.util.BaseRecyclerAdapter;

import com.quadalin.models.ModelWhatsAppStatus;
import com.makeramen.roundedimageview.RoundedImageView;
import com.status.video.indonesia.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class StatusSaverAdapter extends BaseRecyclerAdapter {
    public ArrayList<ModelWhatsAppStatus> statuses;
    public Context context;
    public int mode;
    public OnItemClickListener itemClickListener;

    /**
     * Keeps the caller's list itself. mode is read only in the StatusViewHolder constructor, so
     * changing the field later affects only holders created afterwards, not cells already on
     * screen or waiting for reuse.
     */
    public StatusSaverAdapter(Context context, ArrayList<ModelWhatsAppStatus> statuses, int mode) {
        this.context = context;
        this.statuses = statuses;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public int getItemViewType(int position) {
        return statuses.get(position).viewType;
    }

    /**
     * Every item must carry viewType 1 or 3, because any other value, 2 included, returns null
     * here. The banner holder receives a string resource read through context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_status_saver_grid, parent, false);
            return new StatusViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.facebook_ad_category_list, parent, false);
            return new BannerAdViewHolder(view, context.getString(R.string.facebook_native_banner_status_saver_list));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders whose getItemViewType() returns 1 are bound. The banner holder gets nothing here.
        if (holder.getItemViewType() == 1) {
            ((StatusViewHolder) holder).bind(position);
        }
    }

    /**
     * Only the select toggle in mode 1013 calls this listener. In other modes the toggle's click
     * listener is cleared, so this one is never invoked.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnailImage;
        public ImageView videoIcon;
        public ImageView selectImage;

        public StatusViewHolder(final View itemView) {
            super(itemView);
            thumbnailImage = (RoundedImageView) itemView.findViewById(R.id.imgStatusSaver);
            videoIcon = (ImageView) itemView.findViewById(R.id.imgIfVideo);
            selectImage = (ImageView) itemView.findViewById(R.id.imgSelectStatusSaver);

            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != -1) {
                    if (superListener != null) {
                        superListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

            // Mode 1013 shows the select toggle on each item
            if (mode == 1013) {
                selectImage.setVisibility(View.VISIBLE);
                // The toggle reports to itemClickListener, while a tap on the cell itself goes to
                // superListener. Both skip when getAdapterPosition() is -1.
                selectImage.setOnClickListener(v -> {
                    if (getAdapterPosition() != -1) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, getAdapterPosition());
                        }
                    }
                });
            } else {
                selectImage.setVisibility(View.GONE);
                selectImage.setOnClickListener(null);
            }
        }

        public final void bind(int position) {
            ModelWhatsAppStatus status = statuses.get(position);

            // Type 102 marks a video status
            if (status.type == 102) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            // Glide replaces any load still running for the same view, so a recycled cell shows
            // only the current status, and the placeholder colour fills the cell until the image
            // arrives.
            RequestBuilder<Drawable> request = Glide.with(context).load(status.path);
            request.apply(new RequestOptions().placeholder(R.color.placeholder_color).centerCrop());
            request.into(thumbnailImage);

            // Both states are set explicitly because holders are reused. For example, a cell that
            // last showed a selected item and is then bound to an unselected one must switch back
            // to the unchecked icon.
            if (status.selected)
                selectImage.setImageResource(R.drawable.ic_download_complete);
            else
                selectImage.setImageResource(R.drawable.ic_unchecked);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
