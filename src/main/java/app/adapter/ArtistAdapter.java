/*
 * Shows artists as rows, each with a rounded image and a name, using the list_item_artist layout.
 * onBindViewHolder reads the artist at the given position from the list passed to the constructor,
 * sets its name, and loads its image with Picasso. A tap on a row goes to the clickListener
 * inherited from BaseRecyclerAdapter, along with the row's current adapter position. The list is
 * kept by reference, so whoever owns it must call a notify method after changing it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.models.ModelArtists;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.status.video.indonesia.R;

import app.util.BaseRecyclerAdapter;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ArtistAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * This list is read on every bind and count and is not copied. CategoryAdapter's artist strip
     * passes in its own list, refills it in place and then calls notifyDataSetChanged.
     */
    public ArrayList<ModelArtists> artists;

    public ArtistAdapter(Context context, ArrayList<ModelArtists> artists) {
        this.context = context;
        this.artists = artists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row layout params that fit this list.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_artist, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ArtistViewHolder.
            ArtistViewHolder.bindHolder(((ArtistViewHolder) holder),position);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder{

        public RoundedImageView image;
        public TextView name;

        public ArtistViewHolder(View view){
            super(view);

            //mapping
            image = (RoundedImageView) view.findViewById(R.id.imgArtistCircle);
            name = (TextView) view.findViewById(R.id.txtArtistName);

            // Clicks are ignored when getAdapterPosition() returns NO_POSITION or when no click listener has been
            // set.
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

        public static void bindHolder(ArtistViewHolder holder,int position){
            holder.bindArtist(position);
        }

        public final void bindArtist(int position){
            // position comes from RecyclerView and must be below artists.size() at bind time.
            ModelArtists modelArtists = artists.get(position);

            //NAME
            name.setText(modelArtists.name);

            //IMAGE
            RequestCreator requestBuilder = Picasso.get().load(modelArtists.image);
            // fit() scales the image to the ImageView's measured size, so the load waits until the
            // view is laid out. The placeholder colour shows until then.
            requestBuilder.fit();
            requestBuilder.placeholder(R.color.placeholder_color);
            requestBuilder.into(image);

        }

    }

}
