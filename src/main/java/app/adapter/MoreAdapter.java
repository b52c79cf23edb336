/*
 * Builds the "more" menu from MoreItem entries. Each entry's viewType picks the row: 0 is a
 * tappable item with an icon, a title and an optional switch, 1 is a section header, and 2 is a
 * divider. Only item rows take clicks; they pass the view and adapter position to the
 * clickListener inherited from BaseRecyclerAdapter. Binding treats two titles specially by exact
 * string match: one icon keeps its own colours, and one row shows a switch set from the auto-play
 * setting held by MyApplication.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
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
import app.models.MoreItem;
import app.util.AppUtils;
import app.util.BaseRecyclerAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class MoreAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * Read on each bind. The positions given to clickListener index into this list, so a listener
     * can look up the tapped MoreItem here.
     */
    public ArrayList<MoreItem> items;

    public MoreAdapter(Context context, ArrayList<MoreItem> items) {
        this.context = context;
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
        // Only 0, 1 and 2 get a holder from onCreateViewHolder.
        return item.viewType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_more, parent, false);
            return new MoreItemViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_more_header, parent, false);
            return new MoreHeaderViewHolder(view);
        }else if(viewType == 2){
            // The divider is built in code, with no layout. It is full width, one dp high
            // (converted by AppUtils.dpToPx) and filled with a fixed colour. EmptyViewHolder wraps
            // it and it is never bound.
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#d8d6d6"));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1,context)));
            return new EmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 2 has no branch because the divider has nothing to bind.
            if(holder.getItemViewType() == 0){
                MoreItemViewHolder.bindHolder(((MoreItemViewHolder) holder),position);
            }else if(holder.getItemViewType() == 1){
                MoreHeaderViewHolder.bindHolder(((MoreHeaderViewHolder) holder),position);
            }
    }

    public class MoreItemViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public ImageView icon;
        public SwitchCompat autoPlaySwitch;

        public MoreItemViewHolder(View view){
            super(view);

            //mapping
            title = (TextView) view.findViewById(R.id.txtTitleMore);
            icon = (ImageView) view.findViewById(R.id.imgMore);
            autoPlaySwitch = (SwitchCompat) view.findViewById(R.id.switchAutoPlay);

            // The selectable background gives tap feedback on item rows only; headers and dividers
            // don't get it.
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

        public static void bindHolder(MoreItemViewHolder holder,int position){
            holder.bindItem(position);
        }

        public final void bindItem(int position){
            MoreItem item = items.get(position);

            title.setText(item.title);

            // Exact, case-sensitive match on the displayed title, so changing that text changes
            // which branch runs. Both branches set the tint because holders are recycled and would
            // otherwise keep a tint from an earlier row.
            if (item.title.equals("WhatsApp Status Saver")){
                icon.clearColorFilter();
            }else {
                icon.setColorFilter(ContextCompat.getColor(context, R.color.black));
            }

            icon.setImageResource(item.iconRes);

            // Visibility is set in both branches for the same recycling reason. Only this title
            // shows the switch.
            if (item.title.equals("Auto Play Videos")){
                autoPlaySwitch.setVisibility(View.VISIBLE);

                //CHECK PREFERENCE FOR AUTO PLAY
                if(MyApplication.getInstance().getAppSettings().isAutoPlayEnabled())
                    autoPlaySwitch.setChecked(true);
                else
                    autoPlaySwitch.setChecked(false);

            }else {
                autoPlaySwitch.setVisibility(View.GONE);
            }

        }



    }

    public class MoreHeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView title;

        public MoreHeaderViewHolder(View view){
            super(view);

            //mapping
            title = (TextView) view.findViewById(R.id.txtTitleHeaderMore);

        }

        public static void bindHolder(MoreHeaderViewHolder holder,int position){
            holder.bindTitle(position);
        }

        public final void bindTitle(int position){
            MoreItem item = items.get(position);

            // Headers show only the title and take no clicks.
            title.setText(item.title);

        }



    }

}
