/*
 * Edits one fixed price with an optional discount and returns it to the caller through setResult.
 * startThisActivityForResult passes a TranslateModel, and initEvent pre-fills the form from its
 * first ChargeConfigsModel, dividing stored amounts by 100 for display. The spell and favourable
 * switches are kept mutually exclusive by setSpellVisible and setFavourableVisible. dealSubmit
 * checks the input, scales amounts back up by 100 and returns a new one-element model. The back
 * arrow and back key return the original model unchanged.
 */
package com.zenvalor.live.ui.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.TranslateModel;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class FixChargeActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.text_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.etFixMoney)
    EditText etFixMoney;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.lFavourable)
    View vFavourable;
    @BindView(R.id.etFavourableMoney)
    EditText etFavourableMoney;
    @BindView(R.id.swFavourable)
    SwitchView swFavourable;
    @BindView(R.id.swSpell)
    SwitchView swSpell;
    @BindView(R.id.spell_number_area)
    View mSpellNumberArea;
    @BindView(R.id.spell_price_area)
    View mSpellPriceArea;
    @BindView(R.id.ed_spell_number)
    EditText mEdSpellNumber;
    @BindView(R.id.et_spell_price)
    EditText mEtSpellPrice;
    /**
     * Extra key for both the incoming model and the returned result. It is a public, non-final
     * static, so reassigning it affects every caller.
     */
    public static String key = "moneys";

    private TranslateModel mTranslateModel;

    /**
     * Casts context to Activity, so passing any other Context throws ClassCastException.
     */
    public static void startThisActivityForResult(Context context, int requestCode, TranslateModel translateModel) {
        Intent startActivityIntent = new Intent(context, FixChargeActivity.class);
        startActivityIntent.putExtra(key, translateModel);
        ((Activity) context).startActivityForResult(startActivityIntent, requestCode);
    }


    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fix_charge;
    }

    private void init() {
        initParam();
        initEvent();
    }

    private void initParam() {
        // A null model is allowed; initEvent then takes the hint() path and starts with both
        // discounts off.
        mTranslateModel = (TranslateModel) getIntent().getExtras().getSerializable(key);
    }

    private void initEvent() {
        tvTitle.setText("设置固定价格收费");
        // Submit starts disabled; the watcher below enables it once etFixMoney has text, and the
        // pre-fill setText also triggers it.
        btnSubmit.setEnabled(false);
        btnSubmit.setSelected(false);
        etFixMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked here; the number itself is checked in dealSubmit.
                if (s.length() > 0) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setSelected(true);
                } else {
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
        if (mTranslateModel != null) {
            List<ChargeConfigsModel> configsModelList = mTranslateModel.getList();
            // Only the first config is read. An empty list skips both the pre-fill and hint(), so
            // the switches keep their layout state.
            if (configsModelList.size() > 0) {
                String fixMoney = String.valueOf(Utils.div(configsModelList.get(0).getPrice(), 100d, 2));
                int length = fixMoney.length();
                etFixMoney.setText(fixMoney);
                // Moves the cursor to the end of the pre-filled amount.
                etFixMoney.setSelection(length);
                // Discount status "P" fills the spell fields, "Y" fills the favourable amount, and
                // anything else, including null, turns both off via hint().
                if ("P".equals(configsModelList.get(0).getDiscountStatus())) {
                    // 拼课价
                    setSpellVisible();

                    String spellPersonNumber = configsModelList.get(0).getGroupNum();
                    double spellPrice = configsModelList.get(0).getDiscount();
                    // A null or empty group number leaves the field blank.
                    mEdSpellNumber.setText(TextUtils.isEmpty(spellPersonNumber) ? "" : spellPersonNumber);
                    mEtSpellPrice.setText(String.valueOf(Utils.div(spellPrice, 100d, 2)));
                } else if ("Y".equals(configsModelList.get(0).getDiscountStatus())) {
                    // 优惠价
                    setFavourableVisible();
                    String favourableMoney = String.valueOf(Utils.div(configsModelList.get(0).getDiscount(), 100d, 2));
                    etFavourableMoney.setText(favourableMoney);
                } else {
                    hint();
                }
            }
        } else {
            hint();
        }
        initFavourable();
        initSpell();
    }

    /**
     * Turns both switches off and hides all three discount areas: the state for no existing
     * discount.
     */
    private void hint() {
        swFavourable.toggleSwitch(false);
        vFavourable.setVisibility(View.GONE);

        mSpellNumberArea.setVisibility(View.GONE);
        mSpellPriceArea.setVisibility(View.GONE);
        swSpell.toggleSwitch(false);
    }

    private void initFavourable() {
        // Turning this switch on calls setFavourableVisible, which also turns spell off, so at
        // most one discount stays open through these paths.
        swFavourable.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setFavourableVisible();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Hides the favourable area and sets the switch's state to off as well.
                vFavourable.setVisibility(View.GONE);
                swFavourable.toggleSwitch(false);
            }
        });
    }

    private void initSpell() {
        // Mirrors initFavourable: turning spell on also turns favourable off through
        // setSpellVisible.
        swSpell.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setSpellVisible();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                mSpellNumberArea.setVisibility(View.GONE);
                mSpellPriceArea.setVisibility(View.GONE);
                swSpell.toggleSwitch(false);
            }
        });
    }


    /**
     * Shows the favourable area and closes the spell side, the counterpart of setSpellVisible.
     */
    private void setFavourableVisible() {
        vFavourable.setVisibility(View.VISIBLE);
        swFavourable.toggleSwitch(true);

        mSpellNumberArea.setVisibility(View.GONE);
        mSpellPriceArea.setVisibility(View.GONE);
        swSpell.toggleSwitch(false);

    }

    /**
     * 显示 拼课类型
     */
    private void setSpellVisible() {
        vFavourable.setVisibility(View.GONE);
        swFavourable.toggleSwitch(false);

        mSpellNumberArea.setVisibility(View.VISIBLE);
        mSpellPriceArea.setVisibility(View.VISIBLE);
        swSpell.toggleSwitch(true);
    }

    /**
     * Checks run in order and stop at the first failure with a toast. In that case no result is
     * set and the screen stays open for correction.
     */
    private void dealSubmit() {
        String fixMoneyStr = etFixMoney.getText().toString();
        // Read even when the favourable switch is off; it is only parsed when the status is "Y".
        String favourableMoneyStr = etFavourableMoney.getText().toString();
        String discountStatus;

        double finalMoney = 0;
        double favourableMoney = 0;
        int userNum = 0;

        // Spell is tested first, so if both switches were somehow open the status would be "P".
        if (swSpell.isOpened()) {
            discountStatus = "P";
        } else if (swFavourable.isOpened()) {
            discountStatus = "Y";
        } else {
            discountStatus = "N";
        }

        if (TextUtils.isEmpty(fixMoneyStr)) {
            ToastUtil.shortShow("金额不能为空");
            return;
        }

        try {
            finalMoney = Double.parseDouble(fixMoneyStr);
        } catch (NumberFormatException e) {
            ToastUtil.shortShow("金额格式不正确");
            return;
        }

        // The fixed price may be anywhere from 0 to 50000 inclusive; its decimal places are not
        // limited here.
        if (finalMoney < 0d) {
            ToastUtil.shortShow("金额不能小于0");
            return;
        }

        if (finalMoney > 50000d) {
            ToastUtil.shortShow("金额不能大于50000");
            return;
        }

        if ("P".equals(discountStatus)) {
            // 拼课价

            // 拼课人数
            String userNumStr = mEdSpellNumber.getText().toString().trim();
            if (TextUtils.isEmpty(userNumStr)) {
                ToastUtil.shortShow("拼课人数不能为空");
                return;
            }
            try {
                // The group count must parse as an integer and lie from 2 to 50 inclusive, for
                // example "1" or "2.5" is rejected.
                userNum = Integer.valueOf(userNumStr);
            } catch (NumberFormatException e) {
                ToastUtil.shortShow("拼课人数,请输入2-50之间的整数");
                return;
            }
            if (userNum < 2 || userNum > 50) {
                ToastUtil.shortShow("拼课人数,请输入2-50之间的整数");
                return;
            }

            // 拼课价
            String spellMoneyStr = mEtSpellPrice.getText().toString().trim();
            if (TextUtils.isEmpty(spellMoneyStr)) {
                ToastUtil.shortShow("拼课价不能为空");
                return;
            }
            try {
                favourableMoney = Double.parseDouble(spellMoneyStr);
            } catch (NumberFormatException e) {
                ToastUtil.shortShow("拼课价格式不正确");
                return;
            }

            // The spell price must be above 0 and strictly below the fixed price; with a fixed 20,
            // a spell price of 20 is refused.
            if (favourableMoney <= 0.0) {
                ToastUtil.shortShow("拼课价不能小于等于0");
                return;
            }

            if (favourableMoney >= finalMoney) {
                ToastUtil.shortShow("拼课价不能大于等于金额");
                return;
            }

            // Counts decimals of the parsed double. For 9.999 the text is "9.999", the dot is at
            // 1, and 5 - 1 - 1 = 3 > 2, so it is rejected. "9.10" parses to "9.1" and passes.
            String moneyTemp = String.valueOf(favourableMoney);
            int position = moneyTemp.indexOf(".");
            if (position > 0 && moneyTemp.length() - position - 1 > 2) {
                ToastUtil.shortShow("拼课价小数点后面不能超过2位");
                return;
            }

        } else if ("Y".equals(discountStatus)) {
            // 优惠价
            if (TextUtils.isEmpty(favourableMoneyStr)) {
                ToastUtil.shortShow("优惠价不能为空");
                return;
            }
            try {
                favourableMoney = Double.parseDouble(favourableMoneyStr);
            } catch (NumberFormatException e) {
                ToastUtil.shortShow("优惠价格式不正确");
                return;
            }
            // Same rules as the spell price: above 0, below the fixed price, at most two decimals.
            if (favourableMoney <= 0d) {
                ToastUtil.shortShow("优惠价不能小于等于0");
                return;
            }

            if (favourableMoney >= finalMoney) {
                ToastUtil.shortShow("优惠价不能大于等于金额");
                return;
            }

            String moneyTemp = "" + favourableMoney;
            int position = moneyTemp.indexOf(".");
            if (position > 0 && moneyTemp.length() - position - 1 > 2) {
                ToastUtil.shortShow("优惠金额小数点后面不能超过2位");
                return;
            }
        }


        // Both amounts are scaled by 100 via Utils.multiply. For status "N", the discount is 0,
        // and userNum stays 0 unless the status is "P".
        setResult(RESULT_OK, newIntent(
                Utils.multiply(finalMoney, 100d),
                Utils.multiply(favourableMoney, 100d),
                discountStatus, userNum)
        );
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The original model goes back as the result; with no model, no result is set and
                // the caller sees a cancel.
                finishResult();
                finish();
                break;
            case R.id.btnSubmit:
                dealSubmit();
                break;
            default:
                break;
        }
    }


    private TranslateModel newTranslateModel(List<ChargeConfigsModel> chargeConfigsModels) {
        TranslateModel item = new TranslateModel();
        item.setList(chargeConfigsModels);
        return item;
    }

    /**
     * Builds the result Intent under the same key the caller used to pass the model in, with the
     * group count stored as a string.
     */
    private Intent newIntent(double rechargeMoney, double favourableMoney, String discountStatus, int userNum) {
        Intent intent = new Intent();
        List<ChargeConfigsModel> chargeModelList = new ArrayList<>();
        chargeModelList.add(new ChargeConfigsModel(0, rechargeMoney, "", favourableMoney, discountStatus, String.valueOf(userNum)));
        intent.putExtra(key, newTranslateModel(chargeModelList));
        return intent;
    }

    /**
     * Sets the original, unedited model as the result so that leaving without submitting keeps the
     * caller's values.
     */
    private void finishResult() {
        if (mTranslateModel != null) {
            Intent intent = new Intent();
            intent.putExtra(key, mTranslateModel);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same handling as the back arrow. Returning false after
        // finish skips the superclass's own back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishResult();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
