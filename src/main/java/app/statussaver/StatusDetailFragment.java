/*
 * Shows one status as an image or as a video player and lets the user share or save it.
 * onCreateView reads the status and the from value from the arguments and hides both media views.
 * It shows only the one that matches status.type, wires the three buttons and paints the download
 * button from StatusHelper.isSaved. Download swaps the download layout for a progress bar and
 * starts SaveStatusTask, which saves in the background and returns the file to onDownloadComplete.
 * onPageSelected starts the video when this page becomes current.
 */
package app.statussaver;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.quadalin.models.ModelWhatsAppStatus;
import com.status.video.indonesia.R;

import app.fragments.ScrollFabFragment;
import app.util.AppUtils;
import app.util.StatusHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.ref.WeakReference;

public class StatusDetailFragment extends ScrollFabFragment {


    /**
     * Read from the "extra_model" argument in onCreateView; SaveStatusTask checks it is non-null
     * before reporting back.
     */
    public ModelWhatsAppStatus status;

    /**
     * Compared against 1013 to decide whether the download button is offered.
     */
    public int from;


    public JZVideoPlayerStandard videoPlayer;
    public ImageView imageView, downloadIcon;
    public TextView downloadLabel;

    public View shareWhatsAppButton, downloadWhatsAppButton, shareButton, downloadLayout;
    public ProgressBar downloadProgress;


    public StatusDetailFragment() {
        // Required empty public constructor
    }

    public static StatusDetailFragment newInstance(ModelWhatsAppStatus status, int from) {
        StatusDetailFragment fragment = new StatusDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable("extra_model", status);
        args.putSerializable("from", from);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_status_saver_details, container, false);

        // The arguments must hold a ModelWhatsAppStatus under "extra_model", or the cast or later
        // field reads fail.
        status = (ModelWhatsAppStatus) getArguments().getSerializable("extra_model");
        from = getArguments().getInt("from");

        videoPlayer = root.findViewById(R.id.jzVideoPlayerStatusSaverVideo);
        imageView = root.findViewById(R.id.imgStatusSaverImage);

        shareWhatsAppButton = root.findViewById(R.id.viewBtnShareStatusSaverOnWhatsApp);
        downloadWhatsAppButton = root.findViewById(R.id.viewBtnDownloadWhatsAppStatusSaver);
        shareButton = root.findViewById(R.id.viewBtnShareStatusSaver);

        downloadLayout = root.findViewById(R.id.layoutDownloadStatusSaver);
        downloadProgress = root.findViewById(R.id.progressBarDownloadingStatus);
        downloadIcon = root.findViewById(R.id.imgDownloadStatusSaver);
        downloadLabel = root.findViewById(R.id.txtDownloadStatusSaver);

        downloadProgress.setVisibility(View.GONE);

