/*
 * Renders loans as rows with a name, an optional HTML note, a hot or new badge and a Glide-loaded
 * icon, and reports taps and long presses to an optional OnItemClickListener by layout position.
 * The listener is read when view holders are created, not when they are bound, so it has to be set
 * before the list creates its rows; holders created earlier get no click handling.
 */
package com.velnobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velnobex.R;
import com.velnobex.interfaces.OnItemClickListener;
import com.velnobex.model.Loan;
import com.velnobex.views.HotView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LoanDetailAdapter extends RecyclerView.Adapter<LoanDetailAdapter.LDHolder> {

    private Context context;
    private List<Loan> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LoanDetailAdapter(Context context, List<Loan> list) {
        this.context = context;
        this.list = list;
    }

    class LDHolder extends RecyclerView.ViewHolder {
        TextView tvContent, tvTitle, tvLabel;
        HotView ivLabel;
        RoundedImageView ivIcon;

        public LDHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvSimple_content);
            tvTitle = (TextView) itemView.findViewById(R.id.tvSimple_title);
            tvLabel = (TextView) itemView.findViewById(R.id.tvSimple_Label);
            ivLabel = (HotView) itemView.findViewById(R.id.ivSimple_Label);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.ivSimple_icon);
        }
    }


    @Override
    public LDHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LDHolder holder = new LDHolder(LayoutInflater.from(context).inflate(R
                .layout.simple_to_loan_list, parent, false));
        // Listeners are attached once per holder, and the position is looked up at click time
        // through getLayoutPosition, so a recycled holder reports the row it currently shows
        // rather than the one it was created for.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver an ordinary click when the finger lifts.
                    return false;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(LDHolder holder, int position) {
        Loan loan = list.get(position);
        holder.tvTitle.setText(loan.getName());
        String s = loan.getMark();
        // An empty mark hides the content text and a non-empty one shows it again, since the row
        // may be recycled from one that was hidden.
        if (s.isEmpty()) holder.tvContent.setVisibility(View.INVISIBLE);
        else {
            holder.tvContent.setVisibility(View.VISIBLE);
            // The mark is parsed as HTML with no image getter or tag handler, so its tags are
            // rendered as styled text and no custom images or tags are handled.
            holder.tvContent.setText(Html.fromHtml(loan.getMark(), null, null));
        }

        // isHot "1" gives a red badge labelled "最热" and "2" a #6bd5e2 badge labelled "最新", both
        // with white as second color; any other value hides badge and label but keeps their space
        // because INVISIBLE is used.
        switch (loan.getIsHot()) {
            case "1":
                holder.ivLabel.setColor(Color.RED, Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("最热");
                break;
            case "2":
                holder.ivLabel.setColor(Color.parseColor("#6bd5e2"), Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("最新");
                break;
            default:
                holder.ivLabel.setVisibility(View.INVISIBLE);
                holder.tvLabel.setVisibility(View.INVISIBLE);
                break;
        }

        // The icon's source image is cached on disk and ic_empty shows when loading fails.
        Glide.with(context).load(loan.getIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).error
                (R.mipmap.ic_empty).into(holder.ivIcon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
