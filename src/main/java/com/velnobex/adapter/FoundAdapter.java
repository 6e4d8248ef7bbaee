/*
 * Shows Found entries as images in a feature-style RecyclerView and opens a web page for the
 * tapped one. Each holder is inflated from a fixed item layout, its image is loaded by Glide from
 * the entry's picture, and a tap starts WebActivity with the entry's URL and a type extra of 0.
 * The list field feeds both the count and the binding, so a list replaced through setList is what
 * later binds read.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velnobex.R;
import com.velnobex.model.Found;
import com.velnobex.ui.WebActivity;
import com.velnobex.views.feature.FeatureRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Description:发现界面显示的图片
 */
public class FoundAdapter extends FeatureRecyclerViewAdapter<FoundAdapter.ViewHolder> {

    protected Context mContext;
    /**
     * mInflater是LayoutInflater对象，在构造函数中由context创建
     */
    protected LayoutInflater mInflater;

    private ArrayList<Found> list;

    public ArrayList<Found> getList() {
        return list;
    }

    public void setList(ArrayList<Found> list) {
        this.list = list;
    }

    public FoundAdapter(Context context, ArrayList<Found> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivSimple_icon);
        }
    }

    @Override
    public int getFeaturedItemsCount() {
        return list.size();
    }

    @Override
    public void onSmallItemResize(ViewHolder holder, int position, float offset) {

    }

    @Override
    public void onBigItemResize(ViewHolder holder, int position, float offset) {

    }

    @Override
    public ViewHolder onCreateFeaturedViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.simple_found_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindFeaturedViewHolder(final ViewHolder holder, final int position) {
        // Caches the source image on disk, falls back to ic_empty when loading fails, and fades
        // the image in with crossFade.
        Glide.with(mContext).load(getList().get(position).getPic())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.ic_empty).crossFade()
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, WebActivity.class);
                // The position captured at bind time picks the entry whose URL is opened; this
                // adapter passes type 0, while InformationAdapter passes type 1 together with an
                // id.
                it.putExtra("url", getList().get(position).getUrlStr());
                it.putExtra("type", 0);
                mContext.startActivity(it);
            }
        });
    }
}
