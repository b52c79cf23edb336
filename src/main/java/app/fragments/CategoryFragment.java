/*
 * Shows categories fetched over HTTP in a two-column grid and shows an error layout with a retry
 * button when nothing arrives. onCreateView reads the "from" argument and binds a CategoryAdapter
 * to the categories field. It requests data only when that list is still empty, so a recreated
 * view reuses what the fragment already holds. loadCategories picks one of two URLs by fromType
 * and hands the parsed JSON array and the list to VideoJsonParser. In onFinish it hides the
 * progress bar, raises the error layout if the list is still empty, and refreshes the grid.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.models.ModelCategoryOrLanguage;
import com.quadalin.utility.ErrorLayout;
import com.status.video.indonesia.R;

import app.adapter.CategoryAdapter;
import app.network.VideoApi;
import app.util.AppUtils;
import app.util.Logger;
import app.util.VideoJsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;

public class CategoryFragment extends ScrollFabFragment {

    /**
     * Taken from the "from" argument; a value of 10 selects the alternate category URL, and the
     * value is also passed to the adapter and to AppUtils.updateCategoryBanner.
     */
    public int fromType;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public ErrorLayout errorLayout;
    public ProgressBar progressBar;

    /**
     * The adapter is built on this same list, so changes to it show after notifyDataSetChanged; as
     * an instance field it outlives the view, which lets onCreateView skip a new request.
     */
    public ArrayList<ModelCategoryOrLanguage> categories = new ArrayList<>();


    public CategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the value in the arguments bundle, which the system restores when it recreates the
     * fragment; onCreateView reads it back, so create the fragment through this method.
     */
    public static CategoryFragment newInstance(int from) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_category, container, false);

        fromType = getArguments().getInt("from");

        recyclerView =  root.findViewById(R.id.recyclerViewCategory);
        errorLayout=root.findViewById(R.id.errorLayout);
        progressBar=root.findViewById(R.id.progressBarCategory);

        adapter = new CategoryAdapter(getActivity(), categories, fromType);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);


        // items of view type 1 take one column, all others the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // With a span count of 2, two consecutive type-1 items share one row, while an
                // item of any other type at position 0 fills row one alone and pushes the next
                // item down.
                return adapter.getItemViewType(i)!= 1 ? 2 : 1;
            }
        });

        // Runs when the view is rebuilt while the fragment instance survives: a non-empty list is
        // shown again without a network call, so the progress bar is hidden here.
        if (categories.isEmpty()) {
            loadCategories();
        } else {
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }

        errorLayout.setOnRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied and the grid refreshed before reloading, so old rows do not
                // stay on screen and the empty check in onFinish reflects only the new response.
                categories.clear();
                adapter.notifyDataSetChanged();
                loadCategories();
            }
        });

        return root;
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
    }

    public final void loadCategories() {

        String url;
        if(fromType==10){
            url = VideoApi.categoryVideosAltUrl();
        }
        else{
            url = VideoApi.categoryVideosUrl();
        }

        // TextHttpResponseHandler calls onFinish after either onSuccess or onFailure, so the
        // progress bar and error state are settled in one place.
        VideoApi.getRequest(url, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    Logger.log("MyRes Lang" + fromType, response);

                    // Whitespace around the body is trimmed before parsing; a body that is not a
                    // JSON array throws and is caught below, leaving the list as it was.
                    JSONArray mainArray = new JSONArray(response.trim());
                    VideoJsonParser.parse(mainArray, categories);

                    // These AppUtils updates run only after parsing succeeded, and they receive
                    // the same list the adapter shows.
                    AppUtils.updateArtistCategory(categories);
                    AppUtils.updateCategoryBanner(categories, fromType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse,
                          Throwable throwable) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressBar.setVisibility(View.GONE);
                // An empty list after the request, from a failure, an empty array or a parse
                // error, is the single trigger for the error layout.
                if(categories.isEmpty()) {
                    categories.clear();
                    errorLayout.setError();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

}
