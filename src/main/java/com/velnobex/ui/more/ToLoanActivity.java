/*
 * Fetches loan product categories from the server and lists them; tapping a category opens
 * ToLoanDActivity with that category's product list and name. init wires the views and starts
 * getLoanList, which sends a signed request asynchronously. When ret is "1", it builds a fresh
 * adapter from the parsed productKindInfoList. Other ret values show the server's message, while
 * HTTP errors and network failures only hide the progress bar.
 */
package com.velnobex.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnobex.R;
import com.velnobex.adapter.ToLoanAdapter2;
import com.velnobex.http.HttpRetrofit;
import com.velnobex.http.HttpService;
import com.velnobex.model.ToLoan;
import com.velnobex.utils.MD5;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.views.swipe.BaseSwipeFinishAbleActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ToLoanActivity extends BaseSwipeFinishAbleActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    private RecyclerView rvList;
    private ProgressBar progressBar;
    private ToLoanAdapter2 mAdapter;

    private ArrayList<ToLoan> toLoans;
    /**
     * Reused for each item tap; it holds only the last intent built.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_loan);
        init();
    }

    private void init() {

        ivBack = (ImageView) findViewById(R.id.ivHeader_Back);
        tvTitle = (TextView) findViewById(R.id.tvHeader_Title);

        rvList = (RecyclerView) findViewById(R.id.lvToLoan);
        progressBar = (ProgressBar) findViewById(R.id.pbToLoan);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        tvTitle.setText("贷款");

        ivBack.setOnClickListener(this);

        getLoanList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeader_Back:
                finish();
                break;
        }
    }

    private void getLoanList() {
        // Request signature: MD5 of the shared salt
        String sign = MD5.stringToMD5("YOUR_SIGN_SALT");
        Map<String, String> param = new LinkedHashMap<>();
        param.put("sign", sign);
        param.put("action", "GetKindProductList");
        // Retrofit runs these callbacks on the Android main thread by default, so the views below
        // are updated directly.
        Call<String> call = HttpRetrofit.getStringRetrofit().create(HttpService.class).getString("GetProduct", param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An HTTP error has no body and is shown as a failed load.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Loan", response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    // getString throws JSONException when "ret" is absent; the catch only prints
                    // it, and control still reaches the progress-bar line below.
                    if (object.getString("ret").equals("1")) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type so that Gson builds ToLoan
                        // objects; the result is assigned to an ArrayList field.
                        toLoans = gson.fromJson(object.optString("productKindInfoList"), new TypeToken<List<ToLoan>>() {
                        }.getType());

                        // A new adapter is built on each successful load from the item layout and
                        // the parsed list, and the click listener is set on that same instance.
                        mAdapter = new ToLoanAdapter2(ToLoanActivity.this, R.layout.simple_to_loan_2, toLoans);
                        rvList.setAdapter(mAdapter);

                        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ToLoan>() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, ToLoan o, int position) {
                                intent = new Intent(ToLoanActivity.this, ToLoanDActivity.class);
                                // Passes the tapped category's own product list under "loan" and
                                // its kind under "title", for the detail screen to read.
                                intent.putExtra("loan", o.getProductInfoList());
                                intent.putExtra("title", o.getKind());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, ToLoan o, int position) {
                                // Returning false leaves long presses unhandled.
                                return false;
                            }
                        });
                    } else {
                        Toast.makeText(ToLoanActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Hidden after every response that reaches this point, whether or not ret was "1"
                // and even after a parse error.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures and non-2xx responses only hide the progress bar and leave the
                // list unchanged.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
