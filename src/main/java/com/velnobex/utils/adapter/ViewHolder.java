package com.velnobex.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Row holder of the common adapters: finds each child view once, caches it, and offers setters
 * for the usual row changes.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The child view with that id, looked up once and then taken from the cache.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The row's own view.
     */
    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Sets the text and the visibility (View.VISIBLE, INVISIBLE or GONE).
     */
    public ViewHolder setText(int viewId, String text, int visibility) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setVisibility(visibility);
        return this;
    }

    public ViewHolder setTextAndColor(int viewId, String text, int color, int visibility) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Shows the view, or hides it without keeping its space.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Sets the image resource and shows or hides (GONE) the image.
     */
    public ViewHolder setImageVisible(int viewId, boolean visible, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Loads the image at url with Glide and shows or hides (GONE) the image.
     */
    public ViewHolder setImageView2(int viewId, String url, boolean visible) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).into(view);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