        // Both media views start hidden so that exactly one is shown by playVideo or loadImage
        // below.
        videoPlayer.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);

        // Each of the three buttons gets the ripple drawable resource that AppUtils returns for
        // this activity.
        shareWhatsAppButton.setBackgroundResource(AppUtils.getRippleBackground(getActivity()));
        downloadWhatsAppButton.setBackgroundResource(AppUtils.getRippleBackground(getActivity()));
        shareButton.setBackgroundResource(AppUtils.getRippleBackground(getActivity()));


        // opened from the saved list: nothing to download
        if(from==1013){
            downloadWhatsAppButton.setVisibility(View.GONE);
        }
        else{
            downloadWhatsAppButton.setVisibility(View.VISIBLE);
        }

        // type 102 is a video status
        if (status.type == 102) {
            playVideo();
        } else {
            loadImage();
        }

        setupClickListeners();

        // Paints the saved or unsaved state once at creation; onDownloadComplete repaints it after
        // each save attempt.
        updateDownloadButton();

        return root;
    }

    /**
     * A null file means the save failed or the task had no fragment when it started; a real file
     * is handed to the media scanner before the success toast.
     */
    public final void onDownloadComplete(File downloadedFile){

        if(downloadedFile!=null){
            AppUtils.scanMediaFile(getActivity(), downloadedFile);
            AppUtils.showToast(getActivity(), "Status saved successfully");
        }
        else{
            AppUtils.showToast(getActivity(), "Failed to Download");
        }

        // Undoes the swap made when the download button was tapped, whatever the outcome.
        downloadProgress.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);

        updateDownloadButton();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

        // Failures while starting playback are only printed, so selecting the page never throws.
        try {
            if (videoPlayer != null) {
                if (status != null) {
                    if (status.type == 102) {
                        videoPlayer.startVideo();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A saved status gets selected_tab_color and "Downloaded", otherwise black and "Download"; any
     * exception, such as no attached activity for the color lookup, is printed and leaves the
     * button as it was.
     */
    public final void updateDownloadButton(){
        try {
            if (StatusHelper.isSaved(status)) {
                downloadIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.selected_tab_color));
                downloadLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.selected_tab_color));
                downloadLabel.setText("Downloaded");
            } else {
                downloadIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black));
                downloadLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                downloadLabel.setText("Download");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupClickListeners() {

        shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every button first calls AppUtils.countStatusSaverAdClick and then performs its
                // action.
                AppUtils.countStatusSaverAdClick(getActivity());

                StatusHelper.shareOnWhatsApp(getActivity(), status);

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.countStatusSaverAdClick(getActivity());

                StatusHelper.shareStatus(getActivity(), status);
            }
        });

        downloadWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.countStatusSaverAdClick(getActivity());

                // An already saved status only gets a toast, and it returns before the progress
                // bar appears, so no second save starts.
                if (StatusHelper.isSaved(status)) {
                    AppUtils.showToast(getActivity(), "Already Saved");
                    return;
                }

                downloadProgress.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);

                // The task gets this fragment through a weak reference, so a running save does not
                // keep a closed fragment in memory.
                new SaveStatusTask(StatusDetailFragment.this, status).execute();
            }
        });

    }


    public final void loadImage() {
        imageView.setVisibility(View.VISIBLE);

        // centerInside scales the whole image to fit the view without cropping.
        RequestBuilder<Drawable> builder = Glide.with(this).load(status.path);
        builder.apply(new RequestOptions().placeholder(R.color.placeholder_color).centerInside());
        builder.into(imageView);
    }


    public final void playVideo() {

        videoPlayer.setVisibility(View.VISIBLE);

        // A static field, so this setting applies to every JZVideoPlayer in the process, not only
        // this one.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;

        // Glide loads a frame from the video path as the thumbnail, cropped to fill the player's
        // thumbnail view.
        RequestBuilder<Drawable> builder = Glide.with(this).load(status.path);
        builder.apply(new RequestOptions().placeholder(R.color.placeholder_color).centerCrop());
        builder.into(videoPlayer.thumbImageView);

        videoPlayer.setUp(status.path, 0, "");
    }


    /**
     * Static nested, so it holds no hidden reference to the fragment; the only link is the weak
     * reference.
     */
    public static class SaveStatusTask extends AsyncTask<Void, Void, File> {

        public ModelWhatsAppStatus status;
        public WeakReference<StatusDetailFragment> activityRef;

        public SaveStatusTask(StatusDetailFragment context, ModelWhatsAppStatus status) {
            this.status = status;
            activityRef = new WeakReference<>(context);
        }

        @Override
        public File doInBackground(Void... voids) {

            // If the fragment is already gone when the work starts, nothing is saved and null is
            // returned.
            if (activityRef.get() != null) {
                try {
                    // Saving is held back by one second; if the sleep is interrupted the exception
                    // is printed and the save still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return StatusHelper.saveStatus(status);
            }
            return null;
        }

        @Override
        public void onPostExecute(File downloadedFile) {
            super.onPostExecute(downloadedFile);

            // Runs on the main thread; the result is dropped if the fragment was collected or has
            // no status.
            if (activityRef.get() != null) {
                if (activityRef.get().status != null) {
                    activityRef.get().onDownloadComplete(downloadedFile);
                }
            }
        }

    }


}
