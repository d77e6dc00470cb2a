/*
 * Lets the user edit a list of time-based charge rules, each a month count and a price, and
 * returns the checked rules to the caller as a TranslateModel result. The caller opens it through
 * startThisActivityForResult, which stores the current rules under the shared extra name. onCreate
 * reads them back into a list that ChargeAdapter shows and edits. On submit, newTranslateModel
 * checks that same list, and the screen closes with a result only when every row passes.
 */
package com.zenvalor.live.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.model.ChargeConfigsModel;
import com.zenvalor.live.activity.channel.model.TranslateModel;

import java.util.ArrayList;
import java.util.List;

public class OnTimeChargeActivity extends BasicActivity implements View.OnClickListener {

    TextView tvTitle;
    ImageView ivBack;

    RecyclerView recyclerView;
    View rlAddCharge;
    Button btnSubmit;

    /**
     * Row limit used by dealAddCharge: with 10, an eleventh add is refused with a toast.
     */
    private int chargeNum = 10;

    List<ChargeConfigsModel> list;
    ChargeAdapter adapter;

    /**
     * One extra name for both the incoming rules and the rules in the result Intent, so the caller
     * reads the result with the key it wrote.
     */
    private static String key = "moneys";

    /**
     * The context is cast to Activity, so it must be one; the result arrives in that activity's
     * onActivityResult with requestCode.
     */
    public static void startThisActivityForResult(Context context, int requestCode,TranslateModel translateModel) {
        Intent intent = new Intent(context, OnTimeChargeActivity.class);
        intent.putExtra(key, translateModel);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ontime_charge);
        init();
    }

    /**
     * Order matters: initParam sets translateModel before initEvent builds the list, and initView
     * finds the views before initEvent uses them.
     */
    private void init(){
        initParam();
        initView();
        initEvent();
    }

    private void initParam(){
        translateModel = (TranslateModel) getIntent().getSerializableExtra(key);
    }

    private void initEvent(){
        btnSubmit.setSelected(true);
        ivBack.setOnClickListener(this);
        tvTitle.setText("设置按时收费");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        dealDataList(list);
        adapter = new ChargeAdapter(this,list);
        recyclerView.setAdapter(adapter);
        rlAddCharge.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        ivBack = (ImageView)findViewById(R.id.btn_back);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        rlAddCharge = (View) findViewById(R.id.rlAddCharge);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
    }

    TranslateModel translateModel;

    /**
     * With no incoming model or an empty rule list, two blank rows are seeded so the form is never
     * empty.
     */
    private void dealDataList(List<ChargeConfigsModel> list){
        if (translateModel != null) {
            list.addAll(translateModel.getList());
        }
        if(list.size() == 0){
            list.add(newOnTimeModel());
            list.add(newOnTimeModel());
        }
    }

    private ChargeConfigsModel newOnTimeModel(){
        return new ChargeConfigsModel();
    }

    /**
     * Rows are checked in order, with a 1-based index for the toasts. A row with month and price
     * both above zero is kept if month is at most 24 and price at most 10000. A row with only one
     * of them set stops with null, and a row with neither is skipped. For rows (3, 50), (0, 0),
     * (30, 20), the third fails as index 3.
     */
    private TranslateModel newTranslateModel(List<ChargeConfigsModel> list){
        List<ChargeConfigsModel> newList = new ArrayList<>();
        int index = 0;
        for(ChargeConfigsModel model : list){
            index++;
            if(model.getMonthNum() > 0 && model.getPrice() > 0){
                if(model.getMonthNum() > 24){
                    showToast("第" + index + "条数据的月份不能大于24个月");
                    return null;
                }
                if(!(model.getPrice() <= 10000)){
                    showToast("第" + index + "条数据的金额不能大于10000");
                    return null;
                }
                newList.add(model);
            }
            else if(model.getMonthNum() > 0 && model.getPrice() <= 0){
                showToast("第" + index + "条数据的金额不能为0");
                return null;
            }
            else if(!(model.getMonthNum() > 0) && model.getPrice() > 0){
                showToast("第" + index + "条数据的月份不能为0");
                return null;
            }
        }
        // index counts blank rows too, so only an empty list lands here; a list of only blank rows
        // yields a model with an empty list.
        if(index == 0){
            showToast("请添加一条收费记录");
            return null;
        }else{
            TranslateModel translateModel = new TranslateModel();
            translateModel.setList(newList);
            return translateModel;
        }
    }

    private Intent newIntent(){
        Intent intent = null;
        TranslateModel translateModel = newTranslateModel(list);
        if(translateModel != null){
            intent = new Intent();
            intent.putExtra(key,translateModel);
        }
        return intent;
    }

    /**
     * The new row's position is passed to the adapter before the full refresh.
     */
    private void dealAddCharge(){
        if(list.size() <  chargeNum){
            list.add(newOnTimeModel());
            adapter.setIndex(list.size() - 1);
            adapter.notifyDataSetChanged();
        }else{
            showToast("最多只能添加10条收费规则");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes without setResult, so the caller receives RESULT_CANCELED and no data.
            case R.id.btn_back:
                finish();
                break;
            case R.id.rlAddCharge:
                dealAddCharge();
                break;
            case R.id.btnSubmit:
                Intent intent = newIntent();
                // A null Intent means validation failed and already showed a toast, so the screen
                // stays open for correction.
                if(intent != null) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
