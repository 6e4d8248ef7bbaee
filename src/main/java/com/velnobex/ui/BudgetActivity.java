/*
 * Lets the user edit a monthly budget and shows what remains after the spending passed in as the
 * "pay" extra. The budget comes from SPUtil under "budget", the remainder is recomputed as the
 * text changes, and the header confirm button saves the parsed value before finishing.
 */
package com.velnobex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnobex.R;
import com.velnobex.utils.SPUtil;
import com.velnobex.utils.ToastUtil;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

public class BudgetActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle,tvConfirm,tvMoney;
    private EditText etMoney;
    /**
     * Spending subtracted from the budget; 0 when the intent has no "pay" extra.
     */
    private float pay=0.0f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);
        init();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        tvConfirm = (TextView) findViewById(R.id.tvHeader_Right);
        tvMoney = (TextView) findViewById(R.id.tvBudget);
        etMoney = (EditText) findViewById(R.id.etBudget);

        tvTitle.setText("月预算");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("确定");

        pay=getIntent().getFloatExtra("pay",0.0f);
        // Defaults to 5000 when nothing is saved; with pay 1200 the label reads "￥3800.0".
        float budget=SPUtil.get(this,"budget",5000.0f);
        etMoney.setText(""+budget);
        tvMoney.setText("￥"+ (budget-pay));
        etMoney.setSelection(etMoney.getText().length());
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is reset to "0", and the remainder then shows the negative of
                // pay.
                if(s.length()<=0){
                    etMoney.setText("0");
                    etMoney.setSelection(etMoney.getText().length());
                    tvMoney.setText("￥"+(0-pay));
                }else{
                    // The first character picks the case.
                    switch (s.toString().substring(0,1)){
                        case ".":
                            // A leading "." becomes "0.0"; setText runs this watcher again, which
                            // takes the "0" branch with length 3 and updates the remainder to 0
                            // minus pay.
                            etMoney.setText("0.0");
                            break;
                        case "0":
                            // A leading zero followed by one more digit is dropped. For example,
                            // "05" becomes "5"; other text such as "0.5" updates the remainder.
                            if(s.length()==2){
                                etMoney.setText(s.toString().substring(1));
                                etMoney.setSelection(etMoney.getText().length());
                            }else{
                                tvMoney.setText("￥"+(Float.parseFloat(s.toString()) - pay));
                            }
                            break;
                        default:
                            tvMoney.setText("￥"+(Float.parseFloat(s.toString()) - pay));
                            break;
                    }
                }
            }
        });
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back closes the screen without saving.
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.tvHeader_Right:
                // At least two characters are needed to save; for example "5" is refused with a
                // toast, while "50" is stored as 50.0 and the screen closes.
                if(etMoney.getText().length()>=2){
                    SPUtil.put(this,"budget",Float.parseFloat(etMoney.getText().toString()));
                    finish();
                }else{
                    ToastUtil.showShort(BudgetActivity.this,"预算金额不得小于10位数");
                }
                break;
        }
    }
}
