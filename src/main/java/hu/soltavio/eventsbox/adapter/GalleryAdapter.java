/*
 * Shows a header text row followed by one thumbnail per image URL, and tracks which thumbnails are
 * selected. The constructor fills an insertion-ordered map from URL to a selected flag, all
 * starting false. Position 0 is always the header, and a position p of 1 or more maps to map entry
 * p-1. Tapping a thumbnail flips its flag, updates the check mark and reports index p-1 to the
 * ClickListener, while resetImages clears every flag and redraws.
 */
package hu.soltavio.eventsbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hu.soltavio.eventsbox.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Keeps the URLs in list order; duplicate URLs collapse into one entry, so ["a","b","a"] gives
     * 2 thumbnails and 3 rows.
     */
    private LinkedHashMap<String, Boolean> mImages;
    private ClickListener mClickListener;
    private List<String> mImageUrls;

    /**
     * View type codes: TEXT for the header at position 0 and IMAGE for every thumbnail.
     */
    private static final int TEXT = 0;
    private static final int IMAGE = 1;

    public GalleryAdapter(Context context, List<String> images, ClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;
        mImages = new LinkedHashMap<>();

        mImageUrls = images;

        for (String image : mImageUrls) {
            mImages.put(image, false);
        }

    }

    /**
     * Putting to an existing key keeps its place in a LinkedHashMap, so clearing the flags does
     * not change the position of any thumbnail.
     */
    public void resetImages() {
        for (String image : mImageUrls) {
            mImages.put(image, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the zero-based image index, not the adapter position.
     */
    public interface ClickListener {
        void onClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TEXT;
        } else {
            return IMAGE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TEXT:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gallery_header, parent, false);
                holder = new TextViewHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gallery_thumbnail, parent, false);
                holder = new MyViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TEXT:
                bindText((TextViewHolder) holder);
                break;
            default:
                bindImage((MyViewHolder) holder, position);
        }

    }

    private void bindText(TextViewHolder holder) {
        // The header always shows the same string resource and depends on no image.
        holder.textView.setText(mContext.getString(R.string.gallery_text));
    }

    private void bindImage(final MyViewHolder holder, final int position) {

        // The keys are copied into a list on each bind to index by position; position 3 yields the
        // third URL, at index 2.
        final String url = new ArrayList<>(mImages.keySet()).get(position -1);

        // Glide loads a half-size thumbnail first, cross-fades to the full image and caches both
        // source and result on disk.
        Glide
                .with(mContext)
                .load(url)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        updateCheck(position, holder.check);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the map at tap time, so the tap sees any change made since
                // the row was bound.
                boolean selected = new ArrayList<>(mImages.values()).get(position -1);

                mImages.put(url, !selected);

                updateCheck(position, holder.check);

                // The callback gets the image index, with the header row already subtracted.
                mClickListener.onClick(position -1);
            }
        });
    }

    /**
     * Shows the check mark only for a selected URL, using the same position-1 offset as bindImage.
     */
    private void updateCheck(int position, ImageView check) {
        boolean selected = new ArrayList<>(mImages.values()).get(position -1);
        if (selected) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty URL list still shows the header alone.
        return mImages.size() + 1;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text_view);
        }
    }

    /**
     * view is the thumbnail's root, and bindImage attaches the tap listener to it so the whole
     * cell toggles selection.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView check;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            check = (ImageView) view.findViewById(R.id.check);
            this.view = view;
        }
    }
}
