/*
 * Lists every image in the device's external media store, newest taken first, in a three-column
 * grid, lets the user toggle images in and out of a selection, and uploads the selection with one
 * request per image. The click listener keeps the host GalleryActivity's upload control in step
 * with whether the selection is empty. uploadImages reports progress to the same activity as each
 * upload's completion callback arrives. When the number of completions reaches the selection size,
 * the activity is told the upload finished and, unless it reports being stopped, hideSelections
 * clears the selection and the adapter's marks.
 */
package hu.soltavio.eventsbox.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hu.soltavio.eventsbox.GalleryActivity;
import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.adapter.GalleryAdapter;
import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.HeaderSpanSizeLookup;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private List<String> mImageUrls;
    private GalleryAdapter mGalleryAdapter;
    private List<String> mSelectedImageUrls;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Three columns; the HeaderSpanSizeLookup is given the layout manager and installed so
        // that the span each position takes comes from it rather than the default of one per item.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        HeaderSpanSizeLookup headerSpanSizeLookup = new HeaderSpanSizeLookup(layoutManager);
        layoutManager.setSpanSizeLookup(headerSpanSizeLookup);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list is read once, when the view is created; positions reported by the adapter index
        // into this same list, so it must stay in the same order while shown.
        mImageUrls = getImages();
        mSelectedImageUrls = new ArrayList<>();
        mGalleryAdapter = new GalleryAdapter(getActivity(), mImageUrls, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(int position) {
                // The selection holds path strings, not positions, and contains/remove use String
                // equality; clicking a selected image again removes it, e.g. select then deselect
                // leaves the list empty.
                String url = mImageUrls.get(position);
                if (mSelectedImageUrls.contains(url)) {
                    mSelectedImageUrls.remove(url);
                } else {
                    mSelectedImageUrls.add(url);
                }
                // Upload stays enabled exactly while at least one image is selected: the first
                // selection enables it, and removing the last one disables it.
                if (mSelectedImageUrls.isEmpty()) {
                    ((GalleryActivity) getActivity()).disableUpload();
                } else {
                    ((GalleryActivity) getActivity()).enableUpload();
                }
            }
        });
        mRecyclerView.setAdapter(mGalleryAdapter);
        return view;
    }

    /**
     * Queries six columns sorted by DATE_TAKEN descending, but only the DATA column, the file
     * path, is read into the result. A null cursor, which ContentResolver.query may return, yields
     * an empty list, and the finally block closes the cursor even if getColumnIndexOrThrow throws.
     */
    private List<String> getImages() {
        List<String> imageUrls = new ArrayList<>();
        Cursor cursor = null;
        ContentResolver cr = getActivity().getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};
        String sort = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, sort);
        try {
            while (cursor != null && cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                imageUrls.add(url);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageUrls;
    }

    /**
     * Count of finished uploads in the current batch, shared by all the callbacks created in one
     * uploadImages call.
     */
    int progress;
    public void uploadImages() {
        // Reset before the loop so the activity first sees 0 of N, e.g. 0 of 3 for three selected
        // images; with nothing selected only 0 of 0 is reported and finishUpload is never reached.
        progress = 0;
        ((GalleryActivity) getActivity()).updateProgress(progress ,mSelectedImageUrls.size());
        for (String url : mSelectedImageUrls) {
            Log.d("GalleryFragment", "uploading... " + url);
            ApiUtil.uploadImages(getActivity(), url, new ApiUtil.UploadListener() {
                @Override
                public void onCompleted() {
                    progress ++;
                    ((GalleryActivity) getActivity()).updateProgress(progress ,mSelectedImageUrls.size());
                    // Completion is decided by count, not by which upload finished: with 3
                    // selected, the third onCompleted call, in whatever order, triggers
                    // finishUpload. The size is read from the selection list as it is at each
                    // callback.
                    if (progress == mSelectedImageUrls.size()) {
                        ((GalleryActivity) getActivity()).finishUpload();

                        // A stopped activity has its flag reset and keeps the selection; otherwise
                        // the selection is cleared.
                        if (getActivity() instanceof GalleryActivity && ((GalleryActivity) getActivity()).isStopped()) {
                            ((GalleryActivity) getActivity()).setStopped(false);
                        } else {
                            hideSelections();
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the selection with a new empty list, resets the adapter's marks and disables
     * upload, so list, grid and upload control agree again.
     */
    public void hideSelections() {
        mSelectedImageUrls = new ArrayList<>();
        mGalleryAdapter.resetImages();
        ((GalleryActivity) getActivity()).disableUpload();
    }

}
