/*
 * Bottom sheet dialog whose only content is the inflated comment layout; it adds no behaviour of
 * its own.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.status.video.indonesia.R;

public class CommentBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the dialog fragment attaches the
        // returned view itself.
        View root = inflater.inflate(R.layout.fragment_dialog_bottom_sheed_comment, container, false);

        return root;
    }
}
