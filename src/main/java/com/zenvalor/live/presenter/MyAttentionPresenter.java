/*
 * Loads the user's followed list page by page and follows a live, reporting to AttentionListView.
 * Each loaded page can be reordered so that anchors come first, then a separator entry with id
 * "-1", then other users. groupByRole switches this on or off. The two calls share pageNum, which
 * a refresh resets to 1 and each successful page advances. attentionLive passes the caller's row
 * position and user id back on success so the view can update that row.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IAttentionApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByPageParams;
import com.zenvalor.live.presenter.view.AttentionListView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionPresenter extends BasePresenter<AttentionListView> {

    private IAttentionApis attentionApis;
    /**
     * Next page to request, 1-based. It advances only after a successful response, so a failed
     * load-more asks for the same page again.
     */
    private int pageNum = 1;
    private ILiveApis liveApis;
    /**
     * Defaults to true. The flag is read when each response arrives, so a change through
     * setGroupByRole affects pages that arrive afterwards.
     */
    private boolean groupByRole = true;

    public MyAttentionPresenter() {
        attentionApis = BaseRetrofitClient.getInstance().create(IAttentionApis.class);
        liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    public void setGroupByRole(boolean groupByRole) {
        this.groupByRole = groupByRole;
    }

    public void loadAttentionList(final boolean refresh) {
        if (refresh) {
            pageNum = 1;
        }
        // Pages hold 20 entries.
        ListByPageParams listByPageParams = new ListByPageParams(pageNum, 20);
        BaseParams<ListByPageParams> recommendParams = new BaseParams<>(listByPageParams);
        addSubscribe(attentionApis.getAttentionList(recommendParams)
                .compose(RxUtil.<AttentionModel>handleResult())
                .subscribe(new rx.functions.Action1<AttentionModel>() {
                    @Override
                    public void call(AttentionModel data) {
                        pageNum++;
                        List<AttentionModel.Entity> entitys = data.getEntitys();
                        // hasMore is false only when a page comes back empty. A full page of 20
                        // and a short page of 5 both report more.
                        boolean hasMore = entitys.size() != 0;
                        List<AttentionModel.Entity> showEntitys = entitys;
                        if (groupByRole) {
                            // Grouping works on this page alone. When a load-more page mixes both
                            // roles it carries its own separator, and its anchors follow the users
                            // of earlier pages in the view.
                            showEntitys = groupEntitiesByRole(entitys);
                        }
                        mViewRef.get().onAttentionListSuccess(showEntitys, refresh, hasMore);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // API errors on a refresh show the initial-failure state, and on a
                        // load-more they show the server message. Any other error is logged and
                        // showError receives null.
                        if (e instanceof ApiException) {
                            if (refresh) {
                                mViewRef.get().onInitFails();
                            } else {
                                mViewRef.get().showError(e.getMessage());
                            }
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                }));
    }

    /**
     * 按主播和普通用户分类，两组之间插入一个id为"-1"的分隔条目
     */
    private List<AttentionModel.Entity> groupEntitiesByRole(List<AttentionModel.Entity> entities) {
        // Reads each entity's role from its role entity. The creator and manager roles count as
        // anchors, and every other value, null included, counts as a user. Both groups keep their
        // input order.
        List<AttentionModel.Entity> showEntitys = new ArrayList<AttentionModel.Entity>();
        List<AttentionModel.Entity> anchorEntitys = new ArrayList<AttentionModel.Entity>();
        List<AttentionModel.Entity> userEntitys = new ArrayList<AttentionModel.Entity>();
        for (AttentionModel.Entity entity : entities) {
            String role = entity.getRoleEntity().getEntityRole();
            if (RoleUtils.LiveRoleCreater.equals(role) ||
                    RoleUtils.LiveRoleManager.equals(role)) {
                anchorEntitys.add(entity);
            } else {
                userEntitys.add(entity);
            }
        }
        showEntitys.addAll(anchorEntitys);
        // The separator is added only when both groups are non-empty. For example, 2 anchors and 3
        // users give 6 entries with the separator at index 2. 0 anchors and 3 users give just the
        // 3 users.
        if (anchorEntitys.size() > 0 && userEntitys.size() > 0) {
            // The separator is a new Entity with only its id set to "-1".
            AttentionModel.Entity entity = new AttentionModel.Entity();
            entity.setId("-1");
            showEntitys.add(entity);
        }
        showEntitys.addAll(userEntitys);
        return showEntitys;
    }

    public void attentionLive(String liveId, final String userId, final int position) {
        AttentionLiveParams attentionLiveParams = new AttentionLiveParams(liveId, userId);
        BaseParams<AttentionLiveParams> params = new BaseParams<>(attentionLiveParams);
        addSubscribe(liveApis.attentionLive(params)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object data) {
                        // Success hands back the same position and userId the caller passed in.
                        // The response body is not used.
                        mViewRef.get().onAttentionSuccess(position, userId);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // API errors show the server message. Other errors are logged and
                        // showError receives null.
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                }));
    }
}
