/*
 * Loads the user's lives from the live-list API 50 at a time and flattens them into one row list
 * for a live-switching screen, with header rows and item rows. Each call requests the current
 * page. On success the page advances, the lives are split by role into created and managed groups,
 * header rows are added where needed, and the accumulated list goes to the view with a has-more
 * flag. The page counter and the row list carry over between calls, so a refresh resets the page
 * and clears the rows. API errors show their message, and other errors are logged and shown as an
 * error with no text.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.SwitchoverLiveInfo;
import com.zenvalor.live.model.switchover.LiveBean;
import com.zenvalor.live.model.switchover.LiveListBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.LiveListParams;
import com.zenvalor.live.presenter.view.SwitchoverLiveView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchoverLivePresenter extends BasePresenter<SwitchoverLiveView> {


    /**
     * Next page to request. It starts at 1, is reset by a refresh and only advances after a
     * successful response.
     */
    private int page = 1;
    /**
     * Rows accumulated across pages. The same list instance is handed to the view each time.
     */
    private List<SwitchoverLiveInfo> liveInfos = new ArrayList<>();
    /**
     * True when the last page came back full (50 items), so another page may exist.
     */
    private boolean hasMore = true;
    private ILiveApis liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);

    public void loadLiveList(final Boolean refresh) {
        // A refresh restarts at page 1. The old rows are only cleared once the response arrives,
        // so the view keeps its current list while the request is running.
        if( refresh ){
            page = 1;
        }
        LiveListParams liveListParams = new LiveListParams( page, 50 );
        BaseParams<LiveListParams> params = new BaseParams<>( liveListParams );
        addSubscribe( liveApis.getLiveList( params ).compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<LiveListBean>() {
            @Override
            public void call(LiveListBean liveListBean) {
                handleLiveList( liveListBean );
            }

            private void handleLiveList(LiveListBean liveListBean) {
                // Advanced before the rows are built, so the next non-refresh call asks for the
                // following page.
                page++;
                List<LiveBean> list = liveListBean.getLives();
                List<LiveBean> createList = new ArrayList<>();
                List<LiveBean> manageList = new ArrayList<>();
                if ( list != null && list.size() > 0) {
                    for( LiveBean item : list ){
                        // Only the roles "creater" and "manager" are kept; lives with any other
                        // role produce no row.
                        String role = item.getRoleEntity().getEntityRole();
                        if("creater".equals(role)){
                            createList.add( item );
                        }else if("manager".equals(role)){
                            manageList.add( item );
                        }
                    }
                }
                if( refresh ){
                    liveInfos.clear();
                }
                // A header for the created group is only added when no rows exist yet, which is
                // after a refresh or on the first load.
                boolean firstPage = liveInfos.isEmpty();
                // 我创建的直播
                if( createList.size() == 0 ){
                    // With no created lives on the first page, a type 2 row stands in place of the
                    // type 1 header.
                    if( firstPage ){
                        SwitchoverLiveInfo model = new SwitchoverLiveInfo();
                        model.type = 2;
                        liveInfos.add( model );
                    }
                }else{
                    if( firstPage ){
                        SwitchoverLiveInfo model = new SwitchoverLiveInfo();
                        model.type = 1;
                        liveInfos.add( model );
                    }
                    for( LiveBean item : createList ){
                        SwitchoverLiveInfo child = new SwitchoverLiveInfo();
                        child.type = 4;
                        child.data = item;
                        liveInfos.add( child );
                    }
                }
                // Example: 50 returned lives give true and 49 give false. A null list gives false.
                hasMore = list != null && list.size() >= 50;
                // 我管理的直播
                if( manageList.size() > 0 ){
                    // The managed header (type 3) is added once, however many pages contain
                    // managed lives; later pages only append type 4 item rows.
                    if( !hasRowOfType( 3 ) ){
                        SwitchoverLiveInfo model = new SwitchoverLiveInfo();
                        model.type = 3;
                        liveInfos.add( model );
                    }
                    for( LiveBean item : manageList ){
                        SwitchoverLiveInfo child = new SwitchoverLiveInfo();
                        child.type = 4;
                        child.data = item;
                        liveInfos.add( child );
                    }
                }
                // The full accumulated list is passed, not just this page's rows.
                mViewRef.get().onLiveList( liveInfos, hasMore );
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError( throwable );
            }

            private void handleLoadError(Throwable throwable) {

                // ApiException messages come from the server and are shown as they are. Any other
                // failure is logged and the view gets a null message.
                if(throwable instanceof ApiException) {
                    mViewRef.get().showError(throwable.getMessage());
                } else {
                    LogUtil.e("",throwable.getMessage());
                    mViewRef.get().showError(null);
                }

            }
        } ) );
    }

    /**
     * Linear scan of the accumulated rows for any row with the given type code.
     */
    private boolean hasRowOfType(int type) {
        for( SwitchoverLiveInfo info : liveInfos ){
            if( info.type == type ){
                return true;
            }
        }
        return false;
    }
}
