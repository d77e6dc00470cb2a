/*
 * Lets the user enter one fixed price, prefilled from the amount passed in, and returns it to the
 * calling Activity as a single-entry charge list. Setup runs in a set order: read the extra, find
 * the views, then wire the listeners and prefill, because the prefill needs both the views and the
 * amount. The submit button is enabled only while the field has text. Submitting checks the amount
 * against the range 0 to 10000 before setting the result and finishing.
 */
package com.zenvalor.live.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.model.ChargeConfigsModel;
import com.zenvalor.live.activity.channel.model.TranslateModel;

import java.util.ArrayList;
import java.util.List;

public class FixChargeActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Extra name used both for the incoming int amount and for the outgoing TranslateModel.
     */
    public static String key = "moneys";
    private TextView tvTitle;
    private ImageView ivBack;

    private EditText etFixMoney;
    private Button btnSubmit;

    private int mMoney;

    /**
     * context must be an Activity, since it is cast to start this screen for a result; requestCode
     * comes back with that result.
     */
    public static void startThisActivityForResult(Context context, int requestCode ,int money) {
        Intent intent = new Intent(context, FixChargeActivity.class);

        intent.putExtra(key ,money);

        ((Activity)context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fix_charge);


        init();


    }

    private void init() {

        initParam();
        initView();
        initEvent();

    }

    private void initParam() {
          // Assumes the Intent carries extras, as it does when the screen is launched through
          // startThisActivityForResult.
          mMoney = getIntent().getExtras().getInt(key);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        ivBack = (ImageView) findViewById(R.id.btn_back);

        etFixMoney = (EditText) findViewById(R.id.etFixMoney);


        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    private void initEvent() {
        tvTitle.setText("设置固定价格收费");
        btnSubmit.setEnabled(false);
        btnSubmit.setSelected(false);


        etFixMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int length = s.length();
                if (length > 0){
                    btnSubmit.setEnabled(true);
                    btnSubmit.setSelected(true);
                }else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setSelected(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);


        // Prefilling after the watcher is attached means a passed amount enables the submit button
        // right away; an amount of 0 or less leaves the field empty and the button disabled.
        if (mMoney > 0){
            etFixMoney.setText(""+mMoney);

        }
    }


    private void dealSubmit() {
        String content = etFixMoney.getText().toString();
        if (TextUtils.isEmpty(content)){
            showToast("金额不能为空");
        }else {
            // The accepted range is 0 to 10000 inclusive: 500 returns a result, while 10001 shows
            // a toast and keeps the screen open.
            int money = Integer.parseInt(content);
            if (money < 0){
                showToast("金额不能小于0");
            }else if (money > 10000){
                showToast("金额不能大于10000");
            }else {
                setResult(RESULT_OK,newIntent(money));
                finish();
            }

           }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.btnSubmit:
                dealSubmit();
                break;

        }
    }


    private TranslateModel newTranslateModel(List<ChargeConfigsModel> list){
        TranslateModel translateModel = new TranslateModel();
        translateModel.setList(list);
        return translateModel;
    }
    /**
     * Wraps the amount as one ChargeConfigsModel with month count 0 and the amount as its price,
     * so 500 gives a single entry of month 0 and price 500, placed under the same key as the
     * incoming amount.
     */
    private Intent newIntent(int money){
        List<ChargeConfigsModel> list = new ArrayList<>();
        ChargeConfigsModel chargeConfigsModel = new ChargeConfigsModel();
        chargeConfigsModel.setMonthNum(0);
        chargeConfigsModel.setPrice(money);
        list.add(chargeConfigsModel);
        Intent intent = new Intent();

        intent.putExtra(key,newTranslateModel(list));

        return intent;
    }

}
