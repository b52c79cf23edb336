/*
 * Shows a mixed list of categories or languages, where each model's viewType picks the row: a
 * category tile (1), a native banner ad (3), a promo image (4) or a horizontal strip of artists
 * (5). Tapping a tile, a promo or an artist in a strip starts CategoryAndLanguageAndArtistWiseList
 * with the tapped model and the `from` value given to the constructor. Each artist strip holder
 * owns a nested ArtistAdapter and refills that adapter's list from the category's artists on every
 * bind. Ad rows are set up only when they are created and are never bound here.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.CategoryAndLanguageAndArtistWiseList;
import com.quadalin.models.ModelArtists;
import com.quadalin.models.ModelCategoryOrLanguage;
import com.squareup.picasso.Picasso;
import com.status.video.indonesia.R;

import app.ads.holder.BannerAdViewHolder;
import app.util.ItemClickListener;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<ModelCategoryOrLanguage> categories;
    /**
     * Not read for layout at all. It is copied unchanged into every Intent this adapter starts,
     * under the extra "from".
     */
    public int from;

    public CategoryAdapter(Context context, ArrayList<ModelCategoryOrLanguage> categories, int from) {
        this.context = context;
        this.categories = categories;
        this.from = from;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {

        /**
         * 1 for categories or languages
         * 3 ads
         * 4 category promo
         * 5 artist
         */

        ModelCategoryOrLanguage category = categories.get(position);
        // The type comes straight from the model. onCreateViewHolder builds a holder only for 1,
        // 3, 4 and 5, so the models must carry one of those values.
        return category.viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_category_new, parent, false);
            return new CategoryViewHolder(view);
        }else if(viewType == 3){
            View view = LayoutInflater.from(context).inflate(R.layout.facebook_ad_category_list, parent, false);
            // The ad holder gets its placement string from resources when it is created.
            // onBindViewHolder has no branch for type 3, so nothing else is done to it.
            return new BannerAdViewHolder(view,context.getString(R.string.facebook_native_banner_category_list));
        }else if(viewType == 4){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_category_promo_banner, parent, false);
            return new PromoViewHolder(view);
        }else if(viewType == 5){
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_category_artist_list_horizontal, parent, false);
            return new ArtistListViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // holder.getItemViewType() is the type the holder was created with, so each cast matches
        // the class built for that type in onCreateViewHolder. Type 3 falls through without
        // binding.
        if(holder.getItemViewType() == 1){
            CategoryViewHolder.bindHolder(((CategoryViewHolder) holder),position);
        }else if(holder.getItemViewType() == 4){
            PromoViewHolder.bindHolder(((PromoViewHolder) holder),position);
        }else if(holder.getItemViewType() == 5){
            ArtistListViewHolder.bindHolder(((ArtistListViewHolder) holder),position);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView name;

        public CategoryViewHolder(View view){
            super(view);

            //mapping
            image = (ImageView) view.findViewById(R.id.imgCategory);
            name = (TextView) view.findViewById(R.id.txtCategoryName);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //CLICK
                    if(getAdapterPosition() != RecyclerView.NO_POSITION){
                        Intent intent = new Intent(context, CategoryAndLanguageAndArtistWiseList.class);
                        // putExtra with a model object only compiles if ModelCategoryOrLanguage is
                        // Parcelable or Serializable.
                        intent.putExtra("model_category_language",categories.get(getAdapterPosition()));
                        intent.putExtra("from", from);
                        context.startActivity(intent);
                    }

                }
            });

        }

        public static void bindHolder(CategoryViewHolder holder,int position){
            holder.bindCategory(position);
        }

        public final void bindCategory(int position){
            ModelCategoryOrLanguage category = categories.get(position);

            //NAME
            name.setText(category.name);

            //IMAGE
            RequestCreator requestBuilder = Picasso.get().load(category.image);
            requestBuilder.fit();
            // fit plus centerInside scales the whole image down inside the view and keeps its
            // aspect ratio. The promo row uses fit alone.
            requestBuilder.centerInside();
            requestBuilder.placeholder(R.color.placeholder_color);
            requestBuilder.into(image);

        }



    }

    public class PromoViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;

        public PromoViewHolder(View view){
            super(view);

            //mapping
            image = (ImageView) view.findViewById(R.id.imgCategoryPromo);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //CLICK
                    if(getAdapterPosition() != RecyclerView.NO_POSITION){
                        Intent intent = new Intent(context, CategoryAndLanguageAndArtistWiseList.class);
                        // Uses the same extra key and target screen as a category tile, so a promo
                        // opens its category just as a tile would.
                        intent.putExtra("model_category_language",categories.get(getAdapterPosition()));
                        intent.putExtra("from", from);
                        context.startActivity(intent);
                    }

                }
            });

        }

        public static void bindHolder(PromoViewHolder holder,int position){
            holder.bindPromo(position);
        }

        public final void bindPromo(int position){
            // Promo rows show only the image; the category name is not bound.
            ModelCategoryOrLanguage category = categories.get(position);

            //IMAGE
            RequestCreator requestBuilder = Picasso.get().load(category.image);
            requestBuilder.fit();
            requestBuilder.placeholder(R.color.placeholder_color);
            requestBuilder.into(image);

        }



    }

    public class ArtistListViewHolder extends RecyclerView.ViewHolder{

        public ArtistAdapter artistAdapter;
        public RecyclerView recyclerView;
        /**
         * This holder owns the list and hands it to ArtistAdapter by reference. Clearing and
         * filling it in bindArtists changes what the inner strip shows without building a new
         * adapter.
         */
        public ArrayList<ModelArtists> artists = new ArrayList<>();

        public ArtistListViewHolder(View view){
            super(view);

            //mapping
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewArtist);

            // Horizontal and not reversed, so artists scroll left to right in list order.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            // Fixed size lets the inner RecyclerView skip resizing itself when its items change.
            // Turning off nested scrolling keeps the strip's scrolling from passing to an outer
            // scrolling parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

            // The inner adapter is created once per holder and reused on each bind when the holder
            // is recycled.
            artistAdapter = new ArtistAdapter(context,artists);
            recyclerView.setAdapter(artistAdapter);

            // ArtistAdapter already drops clicks at NO_POSITION, so position indexes this holder's
            // artists as last filled. Long clicks are left empty.
            artistAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onItemClick(View view, int position) {

                    //CLICK
                    Intent intent = new Intent(context, CategoryAndLanguageAndArtistWiseList.class);
                    // The key "model_artist" differs from "model_category_language", which the
                    // tile and promo rows use.
                    intent.putExtra("model_artist",artists.get(position));
                    intent.putExtra("from", from);
                    context.startActivity(intent);

                }
            });

        }

        public static void bindHolder(ArtistListViewHolder holder,int position){
            holder.bindArtists(position);
        }

        public final void bindArtists(int position){
            ModelCategoryOrLanguage category = categories.get(position);

            // Artists are replaced on each bind, so a recycled strip shows only this row's artists
            // and binding the same holder again does not add them twice.
            artists.clear();
            // category.artists must not be null, since addAll throws NullPointerException on a
            // null collection.
            artists.addAll(category.artists);
            // A full refresh is used because the whole list was replaced rather than changed item
            // by item.
            artistAdapter.notifyDataSetChanged();

        }



    }

}
