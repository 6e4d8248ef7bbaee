/*
 * Holds a menu screen whose rows and images open other screens, web pages, the app-store listing
 * or a cache-clearing dialog. onCreateView inflates the layout and initView registers the fragment
 * as the click listener for every row and image, so onClick chooses the action by view id alone.
 * One intent field is overwritten on each tap. Clearing the cache empties Glide's memory cache on
 * the main thread and runs mRunnable on a new thread for the disk cache. showAccount builds a
 * multi-choice dialog of the distinct years in accountInfo's records and deletes the records of
 * each year the user checks.
 */
package com.velnobex.ui.more;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.WebActivity;
import com.velnobex.ui.loan.LoanActivity;

import java.util.ArrayList;
import java.util.TreeSet;

public class MoreFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MoreFragment.class.getSimpleName();

    private ImageView ivActivity, ivLoan, ivZ, ivH;
    private LinearLayout lyGjj, lyZx, lyContact, lyEvaluation, lyClear, lyClean, lyLoan;

    /**
     * Reused for every navigation; it only ever holds the last intent built.
     */
    private Intent intent;

    /**
     * One checked flag per year row in the showAccount dialog, in ascending year order; the
     * checkbox listener writes it and the confirm button reads it.
     */
    private boolean[] selectIndex;
    /**
     * Glide's clearDiskCache must not run on the main thread, so it is wrapped here and started on
     * a new Thread from showClear.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Glide.get(getActivity()).clearDiskCache();
        }
    };
    private AccountInfo accountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lyGjj = (LinearLayout) view.findViewById(R.id.lyMore_gjj);
        lyZx = (LinearLayout) view.findViewById(R.id.lyMore_zx);
        lyContact = (LinearLayout) view.findViewById(R.id.lyMore_contact);
        lyEvaluation = (LinearLayout) view.findViewById(R.id.lyMore_evaluation);
        lyClear = (LinearLayout) view.findViewById(R.id.lyMore_clear);
        lyClean = (LinearLayout) view.findViewById(R.id.lyMore_clean);
        lyLoan = (LinearLayout) view.findViewById(R.id.lyMore_loan);
        ivActivity = (ImageView) view.findViewById(R.id.ivMore_activity);
        ivLoan = (ImageView) view.findViewById(R.id.ivMore_loan);
        ivZ = (ImageView) view.findViewById(R.id.ivMore_z);
        ivH = (ImageView) view.findViewById(R.id.ivMore_h);

        lyGjj.setOnClickListener(this);
        lyContact.setOnClickListener(this);
        lyEvaluation.setOnClickListener(this);
        lyZx.setOnClickListener(this);
        lyClear.setOnClickListener(this);
        lyClean.setOnClickListener(this);
        lyLoan.setOnClickListener(this);
        ivActivity.setOnClickListener(this);
        ivLoan.setOnClickListener(this);
        ivH.setOnClickListener(this);
        ivZ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyMore_clear:
                // Asks for confirmation first; nothing is cleared unless the positive button is
                // pressed.
                showClear("清除缓存", "确认清除缓存 ? ", 1);
                break;
            case R.id.lyMore_clean:
                // For a result, so that MainActivity refreshes the home list on return.
                intent = new Intent(getActivity(), CleanActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.lyMore_loan:
                intent = new Intent(getActivity(), LoanActivity.class);
                startActivity(intent);
                break;
            // This case and the next open WebActivity, passing the page address under the "url"
            // extra.
            case R.id.lyMore_gjj:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://act.lendhub.example/fund/m/Index.aspx?src=77");
                startActivity(intent);
                break;
            case R.id.lyMore_zx:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://credit.lendhub.example/");
                startActivity(intent);
                break;
            case R.id.lyMore_contact:
                intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.lyMore_evaluation:
                try {
                    // The market scheme opens the store page for this app's own package; if no
                    // installed app handles it, startActivity throws ActivityNotFoundException and
                    // a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK opens the store in its own task, apart from this app's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "无法启动应用市场 !", Toast.LENGTH_SHORT).show();
                }
                break;
            // The four image entries each open their own activity with no extras.
            case R.id.ivMore_activity:
                intent = new Intent(getActivity(), FoundActivity.class);
                startActivity(intent);
                break;
            case R.id.ivMore_loan:
                intent = new Intent(getActivity(), ToLoanActivity.class);
                startActivity(intent);
                break;
            case R.id.ivMore_z:
                intent = new Intent(getActivity(), CirculationActivity.class);
                startActivity(intent);
                break;
            case R.id.ivMore_h:
                intent = new Intent(getActivity(), CurrencyActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("按年份批量删除记录");
        // A TreeSet drops duplicate years and sorts them ascending, so records whose years are X,
        // Y, X give the two items X then Y when X is less than Y.
        TreeSet<Integer> years = new TreeSet<>();
        ArrayList<Account> list = accountInfo.getAccount();
        for (Account account : list) {
            years.add(account.getYear());
        }
        // Both arrays are sized to the number of distinct years, so a dialog row index points to
        // the same year in strings and in selectIndex.
        String[] strings = new String[years.size()];
        selectIndex = new boolean[years.size()];
        int i = 0;
        for (int s : years) {
            strings[i] = s + "";
            selectIndex[i] = false;
            i++;
        }
        // selectIndex gives the initial checked states, all false, and the listener keeps it in
        // step with each checkbox change.
        builder.setMultiChoiceItems(strings, selectIndex, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                selectIndex[which] = isChecked;
            }
        });
        builder.setNegativeButton(R.string.Cancel, null);
        // index walks selectIndex and strings together, so each year deleted is the label the user
        // checked; a dismissal or Cancel deletes nothing.
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ArrayList<String> selectedYears = new ArrayList<>();
                int index = 0;
                for (boolean b : selectIndex) {
                    if (b) {
                        selectedYears.add(strings[index]);
                    }
                    index++;
                }
                for (String s : selectedYears) {
                    // Deletion is keyed by the year's text form, as built with s + "" above.
                    accountInfo.deleteTable_Year(s);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    private void showClear(String title, String message, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The disk cache is cleared on a background thread while the memory cache is
                // cleared here; Glide requires clearMemory on the main thread, where dialog clicks
                // run.
                new Thread(mRunnable).start();
                Glide.get(getActivity()).clearMemory();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
}
