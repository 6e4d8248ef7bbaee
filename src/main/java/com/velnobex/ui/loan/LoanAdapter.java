/*
 * Binds a list of Loan records to RecyclerView rows. Each row shows a HOT or NEW badge chosen by
 * the isHot code, a formatted monthly rate, the top amount, a quoted remark, the name and an icon
 * loaded by Glide. The adapter keeps the list reference it was given or last set and reads it on
 * every bind, so callers that change that list must notify the adapter themselves. A tap on a
 * qualifying row opens WebActivity with that loan's URL.
 */
package com.velnobex.ui.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velnobex.R;
import com.velnobex.model.Loan;
import com.velnobex.ui.WebActivity;
import com.velnobex.views.HotView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.LoanViewHolder> {

    /**
     * Used to inflate rows, to load icons through Glide and to start WebActivity.
     */
    private Context context;
    private ArrayList<Loan> list;
    /**
     * Shared by every row's click handler and overwritten on each qualifying tap, so it carries
     * nothing from one tap to the next.
     */
    private Intent intent;

    /**
     * Replaces only the reference and redraws nothing; the caller must send a notify call
     * afterwards, as LoanFragment does with notifyDataSetChanged.
     */
    public void setList(ArrayList<Loan> list) {
        this.list = list;
    }

    /**
     * Returns the live list, so adding to it, as the fragment does for later pages, changes what
     * the adapter shows once it is notified.
     */
    public ArrayList<Loan> getList() {
        return list;
    }

    public LoanAdapter(Context context, ArrayList<Loan> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; the RecyclerView attaches the row itself.
        return new LoanViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.simple_loan,parent,false));
    }

    @Override
    public void onBindViewHolder(LoanViewHolder holder, int position) {
        final Loan loan = getList().get(position);

        // Switching on a String throws on null, so isHot must be non-null. Every branch sets
        // visibility explicitly because holders are recycled. Any code other than "1" or "2" hides
        // both badge views, and INVISIBLE keeps their space so rows stay aligned.
        switch (loan.getIsHot()) {
            case "1":
                holder.ivLabel.setColor(Color.parseColor("#ff2641"),Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("HOT");
                break;
            case "2":
                holder.ivLabel.setColor(Color.parseColor("#6bd5e2"),Color.WHITE);
                holder.ivLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText("NEW");
                break;
            default:
                holder.ivLabel.setVisibility(View.INVISIBLE);
                holder.tvLabel.setVisibility(View.INVISIBLE);
                break;
        }

        // The pattern keeps at most two decimals and drops trailing zeros, so "0.456" shows as
        // 0.46 and "2.50" as 2.5. Double.valueOf throws if the rate is null or not a number.
        DecimalFormat df = new DecimalFormat("#.##");
        Double d = Double.valueOf(loan.getRate());
        holder.tvRate.setText("参考月利率: "+df.format(d)+"%");
        holder.tvLines.setText("额度: 最高"+loan.getLoanOp()+"万");
        holder.tvContent.setText("\""+loan.getMark()+"\"");
        holder.tvTitle.setText(loan.getName());

        // On a failed load, error() shows the background colour in the icon view; SOURCE disk
        // caching keeps the downloaded original.
        Glide.with(context).load(loan.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.color.backgroundColor)
                .crossFade()
                .into(holder.ivIcon);

        // The listener is set again on every bind, so a recycled row captures the loan now at this
        // position and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a loan whose id is not "95" and whose pType is "1" opens WebActivity, with
                // the extras url, type 3 and id; every other tap does nothing.
                if (!loan.getId().equals("95")) {
                    if (loan.getpType().equals("1")) {
                        intent = new Intent(context,WebActivity.class);
                        intent.putExtra("url",loan.getUrlStr());
                        intent.putExtra("type", 3);
                        intent.putExtra("id",loan.getId());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so setList must never be given null.
        return getList().size();
    }

    /**
     * Only reports to the RecyclerView that an item appeared at position; the item must already be
     * in the list.
     */
    public void onAdd(int position){
        notifyItemInserted(position);
    }

    /**
     * Looks up each child view once per inflated row, so binding never searches the view tree
     * again.
     */
    class LoanViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvLines;
        TextView tvRate;
        TextView tvContent;
        TextView tvLabel;
        HotView ivLabel;
        LoanViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivSimple_icon);
            ivLabel = (HotView) itemView.findViewById(R.id.ivSimple_Label);
            tvTitle = (TextView) itemView.findViewById(R.id.tvSimple_title);
            tvLabel = (TextView) itemView.findViewById(R.id.tvSimple_Label);
            tvRate = (TextView) itemView.findViewById(R.id.tvSimple_rate);
            tvLines = (TextView) itemView.findViewById(R.id.tvSimple_lines);
            tvContent = (TextView) itemView.findViewById(R.id.tvSimple_content);
        }
    }
}
