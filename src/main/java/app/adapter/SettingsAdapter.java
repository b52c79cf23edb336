/*
 * Lays out settings rows from MoreItem entries, with the same three view types as the "more" menu:
 * item, header and one-dp divider. The adapter is built from a MoreFragment; its activity becomes
 * the context for inflating and image loading, and its profileTitle picks out the profile row.
 * When the user is logged in, that row shows the stored profile image through Glide. Every other
 * item row, and the profile row when logged out, gets a black-tinted icon from iconRes. Item taps
 * go to the inherited clickListener, and the auto-play switch in the shared layout is always
 * hidden.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.MyApplication;
import com.status.video.indonesia.R;

import app.ads.holder.EmptyViewHolder;
import app.fragments.MoreFragment;
import app.models.MoreItem;
import app.util.AppUtils;
import app.util.BaseRecyclerAdapter;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SettingsAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * Kept so profileTitle is read fresh on each bind, so a change to that field takes effect the
     * next time rows are bound.
     */
    public MoreFragment fragment;
    public ArrayList<MoreItem> items;

    public SettingsAdapter(MoreFragment fragment, ArrayList<MoreItem> items) {
        // getActivity() is read once here and returns null if the fragment is not attached. Every
        // inflate and Glide call uses this value, so the adapter must be built after the fragment
        // is attached.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        /**
         * viewType = 0 items
         * viewType = 1 header
         * viewType = 2 line
         */

        MoreItem item = items.get(position);
        // Same meaning as in MoreAdapter: 0 item, 1 header, 2 divider. No other value gets a
        // holder.
        return item.viewType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_more, parent, false);
            return new SettingsItemViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_more_header, parent, false);
            return new SettingsHeaderViewHolder(view);
        }else if(viewType == 2){
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#d8d6d6"));
            // Divider built in code, full width and one dp high via AppUtils.dpToPx, wrapped in an
            // EmptyViewHolder that is never bound.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1,context)));
            return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dividers (type 2) have no branch since there is nothing to bind.
        if(holder.getItemViewType() == 0){
            SettingsItemViewHolder.bindHolder(((SettingsItemViewHolder) holder),position);
        }else if(holder.getItemViewType() == 1){
            SettingsHeaderViewHolder.bindHolder(((SettingsHeaderViewHolder) holder),position);
        }
    }

    public class SettingsItemViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public ImageView icon;
        public SwitchCompat autoPlaySwitch;

        public SettingsItemViewHolder(View view){
            super(view);

            //mapping
            title = (TextView) view.findViewById(R.id.txtTitleMore);
            icon = (ImageView) view.findViewById(R.id.imgMore);
            autoPlaySwitch = (SwitchCompat) view.findViewById(R.id.switchAutoPlay);

            view.setBackgroundResource(AppUtils.getSelectableItemBackground(context));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //CLICK
                    if(getAdapterPosition() != RecyclerView.NO_POSITION && clickListener != null){
                        clickListener.onItemClick(view,getAdapterPosition());
                    }

                }
            });

        }

        public static void bindHolder(SettingsItemViewHolder holder,int position){
            holder.bindItem(position);
        }

        public final void bindItem(int position){
            MoreItem item = items.get(position);

            title.setText(item.title);

            // equals is called on item.title, so every item title must be non-null. A null
            // profileTitle simply never matches.
            if(item.title.equals(fragment.profileTitle)) {
                // Login state is read on every bind, so rebinding after login or logout switches
                // between photo and icon.
                if(MyApplication.getInstance().getAppSettings().isLoggedIn()){
                    // The tint is cleared so the photo shows in its own colours.
                    icon.clearColorFilter();

                    // Loads the image field of the user settings from
                    // AppUtils.loadUserSettings(1). fitCenter scales it inside the icon, and
                    // ic_user_profile shows while it loads.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(AppUtils.loadUserSettings(1).image);
                    requestBuilder.apply(new RequestOptions().fitCenter().placeholder(R.drawable.ic_user_profile));
                    requestBuilder.into(icon);
                }
                else {

                    // When logged out, the profile row falls back to its menu icon and tint like
                    // any other row.
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.black));
                    icon.setImageResource(item.iconRes);
                }
            }
            else {

                // Tint and image are set on every bind so a recycled holder does not keep an
                // earlier row's tint or icon.
                icon.setColorFilter(ContextCompat.getColor(context, R.color.black));
                icon.setImageResource(item.iconRes);
            }
            // The shared list_item_more layout has the switch, but settings rows never show it.
            autoPlaySwitch.setVisibility(View.GONE);
        }


    }

    public class SettingsHeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView title;

        public SettingsHeaderViewHolder(View view){
            super(view);

            //mapping
            title = (TextView) view.findViewById(R.id.txtTitleHeaderMore);

        }

        public static void bindHolder(SettingsHeaderViewHolder holder,int position){
            holder.bindTitle(position);
        }

        public final void bindTitle(int position){
            MoreItem item = items.get(position);

            // Headers carry only a title and have no click handler.
            title.setText(item.title);

        }



    }

}
