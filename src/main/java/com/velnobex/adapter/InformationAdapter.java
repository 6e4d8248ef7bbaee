/*
 * Binds news items to rows whose layout changes per item: a stick label driven by the highlight
 * flag, then one right-hand image, a row of three images or no image driven by the picture type,
 * then title, source and a shortened timestamp. Images are fetched with Glide using full disk
 * caching, with ic_empty as both placeholder and error image. Tapping a row opens WebActivity on a
 * news page URL built from Constants.getApi() and the item id, also passing the id and a type of
 * 1.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velnobex.Constants;
import com.velnobex.R;
import com.velnobex.model.Information;
import com.velnobex.ui.WebActivity;

import java.util.ArrayList;

/**
 * Description: 财经资讯适配器
 *
 */
public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.IViewHolder> {

    private ArrayList<Information> list;
    private Context mContext;

    public void setList(ArrayList<Information> list) {
        this.list = list;
    }

    public ArrayList<Information> getList() {
        return list;
    }

    public InformationAdapter(Context context, ArrayList<Information> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Holds every view the row layout may need; binding here sets only the title, stick, source,
     * time and image views, while the swipe, back and remove views are public fields that code
     * outside the adapter can reach.
     */
    public class IViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvMore, tvStick, tvSpecial, tvComment, tvTime;
        ImageView ivRight, ivMore, ivList1, ivList2, ivList3;
        FrameLayout flMore;
        LinearLayout lyList;
        public LinearLayout lySwipe;
        public RelativeLayout rlBack;
        public ImageView imageViewRemove;
        public TextView textViewRemove;

        IViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvSimple_title);
            tvMore = (TextView) itemView.findViewById(R.id.tvSimple_more);
            tvStick = (TextView) itemView.findViewById(R.id.tvSimple_stick);
            tvSpecial = (TextView) itemView.findViewById(R.id.tvSimple_special);
            tvComment = (TextView) itemView.findViewById(R.id.tvSimple_comment);
            tvTime = (TextView) itemView.findViewById(R.id.tvSimple_time);
            ivRight = (ImageView) itemView.findViewById(R.id.ivSimple_right);
            ivMore = (ImageView) itemView.findViewById(R.id.ivSimple_more);
            ivList1 = (ImageView) itemView.findViewById(R.id.ivSimple_1);
            ivList2 = (ImageView) itemView.findViewById(R.id.ivSimple_2);
            ivList3 = (ImageView) itemView.findViewById(R.id.ivSimple_3);
            flMore = (FrameLayout) itemView.findViewById(R.id.flSimple_image);
            lyList = (LinearLayout) itemView.findViewById(R.id.lySimple_list);
            lySwipe = (LinearLayout) itemView.findViewById(R.id.lySimple_swipe);
            rlBack = (RelativeLayout) itemView.findViewById(R.id.rlSimple_back);
            imageViewRemove = (ImageView) itemView.findViewById(R.id.imageViewRemove);
            textViewRemove = (TextView) itemView.findViewById(R.id.textViewRemove);
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(LayoutInflater.from(mContext).inflate(R.layout.simple_information,
                parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private Information getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, final int position) {
        // Any highlight value other than "0" shows the stick label and "0" hides it again, which
        // matters because a recycled row keeps its last visibility.
        final Information information = getItem(position);

        // 设置置顶
        if (!information.getHighLight().equals("0")) holder.tvStick.setVisibility(View.VISIBLE);
        else holder.tvStick.setVisibility(View.GONE);

        // 设置样式
        switch (information.getpType()) {
            // 单图
            case "1":
                // Picture type "1" shows only the right-hand image and hides the three-image row;
                // each branch sets both visibilities so a recycled row never keeps the other
                // layout.
                holder.ivRight.setVisibility(View.VISIBLE);
                holder.lyList.setVisibility(View.GONE);
                Glide.with(mContext).load(information.getPic1()).error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivRight);
                break;
            // 三图
            case "2":
                // Type "2" loads pic1, pic2 and pic3 into the three list images in that order,
                // without the centerCrop used for the single image.
                holder.lyList.setVisibility(View.VISIBLE);
                holder.ivRight.setVisibility(View.GONE);
                Glide.with(mContext).load(information.getPic1()).error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivList1);
                Glide.with(mContext).load(information.getPic2()).error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivList2);
                Glide.with(mContext).load(information.getPic3()).error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivList3);
                break;
            // 纯文
            default:
                // Any other type, including an unknown one, is treated as text only and hides both
                // image areas.
                holder.ivRight.setVisibility(View.GONE);
                holder.lyList.setVisibility(View.GONE);
                break;
        }

        // 设置内容
        holder.tvTitle.setText(information.getTitle());
        holder.tvSpecial.setText(information.getSource());

        // 设置时间
        String time = information.getStamp();
        // The time keeps everything up to and including the last "日" character and drops the rest;
        // with no "日" the index is -1 and substring(0, 0) leaves the text empty.
        int index = time.lastIndexOf("日");
        holder.tvTime.setText(time.substring(0, index + 1));

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, WebActivity.class);
                // The page URL is the API base followed by the news info path with the item id as
                // its Id query parameter; information is final so the listener opens this row's
                // item.
                it.putExtra("url", Constants.getApi() + "m/NewsInfo.aspx?Id=" + information.getId());
                it.putExtra("id", information.getId());
                it.putExtra("type", 1);
                mContext.startActivity(it);
            }
        });
    }

}
