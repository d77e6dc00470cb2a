/*
 * Fetches mentor tags and course lists, checks authorization status and submits selected courses
 * through one IMasterApis proxy. Three of the four request bodies are inner classes declared at
 * the end of this file. Each method builds one, wraps it in BaseParams and composes
 * RxUtil.handleResult. Because those classes are non-static inner classes, they can only be
 * instantiated through a MasterApisImpl instance, as the methods here do.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.MasterClassBean;
import com.zenvalor.live.model.MasterClassPostBean;
import com.zenvalor.live.model.MasterTabBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IMasterApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class MasterApisImpl {
    private IMasterApis mApis = BaseRetrofitClient.getInstance().create(IMasterApis.class);

    /**
     * 获取导师标签
     */
    public Observable<MasterTabBean> getQualityTag() {
        BaseParams<NoDataParams> params = new BaseParams<>(new NoDataParams());
        return mApis.getQualityTag(params).compose(RxUtil.<MasterTabBean>handleResult());
    }

    /**
     * 获取导课列表
     */
    public Observable<MasterClassBean> getQualityCourse(String tagId, int pageIndex, int pageSize) {
        // pageIndex and pageSize are not sent flat: MasterClassParams nests them in a PageParams
        // next to tagId.
        MasterClassParams selectParams = new MasterClassParams(tagId, pageIndex, pageSize);
        BaseParams<MasterClassParams> params = new BaseParams<>(selectParams);
        return mApis.getQualityCourse(params).compose(RxUtil.<MasterClassBean>handleResult());
    }

    /**
     * 查询授权状态
     */
    public Observable<MasterClassBean> isAuth(String businessId,String businessType) {
        MasterIsAuthParams masterIsAuthParams = new MasterIsAuthParams(businessId,businessType);
        BaseParams<MasterIsAuthParams> params = new BaseParams<>(masterIsAuthParams);
        // The status reply is typed as MasterClassBean, the same model the course list uses.
        return mApis.isAuth(params).compose(RxUtil.<MasterClassBean>handleResult());
    }

    /**
     * 选择导课
     */
    public Observable<Object> selectCourse(List<MasterClassPostBean> postBean) {
        MasterSelectCourseParams selectParams = new MasterSelectCourseParams(postBean);
        BaseParams<MasterSelectCourseParams> params = new BaseParams<>(selectParams);
        // The whole list is sent in one request, and handleResult is inferred as Object from the
        // return type.
        return mApis.selectCourse(params).compose(RxUtil.handleResult());
    }

    /**
     * Request body for getQualityCourse. It holds only the tag id and the nested paging object.
     */
    public class MasterClassParams {
        private String tagId;
        private PageParams page;

        public MasterClassParams(String tagId,int pageIndex,int pageSize) {
            this.page = new PageParams(pageIndex,pageSize);
            this.tagId = tagId;
        }
    }

    /**
     * Request body for isAuth. Its constructor takes businessId first and then businessType, the
     * reverse of the field order.
     */
    public class MasterIsAuthParams {
        private String businessType;
        private String businessId;

        public MasterIsAuthParams(String businessId, String businessType) {
            this.businessId = businessId;
            this.businessType = businessType;
        }
    }
    /**
     * Request body for selectCourse. It keeps the caller's list reference rather than a copy.
     */
    public class MasterSelectCourseParams{

        public MasterSelectCourseParams(List<MasterClassPostBean> courseList) {
            this.courseList = courseList;
        }

        private List<MasterClassPostBean> courseList;
    }
}
