/*
 * Shows a refreshable list of live rooms: the user's own room at the top, a header row, then the
 * rooms the user manages, fetched page by page over HTTP. A refresh first makes sure a live id is
 * stored in shared preferences, asking the server for it if absent. It then queries the user's own
 * room, and only after that succeeds does it chain the query for managed rooms. Each step rebuilds
 * or appends to the one shared list that backs the adapter, with row types 0, 1 and 2 marking own
 * room, header and managed rooms. Event bus messages can replace the top row or start a new
 * refresh.
 */
package com.zenvalor.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.adapter.TopicAdapter2;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.db.MyManagerLive;
import com.zenvalor.live.model.live.LiveListModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.live.MakeLive;
import com.zenvalor.live.model.live.MakeLiveModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 直播间界面
 */
public class LiveFragment2 extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Inflated once and reused, so a later onCreateView returns the same tree without reinstalling
     * listeners or restarting the load.
     */
    private View view;
    private Activity activity;

    private XListView xListView;
    /**
     * Backing data for the adapter; after a successful load index 0 holds the own-room row and
     * index 1 the header row, and managed rooms follow from index 2.
     */
    private List<LiveModel> list = new ArrayList<LiveModel>();
    private TopicAdapter2 adapter2;

    private KJHttp kjh;
    private LinearLayout ll_net;
    /**
     * 1-based page of managed rooms; reset to 1 on refresh, raised by load-more and rolled back
     * when that page fails.
     */
    private int pageIndex = 1;
    /**
     * Page size for the managed-room query, also used to tell whether the first page came back
     * full.
     */
    private int pageCount = 4;

    private TextView text_toast2;
    /**
     * Cleared after the first non-empty page of managed rooms and never set again, so pull-to-load
     * is switched on at most once.
     */
    private boolean isFirst = true;//是否是第一次
    /**
     * Set only after the views and adapter exist, so lazyLoad cannot reach a null list view.
     */
    private boolean isPrepared;
    /**
     * Set on a 200 from the own-room query or when the server reports no room; after that lazyLoad
     * no longer starts a refresh.
     */
    private boolean mHasLoadedOnce;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for preferences, toasts, network checks and the adapter, all of which the HTTP
        // callbacks use later.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the tagged subscriber methods below receive
        // messages only between the two calls.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_live2, null);
            TextView my_money = (TextView) view.findViewById(R.id.top_title);
            text_toast2 = (TextView) view.findViewById(R.id.text_toast2);

            ll_net = (LinearLayout)view.findViewById(R.id.ll_net);
            // Tapping the no-network banner re-checks connectivity; loading restarts only through
            // lazyLoad, so a list that already loaded once is just shown again.
            ll_net.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!Utils.isNetworkAvailable(activity)){
                        ll_net.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    }else {
                        ll_net.setVisibility(View.GONE);
                        xListView.setVisibility(View.VISIBLE);
                        lazyLoad();
                    }
                }
            });
            my_money.setText("直播间");
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);

            xListView = (XListView) view.findViewById(R.id.xListView);
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
            xListView.setXListViewListener(this);

            HttpConfig config = new HttpConfig();
            // A cache time of 0 makes every request go to the server instead of returning a cached
            // reply.
            config.cacheTime = 0; // 缓存时间为0秒
            kjh = new KJHttp(config);
            adapter2 = new TopicAdapter2(activity, list);
            xListView.setAdapter(adapter2);
            isPrepared = true;

            // Without network the banner replaces the list, and nothing is requested until the
            // banner is tapped.
            if (!Utils.isNetworkAvailable(activity)){
                ll_net.setVisibility(View.VISIBLE);
                xListView.setVisibility(View.GONE);
            }else {
                ll_net.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);

                lazyLoad();
            }
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-down always restarts from page 1; a successful own-room reply clears the list, so
        // old rows are dropped before the new ones arrive.
        pageIndex = 1;
        getInitData();
    }
    /**
     * If a live id is stored, the own-room row is built from saved preference values and put at
     * index 0, then the saved managed rooms are appended after it.
     */
    private void initLocatData(){
        if(!TextUtils.isEmpty(SharedPreferenceUtil.getInstance(activity).getString("liveId", ""))){

            String urlStr = SharedPreferenceUtil.getInstance(activity).getString("my_live_headUrl", "");
            LiveModel liveModel = new LiveModel();
            liveModel.setHeaderBgUrl(urlStr);
            liveModel.setName(SharedPreferenceUtil.getInstance(activity).getString("my_live_name", ""));
            liveModel.setIntroduce(SharedPreferenceUtil.getInstance(activity).getString("my_live_introduce", ""));
            list.add(0, liveModel);

            initMymanagerLive();

        }
    }
    private void initMymanagerLive(){
       // Every stored row becomes a type-2 managed-room row appended to the list; with no stored
       // rows the adapter is not notified.
       List<MyManagerLive> temp = DataSupport.findAll(MyManagerLive.class);

        if(temp == null || temp.size() ==0){
            return;
        }
        for(int i =0;i<temp.size();i++){
            LiveModel liveModel = new LiveModel();
            liveModel.setLogo(temp.get(i).getLogo());
            liveModel.setId(temp.get(i).getLiveId());
            liveModel.setName(temp.get(i).getName());
            liveModel.setIntroduce(temp.get(i).getIntroduce());
            liveModel.setType(2);
            list.add(liveModel);
        }
        adapter2.notifyDataSetChanged();
    }

    private void getInitData() {
            // A stored live id skips the id lookup and goes straight to the own-room query; an
            // empty one asks the server first.
            if(TextUtils.isEmpty(SharedPreferenceUtil.getInstance(activity).getString("liveId", ""))){
                getLiveId();
            }else{
                getMyLive(0);
            }
    }

    /**
     * On a 200 with a live entity this stores the id and continues with getMyLive; with no entity
     * it builds the two top rows itself and jumps to getMyManager. Any other outcome stops the
     * refresh header here, since no later step will.
     */
    private void getLiveId(){
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", SharedPreferenceUtil.getInstance(activity).getString("qltoken", ""));
        // 获取当前用户的直播
        kjh.post(UriConfig.getCurrentId, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed lookup chains nothing further, so the refresh indicator must be closed
                // here.
                xListView.headerFinished();
                xListView.stopRefresh();
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.e("XX", "得到当前liveId:" + response);
                // A null parse result is handled below as an error.
                MakeLiveModel makeLiveModel = GsonUtil.getInstance().fromJson(response, MakeLiveModel.class);

                if(makeLiveModel != null){
                    if(makeLiveModel.getStatusCode().equals("200")){
                        MakeLive maLive = makeLiveModel.getLiveEntityView();
                        if(maLive != null){
                            if(!TextUtils.isEmpty(maLive.getId())){
                                SharedPreferenceUtil.getInstance(activity).setString("liveId", maLive.getId());

                            }

                            // Runs even when the returned id is empty, so the own-room query still
                            // happens; only the id is left unsaved.
                            getMyLive(0);
                        }else{
                            //没创建时
                            mHasLoadedOnce = true;
                            // Without a room the list becomes two placeholders, a blank type-0
                            // own-room row and the type-1 header, and managed rooms are appended
                            // after them.
                            list.clear();
                            LiveModel liveModel = new LiveModel();
                            liveModel.setType(0);
                            list.add(0, liveModel);

                            LiveModel liveModel2 = new LiveModel();
                            liveModel2.setType(1);
                            list.add(1, liveModel2);

                            adapter2.notifyDataSetChanged();
                            getMyManager();
                        }
                    }else{
                        xListView.headerFinished();
                        xListView.stopRefresh();
                        // A non-200 status ends the refresh and shows the server's message.
                        Toast.makeText(activity, makeLiveModel.getMsg(), 2000).show();
                    }
                }else{
                    xListView.headerFinished();
                    xListView.stopRefresh();
                    Toast.makeText(activity, "异常", 2000).show();
                }
            }
        });
    }
    /**
     * 查询当前用户创建的直播间
     */
    private void getMyLive(final int status) {
        // The creater role with pageSize 1 asks for a single own room on the current page.
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", SharedPreferenceUtil.getInstance(activity).getString("qltoken", ""));
        params.put("role", "creater");
        params.put("isFollow", "N");
        params.put("page", pageIndex);
        params.put("pageSize", 1);
        // 加载数据
        kjh.post(UriConfig.liveList, params, new HttpCallBack() {
            // Set by onSuccess on a 200; onFinish reads it to choose between chaining the
            // managed-room query and ending the refresh.
            private boolean succeeded;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {

                super.onFinish();
                // This check passes only after a 200 response has rebuilt the list. getMyManager
                // is chained only from here.
                if(succeeded && list.size() >= 1){
                    //我管理的直播
                    LiveModel liveModel = new LiveModel();
                    // The header goes at index 1, right after the own-room row that onSuccess
                    // placed at index 0.
                    liveModel.setType(1);
                    list.add(1, liveModel);
                    getMyManager();
                } else {
                    xListView.headerFinished();
                    xListView.stopRefresh();
                }

            }

            @SuppressLint("ShowToast")
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.e("XX", "我的直播间："+response);
                LiveListModel liveListModel = GsonUtil.getInstance().fromJson(response, LiveListModel.class);

                if(liveListModel != null){
                    if (liveListModel.getStatusCode().equals("200")) {
                        mHasLoadedOnce = true;
                        succeeded = true;
                        // The list is cleared only on a 200, so an error or expired-login reply
                        // leaves the previous rows on screen.
                        list.clear();
                        LiveModel liveModel = null;
                        List<LiveModel> myList = liveListModel.getCreateViews();
                        // With no own room a blank type-0 row still takes index 0, so the header
                        // and managed rooms keep their positions.
                        if(myList == null || myList.size() == 0){
                            liveModel = new LiveModel();
                            liveModel.setType(0);

                        }else{
                            liveModel = myList.get(0);
                            liveModel.setType(0);
                        }
                        list.add(0, liveModel);

                    }else if(liveListModel.getStatusCode().equals("110")){
                        // Status 110 means the login expired; the refresh header is still closed
                        // by onFinish because succeeded stays false.
                        Toast.makeText(activity, "登陆过期，请重新登陆！", 2000).show();
                        Utils.reLogin(activity);
                    }else{
                        Toast.makeText(activity, liveListModel.getMsg(), 2000).show();
                    }
                }else{
                    Toast.makeText(activity, "请求数据失败！", 2000).show();
                }
            }
        });
    }


    private void getMyManager() {
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", SharedPreferenceUtil.getInstance(activity).getString("qltoken", ""));
        params.put("role", "manager");
        params.put("isFollow", "N");
        params.put("page", pageIndex);
        params.put("pageSize", pageCount);
        // 加载数据
        kjh.post(UriConfig.liveList, params, new HttpCallBack() {
            // Set by onFailure so onFinish can undo the page increment made by onLoadMore.
            private boolean failed;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                failed = true;
            }

            @Override
            public void onFinish() {

                super.onFinish();
                // Page 1 comes from a pull-down refresh and later pages from load-more, so each
                // closes its own indicator.
                if (pageIndex == 1) {
                    xListView.headerFinished();
                    xListView.stopRefresh();

                } else {
                    xListView.stopLoadMore();
                }
                // Example: load-more raises pageIndex from 2 to 3 and the request fails; it drops
                // back to 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
                if (failed && pageIndex > 1) {
                    pageIndex--;
                }
            }

            @SuppressLint("ShowToast")
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.e("XX", "我管理的直播间："+response);
                LiveListModel liveListModel = GsonUtil.getInstance().fromJson(response, LiveListModel.class);

                if(liveListModel != null){
                    if (liveListModel.getStatusCode().equals("200")) {

                        List<LiveModel> manageViewList = liveListModel.getManageViews();
                        if (manageViewList != null && manageViewList.size() != 0) {

                            if (isFirst == false) {
                                xListView.stopLoadMore();
                            }

                            // Managed rooms are appended in server order as type 2, after the
                            // own-room and header rows.
                            for (int i = 0; i < manageViewList.size(); i++) {
                                manageViewList.get(i).setType(2);
                                list.add(manageViewList.get(i));
                            }
                            if (isFirst == true) {
                                // A full first page leaves the own-room row, the header and
                                // pageCount rooms, 1 + 1 + 4 = 6 rows; any other size leaves
                                // load-more off.
                                if (list.size() == pageCount + 2) {
                                    xListView.setPullLoadEnable(true);
                                }
                                isFirst = false;
                            }
                            adapter2.notifyDataSetChanged();
                        } else {
                            // Size 2 means only the own-room row and header exist, so a blank
                            // type-2 row stands in for managed rooms; otherwise a later page came
                            // back empty and the all-loaded notice shows.
                            if(list.size() == 2){
                                LiveModel liveModel = new LiveModel();
                                liveModel.setType(2);
                                list.add(liveModel);
                            }else{
                                text_toast2.setVisibility(View.VISIBLE);
                                text_toast2.setText("已加载所有数据");
                                // Hides the notice again after 3000 ms.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        text_toast2.setVisibility(View.GONE);
                                    }
                                }, 3000);
                                xListView.stopLoadMore();
                            }
                            adapter2.notifyDataSetChanged();
                        }
                    } else if (liveListModel.getStatusCode().equals("110")) {
                        Toast.makeText(activity, "登陆过期，请重新登陆！", 2000).show();
                        Utils.reLogin(activity);
                    } else {
                        // Error replies change no rows but still refresh the adapter before the
                        // toast.
                        adapter2.notifyDataSetChanged();
                        Toast.makeText(activity, "请求数据失败！", 2000).show();
                    }

                } else {
                    adapter2.notifyDataSetChanged();
                    Toast
                            .makeText(activity, "请求数据失败！", 2000).show();

                }

            }

        });
    }

    /**
     * Replaces all stored MyManagerLive rows with the first list entries counted from index 0, at
     * most four: a list of 6 saves entries 0 to 3, a list of 2 saves both.
     */
    protected void saveLocalData() {
        DataSupport.deleteAll(MyManagerLive.class);
        int count = list.size()>4?4:list.size();
        for(int i =0;i<count;i++){
            MyManagerLive myManagerLive = new MyManagerLive();
            myManagerLive.setLiveId(list.get(i).getId());
            myManagerLive.setIntroduce(list.get(i).getIntroduce());
            myManagerLive.setLogo(list.get(i).getLogo()+"");
            myManagerLive.setName(list.get(i).getName());
            myManagerLive.save();
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and getMyManager's onFinish lowers it again on
        // failure; new rows are appended and nothing is cleared.
        pageIndex++;
        getMyManager();
    }

    @Override
    public void onClick(View arg0) {
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Starts an automatic refresh only once the views exist, the fragment is visible and no
        // load has succeeded yet.
        if(isPrepared&&isVisible&&!mHasLoadedOnce){
            xListView.setAutoRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Subscriber(tag="update_my_live")
	private void updateMyLive(String liveModelStr){
		// The payload must be "url,name,introduce"; the introduce is all after the second comma, its
		// own commas included. Fewer than two commas throws ArrayIndexOutOfBoundsException.
		String []strs = liveModelStr.split(",", 3);
        LiveModel liveModel = new LiveModel();
        liveModel.setHeaderBgUrl(strs[0]);
        liveModel.setName(strs[1]);
        liveModel.setIntroduce(strs[2]);
        // The new row replaces the own-live row at the top. The other rows stay in the list.
        if (!list.isEmpty()) {
            list.set(0, liveModel);
        } else {
            list.add(0, liveModel);
        }
        adapter2.notifyDataSetChanged();
    }
    @Subscriber(tag="create_live")
    private void updateCreateLive(String liveModelStr){

        // The payload is not read; creating a room triggers a full automatic refresh, even after
        // an earlier load.
        xListView.setAutoRefreshing();
    }

}
