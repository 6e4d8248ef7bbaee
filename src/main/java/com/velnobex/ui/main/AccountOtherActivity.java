/*
 * Lists the records of one category for one month and lets the user open or delete them. init
 * reads the year, month, type and title from the launching intent and loads every record for that
 * month from AccountInfo. It keeps only records whose type and title both match, sums their money
 * into the header and hands them to AccountAdapter. Tapping a row opens AccountDetailActivity with
 * that record. A long press asks for confirmation, deletes the record from the database and the
 * adapter's list, then recomputes the header total from the records left.
 */
package com.velnobex.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountOtherActivity extends BaseSwipeFinishAbleActivity {
    private ArrayList<Account> allAccounts;
    private ImageView ivBack,ivIcon;
    private TextView tvTopTitle,tvPrice,tvTitle,tvRecord;
    private RecyclerView rvList;
    private AccountInfo accountInfo;
    private ArrayList<Account> accounts;
    private float bili;
    private String title,type;
    private int year,month;
    private AccountAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_other);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here looks in that layout; it also
     * fills the list and installs all listeners.
     */
    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        ivIcon = (ImageView) findViewById(R.id.ivAccountOther_icon);
        tvTopTitle = (TextView) findViewById(R.id.tvHeader_Title);
        tvTitle = (TextView) findViewById(R.id.tvAccountOther_content);
        tvPrice = (TextView) findViewById(R.id.tvAccountOther_price);
        tvRecord = (TextView) findViewById(R.id.tvAccountOther_record);
        rvList = (RecyclerView) findViewById(R.id.rlAccountOther);
        accountInfo = new AccountInfo(this);
        bili = getIntent().getFloatExtra("float",0);
        title = getIntent().getStringExtra("text");
        type = getIntent().getStringExtra("type");
        year = getIntent().getIntExtra("year",2016);
        month = getIntent().getIntExtra("month",12);
        tvTopTitle.setText("类别详细列表");
        tvTitle.setText(title);
        // f collects the total of the matching records; res holds the icon resource id and stays 0
        // when nothing matches.
        float f = 0;
        int res = 0;
        //获取所有的数据-------------------------------------------------------------------------------------------------------
        allAccounts = accountInfo.getAccount(year,month);
        //储存相关数据----------------========================================----------------=======================-------------
        accounts = new ArrayList<>();
        AccountConstants ac = new AccountConstants();
        // A record is kept only when both its type and its title equal the extras. For matching
        // amounts 10, 20.5 and 5, f ends at 35.5. The icon comes from the last match, through
        // getPayImage for "支出" and getIncomeImage otherwise.
        for (Account account:allAccounts){
            if(account.getType().equals(type)&&account.getTitle().equals(title)) {
                accounts.add(account);
                f += account.getMoney();
                if(account.getType().equals("支出")){
                    res = ac.getPayImage(account.getTitle());
                }else
                    res = ac.getIncomeImage(account.getTitle());
            }
        }
        // The sign follows the requested type: "支出" shows "- 35.5" and any other type shows "+
        // 35.5".
        tvPrice.setText(type.equals("支出")?"- "+f:"+ "+f);
        tvRecord.setText(type.equals("支出")?"支出记录":"收入记录");
        // With no match res is still 0, so the icon falls back to the white color resource.
        ivIcon.setImageResource(res==0?R.color.white:res);
        //设置将数据加入列表---------------------------------------------------------------------
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on the same accounts list, so the delete handler changes it through
        // getDatas.
        mAdapter = new AccountAdapter(this, R.layout.simple_account_statement_item, accounts);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Account>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Account account, int i) {
                //列表点击事件--------
                Intent intent = new Intent(AccountOtherActivity.this, AccountDetailActivity.class);
                // Putting the record in an extra requires Account to be Serializable or
                // Parcelable.
                intent.putExtra("account",account);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Account account, int i) {
                // Passes the adapter position along with the record, so the confirm handler can
                // remove that row.
                showDelete(i,account);
                // Returning true consumes the long press, so no click opens the detail as well.
                return true;
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //设置警告框
    private void showDelete(final int position,final Account account) {
        // The Cancel button has a null listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除记录");
        builder.setNegativeButton(R.string.Cancel,null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The record is removed from storage before the list changes.
                AccountInfo mAccountInfo = new AccountInfo(AccountOtherActivity.this);
                //删除数据库数据
                mAccountInfo.deleteTable(account);
                //更新界面
                mAdapter.getDatas().remove(position);
                // notifyItemRemoved keeps the removal animated; the header total in tvPrice is
                // recalculated from the records left.
                mAdapter.notifyItemRemoved(position);
                // The total is summed again from the rows left rather than adjusted by the removed
                // amount. Removing 20.5 from a 35.5 total leaves 15.
                float f = 0;
                for (Account left : mAdapter.getDatas()) f += left.getMoney();
                tvPrice.setText(type.equals("支出")?"- "+f:"+ "+f);
            }
        });
        // Back or a tap outside closes the dialog without deleting anything.
        builder.setCancelable(true);
        builder.show();
    }
    //列表适配器------------------------------------------------------------------------------------------------------------
    private class AccountAdapter extends CommonAdapter<Account> {

        AccountAdapter(Context context, int layoutId, List<Account> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Account account, int position) {
            // The image marker shows only when the record's first image path is non-empty.
            if (account.getImage1().isEmpty()) {
                holder.setVisible(R.id.ivSimple_image, false);
            } else {
                holder.setVisible(R.id.ivSimple_image, true);
            }
            // The right-side indicator is hidden on every row in this list.
            holder.setVisible(R.id.ivSimple_right, false);
            // Records with empty content show their category title instead.
            holder.setText(R.id.tvSimple_content, account.getContent().isEmpty() ? account.getTitle() : account.getContent());
            // Each row takes its sign from its own type, using the same "- " and "+ " rule as the
            // header.
            holder.setText(R.id.tvSimple_price,account.getType().equals("支出")?"- "+account.getMoney():"+ "+account.getMoney());
        }
    }

}
