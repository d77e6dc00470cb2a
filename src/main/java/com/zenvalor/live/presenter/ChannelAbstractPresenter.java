/*
 * Loads and edits a channel's profile entries through IChannelApis and reports results to
 * ChannelAbstractView. loadProfiles and removeProfile each send one request wrapped in BaseParams,
 * pass it through RxUtil.handleResult and register the subscription with addSubscribe.
 * getFilePathFromUri resolves a content Uri to a file path through the content resolver.
 * buildProfileParams turns a list of ChannelAbstractInfo into ordered ProfilesParams for
 * saveAbstract.
 */
package com.zenvalor.live.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.channel.ChannelAbstractInfo;
import com.zenvalor.live.model.channel.ChannelProfileModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelAbstractParams;
import com.zenvalor.live.net.params.ChannelRemoveProfileParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.ProfilesParams;
import com.zenvalor.live.presenter.view.ChannelAbstractView;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ChannelAbstractPresenter extends BasePresenter<ChannelAbstractView> {

    private IChannelApis channelApis;

    public ChannelAbstractPresenter(){
        channelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    }

    /**
     * Any failure, API or network, ends in onChannelAbstractFail with no message.
     */
    public void loadProfiles(String channelId) {
        InfoByChannelParams infoByChannelParams = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(infoByChannelParams);
        addSubscribe(channelApis.getProfiles(baseParams).compose(RxUtil.<ChannelProfileModel>handleResult()).subscribe(new Action1<ChannelProfileModel>() {
            @Override
            public void call(ChannelProfileModel channelProfileModel) {
                mViewRef.get().onChannelAbstractSuccess(channelProfileModel);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mViewRef.get().onChannelAbstractFail();
            }
        }));
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query returns no cursor
     * or no rows; selection and selectionArgs are passed straight to the query.
     */
    public String getFilePathFromUri(Context context, Uri uri, String selection, String[] selectionArgs){
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        String filePath;
        try {
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
            if(null == cursor){
                return null;
            }
            if(cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column, instead of returning -1.
                int id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(id);
            }else{
                return null;
            }
        } finally {
            if(null != cursor){
                cursor.close();
            }
        }
        return filePath;
    }

    public void saveAbstract(List<ChannelAbstractInfo> imageInfoList, String channelId) {
        ChannelAbstractParams channelAbstractParams = new ChannelAbstractParams(channelId, buildProfileParams(imageInfoList), "image");
        BaseParams<ChannelAbstractParams> baseParams = new BaseParams<>(channelAbstractParams);
    }

    /**
     * profileId is final so the success callback can hand the same id back to the view, letting it
     * drop that entry.
     */
    public void removeProfile(final String profileId) {
        ChannelRemoveProfileParams removeProfileParams = new ChannelRemoveProfileParams(profileId);
        final BaseParams<ChannelRemoveProfileParams> baseParams = new BaseParams<>(removeProfileParams);
        addSubscribe(channelApis.removeProfile(baseParams).compose(RxUtil.<Object>handleResult()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mViewRef.get().onRemoveSuccess(profileId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // ApiException messages reach the view; other failures pass null to showError.
                if(throwable instanceof ApiException){
                    mViewRef.get().showError(throwable.getMessage());
                }else{
                    mViewRef.get().showError(null);
                }
            }
        }));
    }

    /**
     * A null input yields an empty list rather than null.
     */
    private List<ProfilesParams> buildProfileParams(List<ChannelAbstractInfo> imageInfoList) {
        List<ProfilesParams> profilesParamsList = new ArrayList<>();
        ProfilesParams profilesParams = null;
        if (null != imageInfoList){
            for(int i=0; i <imageInfoList.size(); i++){
                ChannelAbstractInfo channelAbstractInfo = imageInfoList.get(i);
                profilesParams = new ProfilesParams();
                profilesParams.setMsg(channelAbstractInfo.getMsg());
                profilesParams.setId(channelAbstractInfo.getId());
                profilesParams.setUrl(channelAbstractInfo.getUrl());
                // sortNum is the 1-based position in the input list, so three items get 1, 2 and 3
                // whatever their ids.
                profilesParams.setSortNum(i+1);
                profilesParamsList.add(profilesParams);
            }
        }
        return profilesParamsList;
    }

}
