/*
 * Edits a list of charge rules, each a month count and a price, for a caller that started it for
 * result. Incoming rules arrive as a TranslateModel under the "moneys" extra and are copied into
 * new row objects. An empty list starts as two blank rows, and rows can be added up to ten. Submit
 * validates the rows and returns a new TranslateModel holding only the filled ones. Back, by icon
 * or key, returns the incoming model unchanged, or no result when there was none.
 */
package com.zenvalor.live.ui.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.TranslateModel;
import com.zenvalor.live.ui.adapter.channel.ChargeAdapter;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OnTimeChargeActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.text_title)
    TextView tvTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rlAddCharge)
    View rlAddCharge;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    TranslateModel translateModel;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<ChargeConfigsModel> list;

    ChargeAdapter adapter;

    private static String key = "moneys";
    private int chargeNum = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ontime_charge;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }

    /**
     * The context must be an Activity, since it is cast to start for result; the model is read
     * back with getSerializableExtra.
     */
    public static void startThisActivityForResult(Context activity, int requestCode, TranslateModel translateModel) {
        Intent intent = new Intent(activity, OnTimeChargeActivity.class);
        intent.putExtra(key, translateModel);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    private void init() {
        initParam();
        initEvent();
    }

    private void initParam() {
        translateModel = (TranslateModel) getIntent().getSerializableExtra(key);
    }

    private void initEvent() {

        btnSubmit.setSelected(true);

        ivBack.setOnClickListener(this);
        tvTitle.setText("设置按时收费");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        dealDataList(list);
        adapter = new ChargeAdapter(this, list);
        recyclerView.setAdapter(adapter);
        rlAddCharge.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Builds a new object for each incoming rule, so the incoming model's own row objects never
     * enter the edited list; with no incoming rules, two blank rows are added.
     */
    private void dealDataList(List<ChargeConfigsModel> list) {
        if (translateModel != null) {
            List<ChargeConfigsModel> modelList = translateModel.getList();
            for (ChargeConfigsModel chargeConfigsModel : modelList) {
                ChargeConfigsModel configsModel = new ChargeConfigsModel(chargeConfigsModel.getMonthNum(), chargeConfigsModel.getPrice(), chargeConfigsModel.getId(), chargeConfigsModel.getDiscount(), chargeConfigsModel.getDiscountStatus(), "");
                list.add(configsModel);
            }
        }
        if (list.size() == 0) {
            list.add(newOnTimeModel());
            list.add(newOnTimeModel());
        }
    }

    private ChargeConfigsModel newOnTimeModel() {
        return new ChargeConfigsModel();
    }

    /**
     * Walks the rows with i as the 1-based row number used in every toast. A row with both month
     * and price above zero is kept if the month is at most 24 and the price at most 1000000. A row
     * with only one of them set is rejected, and a row with neither is skipped. Example: rows (3,
     * 50), (0, 0), (0, 20) keep row 1, skip row 2, then stop at row 3 with a toast and null.
     */
    private TranslateModel newTranslateModel(List<ChargeConfigsModel> list) {
        List<ChargeConfigsModel> translateList = new ArrayList<>();
        int i = 0;
        for (ChargeConfigsModel chargeConfigsModel : list) {
            i++;
            if (chargeConfigsModel.getMonthNum() > 0 && chargeConfigsModel.getPrice() > 0) {
                if (chargeConfigsModel.getMonthNum() > 24) {
                    ToastUtil.shortShow("第" + i + "条数据的月份不能大于24个月");
                    return null;
                } else if (chargeConfigsModel.getPrice() > 1000000) {
                    ToastUtil.shortShow("第" + i + "条数据的金额不能大于10000");
                    return null;
                } else {
                    translateList.add(chargeConfigsModel);
                }
            } else if (chargeConfigsModel.getMonthNum() > 0 && chargeConfigsModel.getPrice() <= 0) {
                ToastUtil.shortShow("第" + i + "条数据的金额不能为0");
                return null;
            } else if (chargeConfigsModel.getMonthNum() <= 0 && chargeConfigsModel.getPrice() > 0) {
                ToastUtil.shortShow("第" + i + "条数据的月份不能为0");
                return null;
            }
            // A price whose string form has more than two digits after the dot fails the row,
            // blank rows included: in "12.345" the dot sits at 2 and the length is 6, so 6 - 2 - 1
            // = 3 digits.
            String priceStr = "" + chargeConfigsModel.getPrice();
            int dotIndex = priceStr.indexOf(".");
            if (dotIndex > 0) {
                if (priceStr.length() - dotIndex - 1 > 2) {
                    ToastUtil.shortShow("第" + i + "条数据小数点后面不能超过2位");
                    return null;
                }
            }
        }
        // Blank rows are not kept, so this fires when no row was kept, including a list of only
        // blank rows.
        if (translateList.isEmpty()) {
            ToastUtil.shortShow("请添加一条收费记录");
            return null;
        } else {
            TranslateModel translateModel = new TranslateModel();
            translateModel.setList(translateList);
            return translateModel;
        }
    }

    /**
     * Returns null only after validation has already shown its toast, so the screen stays open.
     */
    private Intent newIntent() {
        TranslateModel translateModel = newTranslateModel(list);
        if (translateModel != null) {
            Intent intent = new Intent();
            intent.putExtra(key, translateModel);
            return intent;
        } else {
            return null;
        }
    }

    /**
     * Adds a blank row while fewer than chargeNum (10) exist, passes the new row's index to the
     * adapter and redraws the whole list.
     */
    private void dealAddCharge() {
        if (list.size() < chargeNum) {
            list.add(newOnTimeModel());
            adapter.setIndex(list.size() - 1);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.shortShow("最多只能添加10条收费规则");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishResult();
                finish();
                break;
            case R.id.rlAddCharge:
                dealAddCharge();
                break;
            // The screen closes only when every row passed validation.
            case R.id.btnSubmit:
                Intent intent = newIntent();
                if (intent != null) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Without an incoming model no result is set, so the caller gets the default canceled result.
     */
    private void finishResult() {
        if (translateModel != null) {
            Intent intent = new Intent();
            intent.putExtra(key, translateModel);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back icon, so edits made since opening are not
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishResult();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
