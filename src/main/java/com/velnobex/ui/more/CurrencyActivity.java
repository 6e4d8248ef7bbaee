/*
 * Converts an entered amount from a base currency, CNY by default, into three target currencies,
 * each shown as a row of a list. The rows start with fixed rates and init then asks the web API
 * for the live rate of each one; each reply replaces its row in currencies and starts a short
 * thread that posts to handler, which refreshes the adapter on the main thread. Tapping a row or
 * the base currency opens CurrencyListActivity, and onActivityResult fetches new rates for the
 * chosen code. The full list of currency codes is fetched once and cached in SPUtil under
 * "CurrencyList".
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.Constants;
import com.velnobex.R;
import com.velnobex.adapter.CurrencyAdapter;
import com.velnobex.model.Currency;
import com.velnobex.model.CurrencyList;
import com.velnobex.utils.SPUtil;
import com.velnobex.utils.ToastUtil;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle, tvMain;
    private LinearLayout lyMain;
    private CurrencyAdapter mAdapter;
    private RecyclerView rvList;
    private ArrayList<Currency> currencies;
    /**
     * Base currency code sent as scur in every rate request; changed only by a result for request
     * code 100.
     */
    private String startCurrency = "CNY";
    /**
     * Target codes of rows 0, 1 and 2, kept so that a change of base can fetch the same three
     * targets again.
     */
    private String c1 = "USD", c2 = "EUR", c3 = "HKD";
    private EditText etMoney;
    private Intent intent;
    /**
     * Filled from the network reply in getAllCurrency or from the cached copy when the
     * base-currency row is tapped.
     */
    private ArrayList<CurrencyList> currencyLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        init();
    }

    /**
     * Runs on a worker thread started after a rate reply and only posts message 0, so the refresh
     * itself happens in handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);

        }
    };
    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there
     * and may touch the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.setmDatas(currencies);
            mAdapter.notifyDataSetChanged();
        }
    };

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);
        rvList = (RecyclerView) findViewById(R.id.rvCurrency);
        lyMain = (LinearLayout) findViewById(R.id.lyCurrency_main);
        tvMain = (TextView) findViewById(R.id.tvCurrency_main);
        etMoney = (EditText) findViewById(R.id.etCurrency_money);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        currencies = new ArrayList<>();
        // Fixed starting rates so the three rows show numbers before the live replies arrive or if
        // a request fails.
        Currency usd = new Currency();
        usd.setCurno("USD");
        usd.setCurnm("美元");
        usd.setRate(0.145524);
        currencies.add(usd);
        Currency eur = new Currency();
        eur.setCurno("EUR");
        eur.setCurnm("欧元");
        eur.setRate(0.137666);
        currencies.add(eur);
        Currency hkd = new Currency();
        hkd.setCurno("HKD");
        hkd.setCurnm("港币");
        hkd.setRate(1.128833);
        currencies.add(hkd);
        // Requests start before the adapter exists; a reply that arrives first updates currencies
        // but skips the refresh, because getCurrency returns when mAdapter is null.
        getCurrency(startCurrency, c1, 0);
        getCurrency(startCurrency, c2, 1);
        getCurrency(startCurrency, c3, 2);


        // The last argument sets the starting amount to 1.0, so each row first shows the rate
        // itself.
        mAdapter = new CurrencyAdapter(this, R.layout.simple_currency_item, currencies, 1.0);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Currency>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Currency currency, int position) {
                intent = new Intent(CurrencyActivity.this, CurrencyListActivity.class);
                // The row's position is the request code, so onActivityResult knows which of the
                // three rows to change.
                startActivityForResult(intent, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Currency currency, int position) {
                return false;
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text or text starting with "." leaves the previous amount in the adapter;
                // for example "25" sets the amount to 25.0 and redraws every row.
                double d = 0d;
                if (editable.length() > 0) {
                    if (!editable.toString().substring(0, 1).equals(".")) {

                        d = Double.parseDouble(editable.toString());
                        mAdapter.setMoney(d);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        tvTitle.setText("货币");
        ivBack.setOnClickListener(this);
        lyMain.setOnClickListener(this);

        // The list of codes is downloaded only when no cached copy exists, so it is fetched at
        // most once per stored copy.
        if(!SPUtil.contains(this,"CurrencyList")){
            getAllCurrency();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
            case R.id.lyCurrency_main:
                // The picker opens only after the list has been cached; before that, taps on the
                // base-currency row do nothing.
                if(SPUtil.contains(this,"CurrencyList")){
                    if(currencyLists==null){
                        try {
                            // The cached reply is parsed only on the first tap; the fallback text
                            // is used only if the key is missing.
                            JSONObject object = new JSONObject(SPUtil.get(this,"CurrencyList", "{\"success\": \"1\", \"result\": [{\"curno\": \"AED\", \"curnm\": \"阿联酋迪拉姆\"}]}"));
                            if(object.getString("success").equals("1")){
                                Gson gson = new Gson();
                                currencyLists = gson.fromJson(object.optString("result"), new TypeToken<List<CurrencyList>>() {}.getType());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    intent = new Intent(this, CurrencyListActivity.class);
                    // Request code 100 marks a change of the base currency rather than of a row.
                    startActivityForResult(intent, 100);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Downloads every supported currency code and name, caching the raw reply only when success is
     * "1", so a failed reply is asked for again on the next visit.
     */
    private void getAllCurrency() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(Constants.getApi() + "?app=finance.rate_curlist&appkey=YOUR_APP_KEY&sign=YOUR_SIGN")//请求接口。如果需要传参拼接到接口后面。
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread, not the main thread.
                String json = response.body().string();
                Log.d("Currency", json);
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("success").equals("1")) {
                        SPUtil.put(CurrencyActivity.this,"CurrencyList",json);
                        Gson gson = new Gson();
                        // The result array is mapped into CurrencyList objects by Gson.
                        currencyLists = gson.fromJson(object.optString("result"), new TypeToken<List<CurrencyList>>() {}.getType());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCurrency(String scur, String tcur, final int position) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // Asks for the rate from scur to tcur; the reply is stored at row position, whatever order
        // replies come in.
        final Request request = new Request.Builder()
                .url(Constants.getApi() + "?app=finance.rate&scur=" + scur + "&tcur=" + tcur + "&appkey=YOUR_APP_KEY&sign=YOUR_SIGN")//请求接口。如果需要传参拼接到接口后面。
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The row keeps its last rate, so the user is told that it was not updated.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(CurrencyActivity.this, "汇率获取失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so only the list is changed here and the view
                // refresh is handed to handler.
                String json = response.body().string();
                Log.d("C", json);
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("success").equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("result");
                        Currency currency = new Currency();
                        currency.setCurno(jsonObject.getString("tcur"));
                        // The name keeps only the text after the last "/" in ratenm; if there is
                        // no "/", lastIndexOf gives -1 and the whole text is kept.
                        String s = jsonObject.getString("ratenm");
                        int i = s.lastIndexOf("/");
                        currency.setCurnm(s.substring(i + 1));
                        currency.setRate(Double.parseDouble(jsonObject.getString("rate")));
                        // A rate only replaces the row if success is "1"; other replies leave the
                        // old rate in place.
                        currencies.set(position, currency);
                        if(mAdapter==null)return;
                        new Thread(runnable).start();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CurrencyList currencyList;
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 0 to 2 are row positions: each stores the chosen code in its
                // target field and fetches a fresh rate for that row alone.
                case 0:
                    if (data != null) {
                        currencyList = data.getParcelableExtra("currency");
                        c1 = currencyList.getCurno();
                        getCurrency(startCurrency, currencyList.getCurno(), 0);
                    }
                    break;
                case 1:
                    if (data != null) {
                        currencyList = data.getParcelableExtra("currency");
                        c2 = currencyList.getCurno();
                        getCurrency(startCurrency, currencyList.getCurno(), 1);
                    }
                    break;
                case 2:
                    if (data != null) {
                        currencyList = data.getParcelableExtra("currency");
                        c3 = currencyList.getCurno();
                        getCurrency(startCurrency, currencyList.getCurno(), 2);
                    }
                    break;
                // A new base updates the label and fetches all three rates again, since every rate
                // is relative to the base.
                case 100:
                    if(data != null) {
                        currencyList = data.getParcelableExtra("currency");
                        tvMain.setText(currencyList.toString());
                        startCurrency = currencyList.getCurno();
                        getCurrency(startCurrency, c1, 0);
                        getCurrency(startCurrency, c2, 1);
                        getCurrency(startCurrency, c3, 2);
                    }
                    break;
            }
        }
    }
}
