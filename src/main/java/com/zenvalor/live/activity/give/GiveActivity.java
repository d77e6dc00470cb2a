/*
 * Screen that loads a paged list of TopicModel records from UriConfig.rewardList and shows them in
 * an XScrollListView, with three amount totals above. onCreateContent reads the userType extra and
 * builds the HTTP client, setupView wires the list to an adapter backed by the shared topicList,
 * and getData posts one page whose response is appended to that list. Until the first non-empty
 * page arrives, each response also fills the totals and moves one item to the top. Later pages
 * come from onLoadMore. The userType extra picks the title and decides whether a stored liveId is
 * sent.
 */
package com.zenvalor.live.activity.give;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.adapter.GiveAdapter;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topic.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.widget.xlist.XScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class GiveActivity extends BasicActivity implements XScrollListView.IXSListViewListener {

    private XScrollListView xListView;
    private LinearLayout ll_all;
    private TextView text_zong;
    private TextView text_has;
    private TextView text_unhas;
    private String userType;
    private LinearLayout ll_empty;
    private TextView text;
    private GiveAdapter adapter;

    /**
     * One-based page number: onLoadMore raises it before each request and onFailure lowers it
     * again, but never below 1.
     */
    private int page = 1;
    private int pageCount = 20;
    private KJHttp kjh;
    /**
     * Stays true until the first response that carries items, so the totals may be rewritten by
     * several empty responses before that.
     */
    private boolean isFirst = true;

    /**
     * The first item of the first non-empty page whose status is "plan" or "beginning", or null if
     * that page has none.
     */
    private TopicModel modeling;
    private List<TopicModel> topicList = new ArrayList<TopicModel>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.person_give);

        // Any value other than "user" gives the live room title here and makes getData add the
        // stored liveId.
        userType = getIntent().getExtras().getString("userType");

        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        kjh = new KJHttp(config);

        if(userType .equals("user")){
            new TopBar(this, "个人打赏收益");
        }else{
            new TopBar(this, "直播间收益");
        }

    }

    @Override
    protected void setupView() {
        super.setupView();



        ll_all = ((LinearLayout) findViewById(R.id.ll_all));
        xListView = (XScrollListView) findViewById(R.id.xListView);
        text_unhas = (TextView) findViewById(R.id.text_unhas);
        text_has = (TextView) findViewById(R.id.text_has);
        text_zong = (TextView) findViewById(R.id.text_zong);

        ll_empty = ((LinearLayout) findViewById(R.id.ll_empty));
        text = ((TextView) findViewById(R.id.text));

        // Only pull-to-load is enabled, which is why onRefresh has an empty body.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);

        // The adapter shares topicList, so the addAll and reordering in getData show up after
        // notifyDataSetChanged.
        adapter = new GiveAdapter(this, topicList);
        xListView.setAdapter(adapter);

        loading(ResourceHelper.getString(R.string.loading_hint));
    }

    @Override
    protected void getData() {
        super.getData();

        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        if(!userType .equals("user")){
            params.put("liveId", SharedPreferenceUtil.getInstance(getApplicationContext()).getString("liveId", ""));
        }
        // The request always sends the fixed value "user"; the activity's own userType only
        // decides whether liveId is added.
        params.put("userType", "user");
        params.put("page", page);
        params.put("pageSize", pageCount);

        kjh.post(UriConfig.rewardList, params, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "个人打赏清单:" + t);
                TopicListModel topicListModel = GsonUtil.getInstance().fromJson(t, TopicListModel.class);

                if (topicListModel != null) {

                    // An empty amount shows "0.00元"; any other value is shown as the server sent
                    // it plus "元", so "12.5" becomes "12.5元" with no reformatting.
                    if (isFirst) {

                        if (TextUtils.isEmpty(topicListModel.getTotalAmount())) {
                            text_zong.setText("0.00元");
                        } else {
                            text_zong.setText(topicListModel.getTotalAmount() + "元");
                        }

                        if (TextUtils.isEmpty(topicListModel.getBalance())) {
                            text_has.setText("0.00元");
                        } else {
                            text_has.setText(topicListModel.getBalance() + "元");
                        }

                        if (TextUtils.isEmpty(topicListModel.getLeftbalance())) {
                            text_unhas.setText("0.00元");
                        } else {
                            text_unhas.setText(topicListModel.getLeftbalance() + "元");
                        }

                    }

                    List<TopicModel> liveTopicViews = topicListModel.getLiveTopicViews();
                    if (liveTopicViews != null && liveTopicViews.size() != 0) {
                        topicList.addAll(liveTopicViews);

                        if (isFirst) {

                            // Only this first page is searched, and only the first match moves:
                            // statuses [ended, plan, beginning] give [plan, ended, beginning].
                            for (int i = 0; i < liveTopicViews.size(); i++) {
                                if (liveTopicViews.get(i).getStatus().equals("plan") || liveTopicViews.get(i).getStatus().equals("beginning")) {
                                    modeling = liveTopicViews.get(i);
                                    topicList.remove(modeling);

                                    topicList.add(0, modeling);

                                    break;
                                }
                            }

                            isFirst = false;
                        }


                        adapter.notifyDataSetChanged();
                    } else {


                        // An empty page only switches to the empty view when nothing was loaded
                        // before; after earlier pages the list stays as it is.
                        if (topicList.size() == 0) {
                            xListView.setVisibility(View.GONE);
                            text.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        }
                    }


                }

                // Runs even when parsing gives null, so the load-more footer never stays spinning.
                xListView.stopLoadMore();


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Rolling the counter back makes the next load-more ask for the same page again.
                if (page > 1) {
                    page--;
                }
                xListView.stopLoadMore();
                destroyDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ll_all.setVisibility(View.VISIBLE);
                destroyDialog();
            }
        });
    }

    protected void initMyLiving() {

        if (modeling != null) {
        }

    }

    @Override
    protected void addListener() {
        super.addListener();

    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The counter goes up here and back down on failure, so each load-more asks for the next page.
        page++;
        getData();
    }
}
