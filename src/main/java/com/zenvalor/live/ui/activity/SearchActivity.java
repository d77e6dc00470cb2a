/*
 * Search screen that shows its results in a web view. A keyword passed through startThisActivity
 * is read in initParam and, if it is non-empty, loaded at once and copied into the input box.
 * After that, the search button and the keyboard's search action both run search, which logs the
 * action and loads the result page for the current input. A clear icon is shown only while the
 * input has text, and onDestroy tears the web view down.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.ui.activity.web.ProgressWebView;

public class SearchActivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    /**
     * Intent extra name shared by startThisActivity and initParam.
     */
    private static final String key = "keyword";
    private String mKeyword;

    InputMethodManager imm;
    @BehaviorTrace("homepage_search")
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }

    public static void startThisActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(key, keyword);
        context.startActivity(intent);
    }

    private void init() {
        initParam();
        initEvent();
    }

    private void initParam() {
        mKeyword = getIntent().getStringExtra(key);
    }

    private void initEvent() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tvSearch.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        if (!TextUtils.isEmpty(mKeyword)) {
            // The initial load and search both build the page through
            // UrlBuilder.getSearchResultUrl, so a given keyword loads the same address either way.
            mWebView.tryLoadUrl(UrlBuilder.getSearchResultUrl(mKeyword));
            etInput.setText(mKeyword);
        }
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText from the clear icon, so the icon
                // follows whether the box is empty.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false also leaves the key event to the default handling.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }
    @Override
    public void onClick(View view) {
            // The clear icon has its own listener, so only the back and search views reach this
            // switch.
            switch (view.getId()) {
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.tvSearch:
                    search();
                    break;
                default:
                    break;
            }

    }

    /**
     * The log event is sent on every call, even when the input is empty and nothing is loaded.
     */
    private void search() {
        LogManager.getInstance()
        .setRegion("search")
        .setName("搜索")
        .setBusinessId("搜索")
        .setBusinessType("tab")
        .setPage("千聊优课推荐")
        .build(2, mContext);

        String input = etInput.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            // Places the cursor at the end of the text; the keyboard is hidden once the result
            // page starts loading.
            etInput.setSelection(input.length());
            mWebView.tryLoadUrl(UrlBuilder.getSearchResultUrl(input));
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips teardown if the field was already cleared. Setting it to null
        // afterward drops the reference to the destroyed view.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
