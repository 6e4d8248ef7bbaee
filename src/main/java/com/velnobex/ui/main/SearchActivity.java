/*
 * Searches saved account records from one text box and shows the matches in a list. A search
 * starts only when the keyboard's go or search action fires on non-empty text. changedText then
 * reads 年, 月 and 日 markers out of the text to build a date query, or falls back to a year or
 * content search. It pushes the result into the adapter through DiffUtil. Tapping a row opens
 * AccountDetailActivity with that Account, and the back icon finishes the activity.
 */
package com.velnobex.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.adapter.SearchAdapter;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.utils.DiffCallBack;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private EditText editText;
    private ImageView ivBack;
    private RecyclerView rvList;
    // 数据
    private AccountInfo accountInfo;
    /**
     * Rows currently shown. The list starts empty and is replaced by each search's query result,
     * which is then handed to the adapter.
     */
    private ArrayList<Account> accounts;
    private SearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivSearch_Back);
        editText = (EditText) findViewById(R.id.etSearch);
        rvList = (RecyclerView) findViewById(R.id.rvSearch);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // AccountInfo is the query source for every search that changedText runs.
        accountInfo = new AccountInfo(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the go and search IME actions run a search. Returning false for other
                // actions leaves them to the default handling, such as moving focus.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the search so the result list below it can be
                    // seen.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    Editable s = editText.getText();
                    // Empty text starts no search and leaves the current list as it is, but the
                    // action still counts as handled.
                    if (s.length() >= 1) {
                        changedText(s);
                    }
                    flag = true;
                }
                return flag;
            }
        });

        accounts = new ArrayList<>();
        mAdapter = new SearchAdapter(this, R.layout.simple_search_item, accounts);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Account>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Account o, int position) {
                Intent intent = new Intent(SearchActivity.this, AccountDetailActivity.class);
                // The Account is taken from the adapter's current data at the clicked position,
                // which after a search is the list that setmDatas installed.
                intent.putExtra("account", mAdapter.getDatas().get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Account o, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
    }

    /**
     * Matches only when the whole string is ASCII digits, because matches() must cover the full
     * input: 2018 passes, while 2018a and 3.5 fail.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch_Back:
                finish();
                break;
        }
    }

    /**
     * Parses the text into two date strings. date has month and day padded to two digits and is
     * used for the query. date2 keeps them as typed so the date can be split out of the text. For
     * 3月 午饭, 月 sits at index 1, so the single digit before it gives date 03月 and date2 3月.
     */
    private void changedText(Editable s) {
        // 从搜索文本中解析日期和关键字
        String a;
        int y, m, d;
        StringBuilder date;
        StringBuilder date2;

        a = s.toString();
        y = a.lastIndexOf("年");
        m = a.lastIndexOf("月");
        d = a.lastIndexOf("日");

        date = new StringBuilder();
        date2 = new StringBuilder();

        // A year counts only with exactly four digits directly before the last 年. Fewer than four
        // characters before it skip the year.
        if (y != -1 && y >= 4) {
            String ys = a.substring(y - 4, y);
            if (isNumeric(ys)) {
                date.append(ys);
                date.append("年");

                date2.append(ys);
                date2.append("年");
            }
        }
        if (m != -1) {
            String ms;
            int im;
            // Two digits before 月 are taken as they stand. Otherwise a single digit is tried and
            // padded, so 12月 stays 12月, while 3月 becomes 03月 in date and stays 3月 in date2.
            if (m >= 2) {
                ms = a.substring(m - 2, m);
                if (isNumeric(ms)) {
                    date.append(ms);
                    date.append("月");

                    date2.append(ms);
                    date2.append("月");

                } else {
                    ms = a.substring(m - 1, m);
                    if (isNumeric(ms)) {
                        im = Integer.parseInt(ms);
                        date.append(twoDigits(im));
                        date.append("月");

                        date2.append(im);
                        date2.append("月");
                    }
                }
            } else if (m >= 1) {
                ms = a.substring(m - 1, m);
                if (isNumeric(ms)) {
                    im = Integer.parseInt(ms);
                    date.append(twoDigits(im));
                    date.append("月");

                    date2.append(im);
                    date2.append("月");
                }
            }
        }
        // Days follow the month rules: 25日 is kept as it is, while 5日 becomes 05日 in date and
        // stays 5日 in date2.
        if (d != -1) {
            String ds;
            int dm;
            if (d >= 2) {
                ds = a.substring(d - 2, d);
                if (isNumeric(ds)) {
                    date.append(ds);
                    date.append("日");

                    date2.append(ds);
                    date2.append("日");
                } else {
                    ds = a.substring(d - 1, d);
                    if (isNumeric(ds)) {
                        dm = Integer.parseInt(ds);
                        date.append(twoDigits(dm));
                        date.append("日");

                        date2.append(dm);
                        date2.append("日");
                    }
                }
            } else if (d >= 1) {
                ds = a.substring(d - 1, d);
                if (isNumeric(ds)) {
                    dm = Integer.parseInt(ds);
                    date.append(twoDigits(dm));
                    date.append("日");

                    date2.append(dm);
                    date2.append("日");
                }
            }
        }

        // Each parsed part adds at least three characters, so this holds whenever a year, month or
        // day was found.
        if (date.length() >= 2) {
            String keyword;
            // split reads date2 as a regex, but it holds only digits and 年月日, so it matches
            // literally. For 3月 午饭 the pieces are an empty string and " 午饭". For text that is the
            // date alone, split drops the empty pieces and returns a zero-length array, which
            // leads to a pure date search.
            String[] strings = a.split(date2.toString());
            if (strings.length == 0) {
                accounts = accountInfo.getAccountDate(date.toString());
            } else {
                // Each remaining piece has its spaces stripped and is sent as a keyword together
                // with the padded date.
                for (String string : strings) {
                    keyword = string.replace(" ", "");
                    accounts = accountInfo.getAccount(date.toString(), keyword);
                }
            }
        } else {
            // A bare number above 2010 is read as a year; smaller numbers are searched as content.
            // It is read as a double, so digits past an int's range compare too.
            if (isNumeric(a)) {
                // For example, 2018 is above 2010 and is queried as a date, while 500 is searched
                // as content.
                double ia = Double.parseDouble(a);
                if (ia > 2010) {
                    accounts = accountInfo.getAccountDate(a);
                } else {
                    accounts = accountInfo.getAccountContent(a);
                }
            } else {
                accounts = accountInfo.getAccountContent(a);
            }
        }

        // An empty result empties the list. The diff is computed against the adapter's current
        // data before setmDatas swaps it in.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(mAdapter.getDatas(), accounts), true);
        diffResult.dispatchUpdatesTo(mAdapter);
        mAdapter.setmDatas(accounts);
    }

    /**
     * Pads a month or day with a leading zero for the query string: 3 gives 03 and 12 gives 12.
     */
    private String twoDigits(int i) {
        String text;
        if (i > 10) {
            text = "" + i;
        } else {
            text = "0" + i;
        }

        return text;
    }
}
