/*
 * Shows one saved account record and lets the user edit its note, attach up to four photos, and
 * open the record for further editing; the record is written back to the database when the screen
 * closes. The Account arrives as the "account" serializable extra. initData copies it into the
 * views and rebuilds the images list and the free slot count imageSize from its four image fields.
 * Note edits and photo results change only the in-memory Account; onFinish saves it through
 * AccountInfo.updateData. Returning from AddTopActivity replaces the Account and reruns initData.
 */
package com.velnobex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnobex.R;
import com.velnobex.db.AccountInfo;
import com.velnobex.model.Account;
import com.velnobex.ui.AddTopActivity;
import com.velnobex.utils.ToastUtil;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 记账详情
 */

public class AccountDetailActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTopTitle;
    private EditText editText;
    private TextView tvTime;
    private TextView tvPrice;
    private TextView tvTitle;
    private ImageView ivIcon;
    private LinearLayout lyDetail;
    private FloatingActionButton actionButton;
    private Account account;
    /**
     * Paths of the attached photos, in the order they fill image1 to image4. Empty image fields of
     * the Account are skipped, so the list has no gaps.
     */
    private ArrayList<String> images;
    /**
     * Number of photos that can still be added, kept equal to 4 minus images.size(). It is
     * recomputed in initData and after each photo result, and it limits how many photos the picker
     * may return.
     */
    private int imageSize=4;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        init();
    }

    private void init(){
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTopTitle = (TextView) findViewById(R.id.tvHeader_Title);
        editText = (EditText) findViewById(R.id.etDetail);
        tvTime = (TextView) findViewById(R.id.tvDetail_time);
        tvPrice = (TextView) findViewById(R.id.tvDetail_price);
        tvTitle = (TextView) findViewById(R.id.tvDetail_title);
        ivIcon = (ImageView) findViewById(R.id.ivDetail_icon);
        lyDetail = (LinearLayout) findViewById(R.id.lyDetail);
        actionButton = (FloatingActionButton) findViewById(R.id.fbDetail);
        image1 = (ImageView) findViewById(R.id.ivDetail_1);
        image2 = (ImageView) findViewById(R.id.ivDetail_2);
        image3 = (ImageView) findViewById(R.id.ivDetail_3);
        image4 = (ImageView) findViewById(R.id.ivDetail_4);
        // The caller must pass the Account as the "account" extra; every later step dereferences
        // it.
        account = (Account) getIntent().getSerializableExtra("account");
        tvTopTitle.setText("详情");
        initData();
        // Every edit is copied straight into the Account, so the note is saved whenever onFinish
        // runs, with no separate save step.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                account.setContent(editText.getText().toString());
            }
        });
        ivBack.setOnClickListener(this);
        lyDetail.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
    }

    /**
     * Rebuilds the whole screen from account, so it can be called again after AddTopActivity
     * returns. The type string 支出 selects the expense icon and a minus sign; any other type uses
     * the income icon and a plus sign. For image fields "a", "", "c", "" the images list becomes
     * [a, c] and imageSize becomes 2.
     */
    private void initData(){
        editText.setText(account.getContent());
        // Places the cursor after the existing note.
        editText.setSelection(account.getContent().length());
        tvTime.setText(account.getDay()+"日 - "+account.getWeek());
        AccountConstants constants = new AccountConstants();
        int img = account.getType().equals("支出")?constants.getPayImage(account.getTitle()):constants.getIncomeImage(account.getTitle());
        ivIcon.setImageResource(img);
        tvPrice.setText(account.getType().equals("支出")?"-"+account.getMoney():"+"+account.getMoney());
        tvTitle.setText(account.getTitle());
        images = new ArrayList<>();
        if(!account.getImage1().isEmpty()){
            images.add(account.getImage1());
        }
        if(!account.getImage2().isEmpty()){
            images.add(account.getImage2());
        }
        if(!account.getImage3().isEmpty()){
            images.add(account.getImage3());
        }
        if(!account.getImage4().isEmpty()){
            images.add(account.getImage4());
        }
        imageSize = 4-images.size();
        setImageView();
    }

    private void setImageView() {
        // With no images the four ImageViews are hidden, as the layout has them.
        if(images==null || images.size()<1){
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
            return;
        }
        // Each case shows the first N views and loads images 1 to N-1, while image 0 is loaded
        // once after the switch for every case. With three images the fourth view is INVISIBLE
        // rather than GONE, so it still takes up its space in the layout.
        switch (images.size()){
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
                        .load(images.get(1))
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
                        .load(images.get(1))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image2);
                Glide.with(this)
                        .load(images.get(2))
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
                        .load(images.get(1))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image2);
                Glide.with(this)
                        .load(images.get(2))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image3);
                Glide.with(this)
                        .load(images.get(3))
                        .placeholder(R.mipmap.ic_empty)
                        .error(R.mipmap.ic_empty)
                        .centerCrop()
                        .into(image4);
                break;
        }
        Glide.with(this)
                .load(images.get(0))
                .placeholder(R.mipmap.ic_empty)
                .error(R.mipmap.ic_empty)
                .centerCrop()
                .into(image1);
    }

    /**
     * Single exit path, reached from the back key and the header back button. It saves the current
     * Account, including note edits and photo paths, through AccountInfo.updateData before
     * closing.
     */
    private void onFinish(){
        AccountInfo info = new AccountInfo(this);
        info.updateData(account);
        finish();
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fbDetail:
                // With all four slots used, the picker is not opened. Otherwise it may return at
                // most imageSize photos, for example 2 when two are already attached, and the
                // result comes back under request code 233.
                if(imageSize == 0){
                    ToastUtil.showShort(this,"图片不得超过4张");
                    break;
                }
                PhotoPicker.builder()
                        .setPhotoCount(imageSize)
                        .setGridColumnCount(4)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 233);
                break;
            case R.id.ivDetail_1:
                // Each thumbnail opens a preview of the whole images list at its own index, which
                // lines up because ivDetail_N shows the image at index N-1.
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(0)
                        .start(this);
                break;
            case R.id.ivDetail_2:
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(1)
                        .start(this);
                break;
            case R.id.ivDetail_3:
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(2)
                        .start(this);
                break;
            case R.id.ivDetail_4:
                PhotoPreview.builder()
                        .setPhotos(images)
                        .setCurrentItem(3)
                        .start(this);
                break;
            case R.id.ivHeader_Back:
                onFinish();
                break;
            case R.id.lyDetail:
                // Opens AddTopActivity in update mode with the current Account; its result returns
                // under request code 112.
                intent = new Intent(this, AddTopActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("flag", "update");
                startActivityForResult(intent, 112);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo results: 233 appends the picked paths to the existing ones, while 666 replaces the
        // whole list with the returned paths.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            switch (requestCode) {
                case 233:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        images.addAll(photos);
                        setImageView();
                        // The free slot count drops by the number picked; with 1 attached and 2
                        // picked it goes from 3 to 1.
                        imageSize -= photos.size();
                    }
                    break;
                case 666:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        images.clear();
                        images.addAll(photos);
                        setImageView();
                        // Because 666 replaces the list, the free slots are recomputed from
                        // scratch rather than decreased.
                        imageSize = 4 - photos.size();
                    }
                    break;
                default:
                    break;
            }
            // After either photo result, the list is written back to the four image fields in
            // order, and any field beyond the list size is cleared to an empty string. The
            // database is only updated later, in onFinish.
            account.setImage1(images.size()>0?images.get(0):"");
            account.setImage2(images.size()>1?images.get(1):"");
            account.setImage3(images.size()>2?images.get(2):"");
            account.setImage4(images.size()>3?images.get(3):"");
        }

        // An edit result replaces the held Account with the one returned and redraws everything,
        // which also resets images and imageSize from its image fields.
        if (resultCode == RESULT_OK && requestCode == 112) {
            if (data != null) {
                account = (Account) data.getSerializableExtra("account");
                initData();
            }
        }

    }
}
