/*
 * Builds the recommended home feed as a list of ReginModel rows shown through NewHomePageAdapter
 * in a SuperRecyclerView. loadData first draws the JSON cached in Realm for the current user, then
 * requests fresh home data, redraws from it and writes that JSON back to Realm for the next
 * launch. setInitData turns the combined response, keyed by API path, into banner, zone, tab,
 * capsule, region and selection rows, rebuilding mData each time. Pull-to-refresh goes back
 * through loadData, load-more appends pages through loadSelectData, and both share the mPage
 * counter. The interest row is fetched separately after a network draw, and the mini-player
 * callback is registered only while the view exists.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorLogRefresh;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBaseListPlayerFragment;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.HomeRecommandModel_db;
import com.zenvalor.live.model.HomepageChangeModel;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.NetNewHomepageInit;
import com.zenvalor.live.model.NetNewHomepageXingQu;
import com.zenvalor.live.model.homepage.BannerNetModel;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.model.homepage.HomepageSortModel;
import com.zenvalor.live.model.homepage.NetHomepageSortModel;
import com.zenvalor.live.model.homepage.NetZoneMode;
import com.zenvalor.live.model.homepage.NewHomeItemBrifModel;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.model.homepage.ZoneModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.NewHomePageAdapter;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.widget.WrapContentLinearLayoutManager;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageFragment extends NewBaseListPlayerFragment {

	/**
	 * A page holding at least this many items means another page may exist, so load-more stays
	 * enabled.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int FREE_VIEWTYPE = 21;
	private static final int NEWS = 24;

    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;

    private static final String TAG = "NewHomeRecommand";
    private NewHomePageAdapter mAdapter;
    private HomepagePresenter mHomeFragmentPresenter = new HomepagePresenter();
	private LinearLayoutManager layoutManager;

	/**
	 * Asks the adapter to refresh its items when the fragment comes back; the null check covers a
	 * resume before setupView has created the adapter.
	 */
	@Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyItemForViewType();
        }
    }

	private Realm realm;
	/**
	 * Next page number for load-more: set to 2 after a first-page draw and raised by one after
	 * each appended page.
	 */
	private int mPage = 1;

    private List<ReginModel> mData = new ArrayList<>();

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_recommand;
    }

    @Override
    public void initRefreshAfter() {
        super.initRefreshAfter();
    }

    /**
     * Stops mini-mode playback that is still running when the fragment finishes.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (MinimalModeManager.getInstance().isPlaying()) {
            MinimalModeManager.getInstance().stop();
        }
    }

    @Override
    public void setupView(Bundle savedInstanceState, View view) {
		// realm must be set before loadData runs, because loadData queries it straight away for
		// the cached feed.
		realm = MyApplication.getRealm();
		mAdapter = new NewHomePageAdapter(mData, (QLActivity) getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setIsShowEmpty(true);

		layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter.setTagName("推荐");

        loadData(false, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with unRegister in onDestroyView, so the callback only touches
        // mAdapter while this view is alive.
        MinimalModeManager.getInstance().register(mPlayCallback);
    }

    @Override
    public void onDestroyView() {
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
        super.onDestroyView();
    }

    /**
     * The cached draw passes isCache true, so it never triggers the interest request; the network
     * result later rebuilds mData from scratch and replaces the cached rows.
     */
    public void loadData(boolean isMore, boolean isRefrsh) {
		final String userId = AccountManager.getUserId(activity);
		HomeRecommandModel_db model = realm.where(HomeRecommandModel_db.class).equalTo("userId", userId).findFirst();
		if (model != null && !TextUtils.isEmpty(model.getJson())) {
			setInitData(model.getJson(), isMore, true);
		}
		mHomeFragmentPresenter.loadHomeData(null, null).subscribe(new ResultSubscriber<Object>() {
			@Override
			public void onSuccess(Object groupDetailResult) {
				if (groupDetailResult != null) {
					try {
						// The response object is turned back into JSON so the same string can be
						// both parsed by setInitData and stored as the cache.
						final String json = GsonUtil.getGson().toJson(groupDetailResult);//主页初始化的json根据这个值生成（缓存本次获取数据）
						setInitData(json, isMore, false);
						try {
							// Runs off the UI thread: finds the user's row, or creates it with
							// userId as its key, and stores the latest JSON for the next loadData.
							realm.executeTransactionAsync(new Realm.Transaction() {
								      public void execute(Realm realm) {
									      HomeRecommandModel_db homeRecommandModel_db = realm.where(HomeRecommandModel_db.class).equalTo("userId", userId).findFirst();
									      if (homeRecommandModel_db == null) {
										      homeRecommandModel_db = realm.createObject(HomeRecommandModel_db.class, userId);
									      }
									      homeRecommandModel_db.setJson(json);
								      }
							      }
							);
						} catch (Exception e) {
							realm.cancelTransaction();
						}
					} catch (Exception e) {
						// Any parsing failure inside setInitData ends here; the spinner is hidden
						// and whatever rows mData already holds are redrawn.
						e.printStackTrace();
						mRecyclerView.hideProgress();
						mAdapter.notifyDataSetChanged();
					}

				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}

	/**
	 * allData maps each API path to that endpoint's JSON response, and each part's rows come from
	 * its "data" field. Rows always start with zone_list and home_tab, with a banner before them
	 * only when banner data parses, then the init regions, then an optional separator and the
	 * selection rows.
	 */
	private void setInitData(String json, boolean isMore, boolean isCache) {

		HashMap<String, String> allData = GsonUtil.createObj(json);
		mData.clear();
		HashMap<String, String> bannerTemp = GsonUtil.createObj(allData.get("/v1/live/center/banners"));
		if (bannerTemp != null) {
			String bannerData = bannerTemp.get("data");
			if (!TextUtils.isEmpty(bannerData)) {
				BannerNetModel bannerNetModel = GsonUtil.getInstance().fromJson(bannerData, BannerNetModel.class);
				if (bannerNetModel != null) {
					ReginModel bannerRegin = new ReginModel();
					bannerRegin.setType("banner");
					bannerRegin.setBanners(bannerNetModel.getBanners());
					mData.add(bannerRegin);
				}
			}
		}
		ReginModel zoneRegin = new ReginModel();
		zoneRegin.setType("zone_list");
		mData.add(zoneRegin);
		ReginModel homeRegin = new ReginModel();
		homeRegin.setType("home_tab");
		mData.add(homeRegin);

		//-----------------------------------初始化部分
		HashMap<String, String> initTempbase = GsonUtil.createObj(allData.get("/v1/indexRegion/init"));
		String initString = initTempbase.get("data");
		NetNewHomepageInit newHomepageInit = GsonUtil.getInstance().fromJson(initString, NetNewHomepageInit.class);
		List<ReginModel<HomepageCourseModel>> reginData = mHomeFragmentPresenter.buildRegions(newHomepageInit);
		mData.addAll(reginData);
		//-------------------------------------专辑星球
		HashMap<String, String> zoneTempBase = GsonUtil.createObj(allData.get("/v1/live/center/specialZone"));
		String zoneString = zoneTempBase.get("data");
		NetZoneMode zoneNetModel = GsonUtil.getInstance().fromJson(zoneString, NetZoneMode.class);
		List<ZoneModel> zoneData = zoneNetModel.getZoneList();
		//--------------------------------------首页推荐标签
		HashMap<String, String> sortTempBase = GsonUtil.createObj(allData.get("/v2/live/center/home-tag"));
		String soryString = sortTempBase.get("data");
		NetHomepageSortModel sortModel = GsonUtil.getInstance().fromJson(soryString, NetHomepageSortModel.class);
		// Stays an empty list when the tag response parses to null, so the home_tab row never gets
		// null courses from this path.
		List<HomepageSortModel> sortList = new ArrayList<>();;
		if (sortModel != null) {
			sortList = sortModel.getDataList();
		}
		// index records where zone_list sits, and the loop stops at home_tab. With a banner,
		// zone_list is at 1 and the capsule goes in at 2; without one, zone_list is at 0 and the
		// capsule goes in at 1, so it always lands between zone_list and home_tab.
		int index = 0;
		for (ReginModel temp : mData) {
			if (TextUtils.equals(temp.getType(), "zone_list")) {
				temp.setCourses(zoneData);
				index = mData.indexOf(temp);
			} else if (TextUtils.equals(temp.getType(), "home_tab")) {
				temp.setCourses(sortList);
				break;
			}
		}
		//特定专辑数据
		ReginModel jiaonnagRegin = new ReginModel();
		if (zoneNetModel.getCapsuleIcon() != null) {
			List<ZoneModel> courseModelList = new ArrayList<>();
			courseModelList.add(zoneNetModel.getCapsuleIcon());
			jiaonnagRegin.setCourses(courseModelList);
			jiaonnagRegin.setType("jiaonang");
			mData.add(index + 1, jiaonnagRegin);
		}
		//-----------------------------------初始化星球
		HashMap<String, String> selectTempBase = GsonUtil.createObj(allData.get("/v1/live/center/index-recommend"));
		String selectString = selectTempBase.get("data");
		NewHomeItemBrifModel homeItemModel = GsonUtil.getInstance().fromJson(selectString, NewHomeItemBrifModel.class);

		List<ReginModel<HomePageItemModel>> regionList = mHomeFragmentPresenter.buildSelectRegions(1, homeItemModel.getDataList());
		// Example: 20 selection items gives setHasMore(true); 19 gives false and load-more stops.
		if (homeItemModel.getDataList().size() >= PAGE_SIZE) {
			mRecyclerView.setHasMore(true);
		} else {
			mRecyclerView.setHasMore(false);
		}
		// A first draw resets the counter to 2, so the next load-more asks for page 2.
		if (!isMore) {
			mPage = 2;
		} else {
			mPage++;
		}

		// The separator is added only before the first page of selection rows, and only when that
		// page has any.
		if (regionList.size() > 0 && !isMore) {
			ReginModel separatePage = new ReginModel();
			separatePage.setType("separate");
			mData.add(separatePage);
		}
		mData.addAll(regionList);
		mAdapter.notifyDataSetChanged();
		// The interest list is fetched only after a network draw, and only when a "title_xingqu"
		// row exists to anchor it.
		if (!isCache) {
			for (ReginModel temp : mData) {
				if (TextUtils.equals(temp.getType(), "title_xingqu")) {
					loadXingquData();
					break;
				}
			}
		}
		mRecyclerView.hideProgress();
	}

	/**
	 * Asks for page 1 unless isMore, then for mPage. Results are appended to mData without
	 * clearing it, so the page counter and the hasMore rule match setInitData.
	 */
	private void loadSelectData(boolean isMore, boolean isRefresh) {
		int page = 1;
		if (isMore) {
			page = mPage;
		}

		mHomeFragmentPresenter.loadHomeListSync(page, "0").subscribe(new ResultSubscriber<List<ReginModel<HomePageItemModel>>>() {
			@Override
			public void onSuccess(List<ReginModel<HomePageItemModel>> resultList) {

				// Same rule as in setInitData: a full page of 20 or more keeps load-more on.
				if (resultList.size() >= PAGE_SIZE) {
					mRecyclerView.setHasMore(true);
				} else {
					mRecyclerView.setHasMore(false);
				}
				if (!isMore) {
					mPage = 2;
				} else {
					mPage++;
				}

				if (resultList.size() > 0 && !isMore) {
					ReginModel separatePage = new ReginModel();
					separatePage.setType("separate");
					mData.add(separatePage);
				}

				mData.addAll(resultList);
				mAdapter.notifyDataSetChanged();
			}


			@Override
			public void onFailure(Throwable e) {
				// On failure the spinner is hidden and mPage is left unchanged, so the next
				// load-more asks for the same page again.
				super.onFailure(e);
				mRecyclerView.hideProgress();
				mAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * An empty or missing interest list removes the first "title_xingqu" row. Otherwise a new
	 * "interest" row is inserted right after that title row. The break stops after the first
	 * match, so a later title row is never touched.
	 */
	private void loadXingquData() {
		mHomeFragmentPresenter.getXingQuList().subscribe(new ResultSubscriber<NetNewHomepageXingQu>() {
			@Override
			public void onSuccess(NetNewHomepageXingQu homepageXingQu) {

				List<HomepageChangeModel> xingquList = homepageXingQu.getCourses();
				if (xingquList == null || xingquList.size() == 0) {
					for (int i = 0; i < mData.size(); i++) {
						if (TextUtils.equals(mData.get(i).getType(), "title_xingqu")) {
							mData.remove(i);
							break;
						}
					}
					mAdapter.notifyDataSetChanged();

				} else {
					ReginModel xingQuModel = new ReginModel();
					xingQuModel.setCourses(xingquList);
					xingQuModel.setName(homepageXingQu.getName());
					xingQuModel.setType("interest");

					for (int i = 0; i < mData.size(); i++) {
						if (TextUtils.equals(mData.get(i).getType(), "title_xingqu")) {
							mData.add(i + 1, xingQuModel);
							break;
						}
					}
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				e.printStackTrace();
			}
		});
	}

	private void loadZoneData() {
		mHomeFragmentPresenter.getZones().subscribe(new ResultSubscriber<NetZoneMode>() {
			@Override
			public void onSuccess(NetZoneMode zoneModes) {

				List<ZoneModel> zoneList = zoneModes.getZoneList();

				for (ReginModel temp : mData) {
					if (TextUtils.equals(temp.getType(), "zone_list")) {
						temp.setCourses(zoneList);
						int index = mData.indexOf(temp);
						ReginModel jiaonnagRegin = new ReginModel();
						if (zoneModes.getCapsuleIcon() != null) {
							List<ZoneModel> courseModelList = new ArrayList<>();
							courseModelList.add(zoneModes.getCapsuleIcon());
							jiaonnagRegin.setCourses(courseModelList);
							jiaonnagRegin.setType("jiaonang");
							mData.add(index + 1, jiaonnagRegin);
						}
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				mRecyclerView.hideProgress();
			}

		});
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
		return mRecyclerView;
	}

	/**
	 * Pull-to-refresh redraws from the cache and then from the network, resetting paging to page
	 * 2.
	 */
	@BehaviorLogRefresh
	@Override
    public void onRefresh() {
		loadData(false, false);
	}

	/**
	 * The scroll arguments are ignored; the next page always comes from mPage.
	 */
	@Override
	public void onMoreAsked(int i, int i1, int i2) {
		loadSelectData(true, false);
	}

    // ==========自动播放处理---head
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {
        @Override
        public void onPlayingStateChange() {
            // On any playback state change the loading dialog is hidden and every item is redrawn;
            // the null check covers a change that arrives before setupView.
            hideLoadingDialog();
            if (null != mAdapter) {
                mAdapter.notifyDataAll();
            }
        }
    };
    // ==========自动播放处理---foot
}
