/*
 * Screen for entering or editing one bookkeeping record: amount, note, date, category title, type
 * ("支出" or "收入") and up to four photos. init reads the "flag" extra. With "update" it loads an
 * Account from the intent and prefills the views; otherwise it starts a new Account dated today.
 * Two ViewPagers show category grids in pages of eight, each paired with a row of dots whose
 * Boolean list pageChangeListener keeps in step. A category tap arrives through
 * onFragmentInteraction and sets title. The complete button copies every field into account, then
 * either returns it as the result or saves it through accountInfo.
 */
package com.velnobex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.velnobex.Constants;
import com.velnobex.R;
import com.velnobex.adapter.AddTopPagerAdapter;
import com.velnobex.db.AccountInfo;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.Account;
import com.velnobex.model.AddAccount;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.ToastUtil;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.ViewHolder;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class AddTopActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener ,AddTopFragment.OnFragmentInteractionListener{
    private ImageView ivBack, ivCamera,image1,image2,image3,image4;
    private TextView tvComplete, tvTime, tvPay, tvIncome;
    private EditText etMoney, etContent;
    private ViewPager viewPager, vpIncome;
    private AddTopPagerAdapter topPagerAdapter, topIncomeAdapter;
    private AddTopBAdapter bAdapter, bAdapter2;
    /**
     * Date chosen for the record. month is 1-based (Calendar.MONTH + 1) everywhere in this class
     * and is turned back to 0-based only when the date string is built on save.
     */
    private int year, month, day;
    /**
     * Decides which pager is shown, which dot list pageChangeListener updates, and which list
     * onFragmentInteraction and onNewFragment touch.
     */
    private String type = "支出";
    private RecyclerView rvBanner, rvBanner2;
    /**
     * One Boolean per pager page, in page order. The true entry marks the dot of the page now
     * shown.
     */
    private ArrayList<Boolean> banners, banners2;
    private FrameLayout fyPay, fyIncome;
    /**
     * Photos still allowed, always 4 minus the photos held. For example, 3 stored photos leave 1,
     * and 0 means the limit is reached.
     */
    private int imageSize = 4;
    private ArrayList<String> selectPhotos;
    /**
     * Content of the selected category. initTop and initIncome compare every grid entry against it
     * to preselect a cell, so it must be set before they run.
     */
    private String title ="一般";
    private Account account;
    private AddAccountPayInfo payInfo;
    private AddAccountIncomeInfo incomeInfo;
    private AccountInfo accountInfo;
    /**
     * flag is the intent extra ("update" means edit mode); week holds the weekday name produced by
     * getWeek.
     */
    private String flag,week;
    private AccountConstants accountConstants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_top);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivAdd_back);
        ivCamera = (ImageView) findViewById(R.id.ivAdd_camera);
        tvComplete = (TextView) findViewById(R.id.tvAdd_complete);
        tvPay = (TextView) findViewById(R.id.tvAdd_pay);
        tvIncome = (TextView) findViewById(R.id.tvAdd_income);
        tvTime = (TextView) findViewById(R.id.tvAdd_time);
        etMoney = (EditText) findViewById(R.id.etAdd_money);
        etContent = (EditText) findViewById(R.id.etAdd_content);
        viewPager = (ViewPager) findViewById(R.id.vpAdd_top);
        vpIncome = (ViewPager) findViewById(R.id.vpAdd_topIncome);
        rvBanner = (RecyclerView) findViewById(R.id.rvAdd_banner);
        rvBanner2 = (RecyclerView) findViewById(R.id.rvAdd_banner2);
        fyPay = (FrameLayout) findViewById(R.id.fyAdd_pay);
        fyIncome = (FrameLayout) findViewById(R.id.fyAdd_income);
        image1 = (ImageView) findViewById(R.id.ivAddTop_1);
        image2 = (ImageView) findViewById(R.id.ivAddTop_2);
        image3 = (ImageView) findViewById(R.id.ivAddTop_3);
        image4 = (ImageView) findViewById(R.id.ivAddTop_4);

        rvBanner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBanner2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        payInfo = new AddAccountPayInfo(this);
        incomeInfo = new AddAccountIncomeInfo(this);
        accountInfo = new AccountInfo(this);
        // Everything below branches on this extra: "update" edits the Account passed in, and any
        // other value creates a new one.
        flag = getIntent().getStringExtra("flag");
        accountConstants = new AccountConstants();
        if (flag.equals("update")) {
            // The passed Account overwrites the defaults for type, date and title before initTop
            // and initIncome run, so its category comes up selected.
            account = (Account) getIntent().getSerializableExtra("account");
            type = account.getType();
            // The tab styling here matches what onClick applies for tvAdd_pay and tvAdd_income, so
            // an edited record opens on its own type's pager.
            if (type.equals("支出")) {
                fyPay.setVisibility(View.VISIBLE);
                fyIncome.setVisibility(View.GONE);
                tvPay.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvPay.setBackgroundResource(R.drawable.shape_top_left_normal);
                tvIncome.setTextColor(getResources().getColor(R.color.white));
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_select);
            } else {
                fyPay.setVisibility(View.GONE);
                fyIncome.setVisibility(View.VISIBLE);
                tvPay.setTextColor(getResources().getColor(R.color.white));
                tvPay.setBackgroundResource(R.drawable.shape_top_left_select);
                tvIncome.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_normal);
            }
            year = account.getYear();
            month = account.getMonth();
            day = account.getDay();
            week = account.getWeek();
            title = account.getTitle();
            // Only non-empty paths are kept, so gaps close up. A record with image1 and image3 set
            // gives a two-item list shown in image1 and image2.
            selectPhotos = new ArrayList<>();
            if(!account.getImage1().isEmpty())
                selectPhotos.add(account.getImage1());
            if(!account.getImage2().isEmpty())
                selectPhotos.add(account.getImage2());
            if(!account.getImage3().isEmpty())
                selectPhotos.add(account.getImage3());
            if(!account.getImage4().isEmpty())
                selectPhotos.add(account.getImage4());
            imageSize = 4 - selectPhotos.size();
            // Unlike getTime's "MM月dd日", this label has no zero padding: month 3 and day 5 give
            // "3月5日".
            tvTime.setText(month + "月" + day + "日");
            etMoney.setText(account.getMoney()+"");
            etContent.setText(account.getContent());
            // Puts the cursor at the end of the prefilled text in both fields.
            etContent.setSelection(etContent.length());
            etMoney.setSelection(etMoney.length());
        } else {
            // A fresh Account is filled only on the complete button; getTime seeds the date fields
            // with today.
            account = new Account();
            getTime();
        }

        // Both grids are built once here. Switching type later only toggles visibility and never
        // rebuilds them.
        initTop();
        initIncome();
        // keep the photos loaded from an existing account
        if (selectPhotos == null)
            selectPhotos = new ArrayList<>();
        // With an empty list setImageView hides the thumbnail views, as the layout has them.
        setImageView();
        ivBack.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvIncome.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);

    }



    /**
     * Shows as many thumbnails as selectPhotos holds (0 to 4) and loads each path with Glide,
     * using ic_empty as placeholder and error image. Slots past the count are hidden with GONE,
     * except that with 3 photos image4 is INVISIBLE and keeps its space.
     */
    private void setImageView(){
        if (selectPhotos == null || selectPhotos.size() < 1) {
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
            return;
        }
        switch (selectPhotos.size()) {
            case 1:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                image4.setVisibility(View.GONE);
                break;
            case 2:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                image4.setVisibility(View.GONE);
                Glide.with(this)
                        .load(selectPhotos.get(1))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image2);
                break;
            case 3:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.INVISIBLE);
                Glide.with(this)
                        .load(selectPhotos.get(1))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image2);
                Glide.with(this)
                        .load(selectPhotos.get(2))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image3);
                break;
            case 4:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(selectPhotos.get(1))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image2);
                Glide.with(this)
                        .load(selectPhotos.get(2))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image3);
                Glide.with(this)
                        .load(selectPhotos.get(3))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image4);
                break;
            default:
                break;
        }
        // image1 is loaded once after the switch for every non-empty size. A list longer than four
        // reaches default and gets only this image.
        Glide.with(this)
                .load(selectPhotos.get(0))
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .centerCrop()
                .into(image1);
    }


    /**
     * Seeds the date with today. The label is zero-padded, e.g. "03月05日", and month gets +1
     * because Calendar.MONTH counts from 0.
     */
    private void getTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        Calendar time = Calendar.getInstance();
        String timeText = dateFormat.format(time.getTime());
        tvTime.setText(timeText);
        year = time.get(Calendar.YEAR);
        day = time.get(Calendar.DAY_OF_MONTH);
        month = time.get(Calendar.MONTH) + 1;
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which is the range getWeek
        // maps.
        week = getWeek(time.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * One fragment per pager page; index j here matches index j in banners or banners2.
     */
    private ArrayList<AddTopFragment> fragments, fragments2;

    /**
     * Splits the pay categories into pages of eight. For example, 19 entries give count 2 and last
     * 3, so there are three pages: entries 0-7, 8-15 and 16-18. An empty list gives no pages and
     * no dots.
     */
    private void initTop() {
        ArrayList<AddAccount> addAccounts = accountConstants.getPayData(payInfo);
        int size = addAccounts.size();
        int count = size / 8;
        int last = size % 8;
        fragments = new ArrayList<>();
        banners = new ArrayList<>();
        int flag;
        for (int f = 0; f < count; f++) {
            ArrayList<AddAccount> datas = new ArrayList<>();
            // Always length 8, even for a short last page; entries past the data stay false.
            boolean[] selects = new boolean[8];
            flag = 0;
            for (int j = f * 8; j < f * 8 + 8; j++) {
                datas.add(addAccounts.get(j));
                // A cell is preselected when its content equals title. Duplicate contents would
                // all be marked.
                selects[flag++] = addAccounts.get(j).getContent().equals(title);
            }
            fragments.add(AddTopFragment.newInstance("支出", f, selects, datas));
            // Only page 0 starts with its dot active, matching the pager's first page.
            banners.add(f == 0);
        }
        if (last > 0) {
            ArrayList<AddAccount> datas = new ArrayList<>();
            boolean[] selects = new boolean[8];
            flag = 0;
            for (int last1 = count * 8; last1 < count * 8 + last; last1++) {
                datas.add(addAccounts.get(last1));
                selects[flag++] = addAccounts.get(last1).getContent().equals(title);
            }
            fragments.add(AddTopFragment.newInstance("支出", count, selects, datas));
            // When count is 0 the partial page is the only page, so it is page 0 and gets the
            // active dot.
            banners.add(count == 0);
        }
        bAdapter = new AddTopBAdapter(this, R.layout.view_image, banners);
        rvBanner.setAdapter(bAdapter);
        topPagerAdapter = new AddTopPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(topPagerAdapter);
        // Both pagers share one listener, which picks the dot list by type rather than by which
        // pager fired.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Same paging as initTop, applied to the income categories with type "收入". For example, 8
     * entries give one full page and no partial page.
     */
    private void initIncome() {
        ArrayList<AddAccount> accounts = accountConstants.getIncomeData(incomeInfo);
        int size = accounts.size();
        int count = size / 8;
        int last = size % 8;
        fragments2 = new ArrayList<>();
        banners2 = new ArrayList<>();
        int flag;
        for (int c = 0; c < count; c++) {
            ArrayList<AddAccount> datas = new ArrayList<>();
            boolean[] selects = new boolean[8];
            flag = 0;
            for (int d = c * 8; d < c * 8 + 8; d++) {
                datas.add(accounts.get(d));
                selects[flag++] = accounts.get(d).getContent().equals(title);
            }
            fragments2.add(AddTopFragment.newInstance("收入", c, selects, datas));
            banners2.add(c == 0);
        }
        if (last > 0) {
            ArrayList<AddAccount> datas = new ArrayList<>();
            boolean[] selects = new boolean[8];
            flag = 0;
            for (int d = count * 8; d < count * 8 + last; d++) {
                datas.add(accounts.get(d));
                selects[flag++] = accounts.get(d).getContent().equals(title);
            }
            fragments2.add(AddTopFragment.newInstance("收入", count, selects, datas));
            banners2.add(count == 0);
        }
        bAdapter2 = new AddTopBAdapter(this, R.layout.view_image, banners2);
        rvBanner2.setAdapter(bAdapter2);
        topIncomeAdapter = new AddTopPagerAdapter(getSupportFragmentManager(), fragments2);
        vpIncome.setAdapter(topIncomeAdapter);
        vpIncome.addOnPageChangeListener(pageChangeListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Thumbnails follow selectPhotos order, so each one opens the preview at its own index
            // (0 to 3).
            case R.id.ivAddTop_1:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(0)
                        .start(this);
                break;
            case R.id.ivAddTop_2:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(1)
                        .start(this);
                break;
            case R.id.ivAddTop_3:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(2)
                        .start(this);
                break;
            case R.id.ivAddTop_4:
                PhotoPreview.builder()
                        .setPhotos(selectPhotos)
                        .setCurrentItem(3)
                        .start(this);
                break;
            case R.id.ivAdd_back:
                // Fields are copied into account only on complete. Backing out in edit mode
                // therefore returns the account as it was loaded, and create mode just closes.
                if (flag.equals("update")) {
                    Intent intent = new Intent();
                    intent.putExtra("account", account);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.ivAdd_camera:
                if (imageSize == 0) {
                    ToastUtil.showShort(this, "您最多只能选择4张");
                } else {
                    // The picker is limited to the slots still free and reports back through
                    // onActivityResult with request code 233.
                    PhotoPicker.builder()
                            .setPhotoCount(imageSize)
                            .setGridColumnCount(4)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .start(AddTopActivity.this, 233);
                }
                break;
            case R.id.tvAdd_complete:
                // An empty amount or a lone decimal point, the only text the decimal field takes
                // that is no number, is rejected here; the text is then parsed straight to a float.
                if (etMoney.getText().length() <= 0 || etMoney.getText().toString().equals(".")) {
                    ToastUtil.showShort(this, "请输入金额");
                } else {
                    // The stored date string uses the chosen year, month and day with the current
                    // time of day. Calendar takes a 0-based month, so month 3 is set as 2 and
                    // still prints as "03".
                    DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    account.setTitle(title);
                    account.setYear(year);
                    account.setMonth(month);
                    account.setDay(day);
                    account.setWeek(week);
                    account.setDate(format.format(calendar.getTime()));
                    account.setContent(etContent.getText().toString());
                    account.setMoney(Float.parseFloat(etMoney.getText().toString()));
                    account.setType(type);
                    // The photo list is spread back over the four fixed slots, and missing slots
                    // get "". For example, 2 photos fill image1 and image2 and blank image3 and
                    // image4.
                    account.setImage1(selectPhotos.size()>0 ? selectPhotos.get(0) : "");
                    account.setImage2(selectPhotos.size()>1 ? selectPhotos.get(1) : "");
                    account.setImage3(selectPhotos.size()>2 ? selectPhotos.get(2) : "");
                    account.setImage4(selectPhotos.size()>3 ? selectPhotos.get(3) : "");
                    // Edit mode hands the updated account to the caller as the result and does not
                    // save it here; create mode saves it through accountInfo.saveData.
                    if (flag.equals("update")) {
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        setResult(RESULT_OK, intent);
                    }else
                        accountInfo.saveData(account);
                    finish();
                }
                break;
            case R.id.tvAdd_time:
                showTime();
                break;
            case R.id.tvAdd_pay:
                // Only type and the visible tab change here. title keeps the last tapped category,
                // whichever type it came from.
                type = "支出";
                fyPay.setVisibility(View.VISIBLE);
                fyIncome.setVisibility(View.GONE);
                tvPay.setTextColor(Constants.SELECT_THEME_COLOR);
                tvPay.setBackgroundResource(R.drawable.shape_top_left_normal);
                tvIncome.setTextColor(Color.WHITE);
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_select);
                break;
            case R.id.tvAdd_income:
                type = "收入";
                fyPay.setVisibility(View.GONE);
                fyIncome.setVisibility(View.VISIBLE);
                tvPay.setTextColor(Color.WHITE);
                tvPay.setBackgroundResource(R.drawable.shape_top_left_select);
                tvIncome.setTextColor(Constants.SELECT_THEME_COLOR);
                tvIncome.setBackgroundResource(R.drawable.shape_top_right_normal);
                break;

        }
    }

    /**
     * Opens a calendar dialog preselected to today rather than to the current year, month and day.
     * The last day tapped is kept until Confirm, which copies it into the date fields and rewrites
     * tvTime; Cancel leaves both as they were.
     */
    private void showTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_calendar, null, false);
        MaterialCalendarView calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        Calendar calendar = Calendar.getInstance();
        calendarView.setSelectedDate(calendar.getTime());
        final CalendarDay[] picked = new CalendarDay[1];
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                picked[0] = date;
                Log.d("Calendar", date.getYear() + "  " + (date.getMonth() + 1) + " " + date.getDay());
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (picked[0] != null) {
                    CalendarDay date = picked[0];
                    year = date.getYear();
                    // The code adds 1 here to match the 1-based month used by the rest of the class.
                    month = date.getMonth() + 1;
                    day = date.getDay();
                    week = getWeek(date.getCalendar().get(Calendar.DAY_OF_WEEK));
                }
                tvTime.setText(month + "月" + day + "日");
            }
        });
        builder.show();
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The list updated follows type. Only the visible pager can be swiped, and type
            // matches the visible pager.
            if (type.equals("支出")) {
                for (int i = 0; i < banners.size(); i++) {
                    // Exactly one dot becomes true. Position 2 of three pages gives [false, false,
                    // true].
                    banners.set(i, i == position);
                }
                bAdapter.setmDatas(banners);
                bAdapter.notifyDataSetChanged();
            } else {
                for (int j = 0; j < banners2.size(); j++) {
                    banners2.set(j, j == position);
                }
                bAdapter2.setmDatas(banners2);
                bAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Stores the tapped category's content as title. It then asks every other page of the current
     * type to refresh its adapter so their selection can follow the new title; the page at
     * position, where the tap happened, is skipped.
     */
    @Override
    public void onFragmentInteraction(AddAccount addAccount,int position) {
        title = addAccount.getContent();
        int i = 0;
        if(type.equals("支出")) i = fragments.size();
        else i = fragments2.size();
        for (int j = 0; j < i; j++){
            if (j != position)
                (type.equals("支出") ? fragments:fragments2).get(j).notifyAdapter();
        }
    }

    @Override
    public void onDeleteFragment(int position) {
    }

    @Override
    public void onNewFragment() {
        // Eight false flags, so the new page has no preselected cell and the same flag length as
        // the others.
        boolean[] bs = {false, false, false, false, false, false, false, false};
        ArrayList<AddAccount> datas = new ArrayList<>();
        // The new page holds a single entry with content "添加" and the account19 icon for both
        // images.
        AddAccount account = new AddAccount();
        account.setContent("添加");
        account.setImage1(R.mipmap.account19);
        account.setImage2(R.mipmap.account19);
        datas.add(account);
        if (type.equals("支出")) {
            banners.add(false);
            bAdapter.setmDatas(banners);
            bAdapter.notifyDataSetChanged();
            // The new page's index is the old list size, so it is appended as the last page with
            // an inactive dot, and the dot list and pager stay the same length.
            fragments.add(AddTopFragment.newInstance(type, fragments.size(), bs, datas));
            topPagerAdapter.setFragments(fragments);
            topPagerAdapter.notifyDataSetChanged();
        } else {
            banners2.add(false);
            bAdapter2.setmDatas(banners2);
            bAdapter2.notifyDataSetChanged();
            fragments2.add(AddTopFragment.newInstance(type, fragments2.size(), bs, datas));
            topIncomeAdapter.setFragments(fragments2);
            topIncomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws the page dots from the Boolean list. A true entry draws dot_focus; when there is only
     * one page its dot is always focused even if its flag is false.
     */
    private class AddTopBAdapter extends CommonAdapter<Boolean> {


        AddTopBAdapter(Context context, int layoutId, List<Boolean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Boolean aBoolean, int position) {
            if (aBoolean)
                holder.setImageResource(R.id.ivSimple_icon, R.mipmap.dot_focus);
            else if(getDatas().size() == 1)
                holder.setImageResource(R.id.ivSimple_icon, R.mipmap.dot_focus);
            else
                holder.setImageResource(R.id.ivSimple_icon, R.mipmap.dot_blur);
        }
    }


    /**
     * Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to a weekday name; any other
     * value returns null.
     */
    private String getWeek(int day){
        String today = null;
        if (day == 2)
            today = "星期一";
        else if (day == 3)
            today = "星期二";
        else if (day == 4)
            today = "星期三";
        else if (day == 5)
            today = "星期四";
        else if (day == 6)
            today = "星期五";
        else if (day == 7)
            today = "星期六";
        else if (day == 1)
            today = "星期日";
        return today;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request codes 233 and 666 are handled; anything else,
        // including a cancel, leaves the photos unchanged.
        if (resultCode == RESULT_OK &&
                (requestCode == 233 || requestCode == 666)) {
            List<String> photos;
            switch (requestCode) {
                case 233:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Code 233 appends the picked photos to those already held. For example, 1
                        // stored and 2 picked leave imageSize at 4 - 1 - 2 = 1.
                        selectPhotos.addAll(photos);
                        setImageView();
                        imageSize -= photos.size();
                    }
                    break;
                case 666:
                    if (null != data) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Code 666 replaces the whole list, so imageSize is worked out again from
                        // the new count instead of being decreased.
                        selectPhotos.clear();
                        selectPhotos.addAll(photos);
                        setImageView();
                        imageSize = 4 - photos.size();
                    }
                    break;
            }
        }
    }
}
