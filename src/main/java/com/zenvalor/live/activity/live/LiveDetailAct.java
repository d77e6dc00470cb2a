/*
 * Shows one live room: its header (name, introduction, logo, background), the current planned or
 * running topic, and a paged list of earlier topics. The server info request runs first, and its
 * onFinish starts the topic request, so the two never overlap on first load. Both requests share
 * one KJHttp instance, and the topic list is the same List object that TopicAdapter reads. The
 * first page of topics decides whether the current-topic card or the "make topic" button is shown.
 * Child screens are opened for a result, and onActivityResult patches this state without
 * refetching.
 */
package com.zenvalor.live.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.PersonDetailActivity;
import com.zenvalor.live.activity.make.MakeTopicActivity;
import com.zenvalor.live.activity.manager.ManagerPersonAct;
import com.zenvalor.live.adapter.TopicAdapter;
import com.zenvalor.live.adapter.TopicHeadAdapter;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.live.MyLiveModel;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.model.topic.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.utils.ImageLoadOptions;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.HorizontalListView2;
import com.zenvalor.live.widget.ProgressWheel;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.widget.xlist.XScrollListView;
import com.zenvalor.live.widget.xlist.XScrollListView.IXSListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class LiveDetailAct extends BasicActivity implements OnClickListener, IXSListViewListener {

	private TopicAdapter adapter;

	private XScrollListView xListView;

	private KJHttp kjh;

	/**
	 * 1-based page index sent to topicList; onLoadMore raises it before each request.
	 */
	private int page = 1;
	/**
	 * Page size sent as pageSize, so each request asks for at most 4 topics.
	 */
	private int pageCount = 4;
	
	/**
	 * Topic shown in the current-topic card, taken from page 1; null means the "make topic" button
	 * is shown instead.
	 */
	private TopicModel modeling;
	
	private CircleImageView head_my_live;
	private TextView text_comment;
	private TextView text_view;
	private TextView live_name;
	private TextView ms;
	private TextView sm;
	private HorizontalListView2 my_living_hlvCustomList;
	private RelativeLayout rl_my_living;
	private ProgressWheel progress1;
	private String name;
	private String introduce;
	private String headUrl;
	private AQuery aq;
	private LinearLayout ll_make_live;
	private TextView my_living_ms;
	private TextView text_toast;
	private View include_living_topic_history;
	private String liveId;
	private String liveName;
	private String liveLogo;
	private ImageView image_live;
	/**
	 * Reward settings from getById, passed to FenChengAct and replaced by its result; empty until
	 * the info request succeeds.
	 */
	private String businessOpProfit = "";
	private String rewardEnable = "";
	private View include_ds;
	private View include_yaoqing;
	/**
	 * Request codes for the child screens; onActivityResult tells the three results apart by these
	 * values.
	 */
	private static final int NEW_TOPIC = 18;
	private static final int NEW_TOPIC_DELETE = 19;
	private static final int NEW_OPEN = 20;
	private String qrCode;
	private View include_living_topic;
	/**
	 * One-shot guard for the invite-head list's touch listener, re-armed in setupView and onResume
	 * so a single gesture opens only one detail screen.
	 */
	private boolean isTrue;
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.act_live_detail);
		
		// index 1 means the name, introduction and local head path come from the extras and liveId
		// comes from preferences; any other value takes liveId and liveName from the extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getInt("index", 0) == 1) {
			name = bundle.getString("name");
			introduce = bundle.getString("introduce");
			headUrl = bundle.getString("headUrl");
			liveId = SharedPreferenceUtil.getInstance(getApplicationContext()).getString("liveId", "");
			liveName = name;
		} else {
			liveId = getIntent().getExtras().getString("liveId");
			liveName = getIntent().getExtras().getString("liveName");
		}
		new TopBar(this, liveName);
		
		// Zero cache time applies to every request from this KJHttp instance, including the ones
		// TopicAdapter makes with it.
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		kjh = new KJHttp(config);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isTrue = true;
	}
	
	@Override
	protected void getData() {
		super.getData();
		HttpParams params = new HttpParams();
		// The session token comes from preferences; an empty string is sent when none is stored.
		params.put("QLTOKEN", SharedPreferenceUtil.getInstance(getApplicationContext()).getString("qltoken", ""));
		params.put("liveId", liveId);
		kjh.post(UriConfig.getById, params, new HttpCallBack() {
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progress1.setVisibility(View.GONE);
				destroyDialog();
			}

			// The topic request is chained here rather than in onSuccess, so it follows this
			// call's completion, not its success.
			public void onFinish() {
				super.onFinish();
				getHistoryTopic();
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("XX", "获取直播间信息：" + t);
				MyLiveModel model = GsonUtil.getInstance().fromJson(t, MyLiveModel.class);
				if (model != null) {
					if (model.getStatusCode().equals("200")) {
						LiveModel liveModel = model.getLiveEntityView();
						businessOpProfit = model.getBusinessOpProfit();
						rewardEnable = model.getRewardEnable();
						// Only "N" shows the reward prompt, and only while the living_ds
						// preference does not record that it was dismissed.
						if (rewardEnable.equals("N") && !SharedPreferenceUtil.getInstance(getApplicationContext()).getString("living_ds", "").equals("1")) {
							include_ds.setVisibility(View.VISIBLE);
						} else {
							include_ds.setVisibility(View.GONE);
						}
						if (liveModel != null) {
							live_name.setText(liveModel.getName());
							qrCode = liveModel.getQrCode();
							ms.setText(liveModel.getIntroduce());
							// A logo that is empty or the literal text "null" counts as missing;
							// liveLogo is then "" and that is what the manager screen receives.
							if (!TextUtils.isEmpty(liveModel.getLogo()) && !liveModel.getLogo().equals("null")) {
								ImageLoader.getInstance().displayImage(liveModel.getLogo(), head_my_live,
										ImageLoadOptions.getOptions(), animateFirstListener);
								liveLogo = liveModel.getLogo();
							} else {
								head_my_live.setImageResource(R.drawable.icon_head);
								liveLogo = "";
							}
							if (TextUtils.isEmpty(liveModel.getHeaderBgUrl())) {
								image_live.setImageResource(R.drawable.my_live_bg);
							} else {
								ImageLoader.getInstance().displayImage(liveModel.getHeaderBgUrl(), image_live,
										ImageLoadOptions.getOptions(), animateFirstListener);
							}
						} else {
							showToast("直播间信息获取失败");
						}
					} else {
						showToast("直播间信息获取失败");
					}
				} else {
					showToast("直播间信息获取失败");
				}
			}
		});
	}

	/**
	 * Fills the header from cached my_live_* preferences, but only when a liveId is stored; the
	 * logo is loaded only if a cached URL exists.
	 */
	private void initLocalData() {
		if (!TextUtils.isEmpty(SharedPreferenceUtil.getInstance(getApplicationContext()).getString("liveId", ""))) {
			if (!TextUtils.isEmpty(SharedPreferenceUtil.getInstance(getApplicationContext()).getString("my_live_headUrl", ""))) {
				ImageLoader.getInstance().displayImage(SharedPreferenceUtil.getInstance(getApplicationContext()).getString("my_live_headUrl", ""), head_my_live,
						ImageLoadOptions.getOptions(), animateFirstListener);
			}
			live_name.setText(SharedPreferenceUtil.getInstance(getApplicationContext()).getString("my_live_name","" ));
			ms.setText(SharedPreferenceUtil.getInstance(getApplicationContext()).getString("my_live_introduce", ""));
		}
	}
	
	/**
	 * Loads one page of topics for liveId; page and pageCount must be set before calling, and the
	 * results go into topicList.
	 */
	protected void getHistoryTopic() {
		HttpParams params = new HttpParams();
		params.put("QLTOKEN", SharedPreferenceUtil.getInstance(getApplicationContext()).getString("qltoken", ""));
		params.put("liveId", liveId);
		params.put("page", page);
		params.put("pageSize", pageCount);
		kjh.post(UriConfig.topicList, params, new HttpCallBack() {
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// A failed load-more rolls page back so the next pull asks for the same page
				// again; e.g. a failed request for page 3 leaves page at 2. A failed first page is
				// left at 1.
				if (page != 1) {
					page--;
					xListView.stopLoadMore();
				}
			}

			public void onFinish() {
				super.onFinish();
				// Runs after every outcome, so the history section and the main layout only become
				// visible, and the spinner only goes away, once this request has completed.
				if (topicList.size() == 0) {
					include_living_topic_history.setVisibility(View.GONE);
				} else {
					include_living_topic_history.setVisibility(View.VISIBLE);
				}
				ll_all.setVisibility(View.VISIBLE);
				progress1.setVisibility(View.GONE);
				destroyDialog();
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("XX", "获取直播间话题列表：" + t);
				TopicListModel topicListModel = GsonUtil.getInstance().fromJson(t, TopicListModel.class);
				if (topicListModel != null) {
					if (topicListModel.getStatusCode().equals("200")) {
						List<TopicModel> list = topicListModel.getLiveTopicViews();
						if (list == null || list.size() == 0) {
							// An empty first page still calls initMyLiving, so the "make topic"
							// button is shown.
							if (page == 1) {
								initMyLiving();
							} else {
								// An empty later page keeps page at its raised value, so after an
								// empty page 3 the next pull asks for page 4; the notice hides
								// after 3000 ms.
								text_toast.setVisibility(View.VISIBLE);
								text_toast.setText("已加载完所有话题");
								xListView.stopLoadMore();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										text_toast.setVisibility(View.GONE);
									}
								}, 3000);
							}
						} else {
							if (page == 1) {
								// Only page 1 replaces the list; later pages append to it.
								topicList.clear();
							}
							topicList.addAll(list);
							if (page == 1) {
								// The first planned or running topic is shown on its own, not in the history list
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getStatus().equals("plan") || list.get(i).getStatus().equals("beginning")) {
										modeling = list.get(i);
										topicList.remove(modeling);
										break;
									}
								}
								initMyLiving();
							}
							initHistory();
						}
					} else if (topicListModel.getStatusCode().equals("110")) {
						showToast("登陆失效，请重新登陆");
						Utils.reLogin(LiveDetailAct.this);
					} else {
						showToast(topicListModel.getMsg()+"");
						initMyLiving();
					}
				} else {
					showToast("数据加载失败！");
					initMyLiving();
				}
			}
		});
	}

	/**
	 * The adapter already holds topicList, so notifying it is enough to redraw; load-more is
	 * stopped only for pages after the first.
	 */
	protected void initHistory() {
		adapter.notifyDataSetChanged();
		if (page != 1) {
			xListView.stopLoadMore();
		}
	}

	/**
	 * Sends a manage request to topicMg with empty topicId and type. Status 200 or 205 shows the
	 * success toast, and any other code shows the failure toast. A response that does not parse
	 * shows no toast, though the spinner is still hidden in onFinish.
	 */
	private void deleteTopic() {
		HttpParams params = new HttpParams();
		params.put("QLTOKEN", SharedPreferenceUtil.getInstance(getApplicationContext()).getString("qltoken", ""));
		params.put("liveId", liveId);
		params.put("topicId", "");
		params.put("type", "");
		kjh.post(UriConfig.topicMg, params, new HttpCallBack() {
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			public void onFinish() {
				super.onFinish();
				progress1.setVisibility(View.GONE);
				destroyDialog();
			}

			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("XX", "管理话题：" + t);
				BaseModel topicListModel = GsonUtil.getInstance().fromJson(t, BaseModel.class);
				if (topicListModel != null) {
					if (topicListModel.getStatusCode().equals("200")||topicListModel.getStatusCode().equals("205")) {
						showToast("删除成功");
					} else {
						showToast("删除失败");
					}
				}
			}
		});
	}

	/**
	 * Chooses between the current-topic card and the "make topic" button based on modeling, and
	 * fills the card's text, counts and invite heads.
	 */
	protected void initMyLiving() {
		if (modeling != null) {
			ll_make_live.setVisibility(View.GONE);
			include_living_topic.setVisibility(View.VISIBLE);
			sm.setText("【本期话题】" + modeling.getTopic());
			text_comment.setText(modeling.getCommentNum() + "");
			text_view.setText(modeling.getBrowseNum() + "");

			List<PersonInviteModel> list = modeling.getLiveTopicInviteViews();
			if (list != null && list.size() != 0) {
				// The loop stops once urls holds 8 entries. urls is not cleared here, so entries
				// added by earlier calls count toward the 8.
				for (int i = 0; i < list.size() && urls.size() < 8; i++) {
					urls.add(list.get(i).getUserBackgroundImgUrl());
				}
				TopicHeadAdapter adapter2 = new TopicHeadAdapter(LiveDetailAct.this, urls);
				my_living_hlvCustomList.setAdapter(adapter2);
			} else {
				// With no invitees, both the head list and the image beside it are hidden.
				my_living_hlvCustomList.setVisibility(View.GONE);
				findViewById(R.id.imageview).setVisibility(View.GONE);
			}
		} else {
			include_living_topic.setVisibility(View.GONE);
			ll_make_live.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Root content layout, kept hidden until the topic request finishes.
	 */
	private LinearLayout ll_all;
	
	@Override
	protected void setupView() {
		super.setupView();
		aq = new AQuery(this);
		text_toast = (TextView) findViewById(R.id.text_toast);
		include_living_topic = findViewById(R.id.include_living_topic);
		include_living_topic_history = findViewById(R.id.include_living_topic_history);
		xListView = (XScrollListView) findViewById(R.id.xListView);
		// Only pull-up loading is enabled; pull-to-refresh is off, and onRefresh does nothing.
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this);
		
		head_my_live = (CircleImageView) findViewById(R.id.head_my_live);
		live_name = (TextView) findViewById(R.id.live_name);
		text_comment = (TextView) findViewById(R.id.text_comment);
		ms = (TextView) findViewById(R.id.ms);
		ll_make_live = (LinearLayout) findViewById(R.id.ll_make_live);
		ll_make_live.setOnClickListener(this);
		my_living_ms = (TextView) findViewById(R.id.my_living_ms);
		my_living_ms.setOnClickListener(this);
		sm = (TextView) findViewById(R.id.sm);
		my_living_hlvCustomList = (HorizontalListView2) findViewById(R.id.my_living_hlvCustomList);
		text_view = (TextView) findViewById(R.id.text_view);
		TextView text_open_dashang = (TextView) findViewById(R.id.text_open_dashang);
		text_open_dashang.setOnClickListener(this);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_all.setOnTouchListener(this);
		rl_my_living = (RelativeLayout) findViewById(R.id.rl_my_living);
		rl_my_living.setOnClickListener(this);
		progress1 = (ProgressWheel) findViewById(R.id.progress1);
		progress1.setVisibility(View.VISIBLE);
		
		image_live = (ImageView) findViewById(R.id.image_live);
		
		include_ds = findViewById(R.id.include_ds);
		include_yaoqing = findViewById(R.id.include_yaoqing);
		// A stored "1" means the prompt was dismissed in an earlier session, so it starts hidden.
		if (SharedPreferenceUtil.getInstance(getApplicationContext()).getString("living_ds", "").equals("1")) {
			include_ds.setVisibility(View.GONE);
		}
		if (SharedPreferenceUtil.getInstance(getApplicationContext()).getString("living_yaoqing", "").equals("1")) {
			include_yaoqing.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(name)) {
			live_name.setText(name);
			ms.setText(introduce);
			// headUrl is read as a local file path and decoded by AQuery at a target width of 300.
			if (!TextUtils.isEmpty(headUrl)) {
				File upLoadFile = new File(headUrl);
				aq.id(R.id.head_my_live).image(upLoadFile, 300);
			}
		}
		// The adapter gets the same topicList instance that getHistoryTopic and onActivityResult
		// change, so they only need to call notifyDataSetChanged.
		adapter = new TopicAdapter(LiveDetailAct.this, topicList, kjh);
		xListView.setAdapter(adapter);
		isTrue = true;
		my_living_hlvCustomList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch event after re-arming starts the detail screen. Returning
				// false lets the list handle the touch normally. The list only has an adapter when
				// modeling is set.
				if (isTrue) {
					isTrue = false;
					Bundle bundle = new Bundle();
					bundle.putString("topicId", modeling.getId());
					bundle.putString("topicName", modeling.getTopic());
					bundle.putStringArrayList("heads", (ArrayList<String>) urls);
					bundle.putString("liveId", modeling.getLiveId());
					bundle.putString("status", modeling.getStatus());
					bundle.putString("liveName", modeling.getEntityPo().getName());
					bundle.putString("liveLogo", modeling.getEntityPo().getLogo());
					Utils.startActivityForResult(LiveDetailAct.this, PersonDetailActivity.class, bundle, NEW_TOPIC_DELETE);
				}
				return false;
			}
		});
	}
	
	/**
	 * Invitee image URLs for the current topic, shown in the head list and passed as "heads" to
	 * the detail screen.
	 */
	List<String> urls = new ArrayList<String>();
	
	@Override
	protected void addListener() {
		super.addListener();
		TextView text_manager = (TextView) findViewById(R.id.text_manager);
		text_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("liveId", liveId);
				bundle.putString("liveLogo", liveLogo);
				Utils.startActivity(LiveDetailAct.this, ManagerPersonAct.class, bundle);
			}
		});
		// The dialog cannot be cancelled, so it closes only through its two buttons. Both buttons
		// store living_ds "1" so the prompt stays hidden in later sessions; "现在开启" also opens
		// FenChengAct.
		findViewById(R.id.image_cancel_ds).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(LiveDetailAct.this, R.style.MyAlertDialog);
				View view = LayoutInflater.from(LiveDetailAct.this).inflate(R.layout.dialog_text, null);
				mDialog.setCancelable(false);
				mDialog.setContentView(view);
				mDialog.show();
				((TextView) view.findViewById(R.id.live_topic)).setText("暂不开启打赏功能？以后也可以再直播间【管理】界面开启");
				TextView text_s = (TextView) view.findViewById(R.id.cancel);
				text_s.setText("以后再说");
				TextView tv_cancel = (TextView) view.findViewById(R.id.issue);
				tv_cancel.setText("现在开启");
				text_s.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferenceUtil.getInstance(getApplicationContext()).setString("living_ds", "1");
						include_ds.setVisibility(View.GONE);
						mDialog.cancel();
					}
				});
				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferenceUtil.getInstance(getApplicationContext()).setString("living_ds", "1");
						include_ds.setVisibility(View.GONE);
						mDialog.cancel();
						Bundle bundle = new Bundle();
						bundle.putString("businessOpProfit", businessOpProfit);
						bundle.putString("rewardEnable", rewardEnable);
						Utils.startActivityForResult(LiveDetailAct.this, FenChengAct.class, bundle, NEW_OPEN);
					}
				});
			}
		});
		// Same dialog pattern as the reward prompt, but it stores living_yaoqing and its confirm
		// button opens ManagerPersonAct without waiting for a result.
		findViewById(R.id.cancel_yaoqing).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(LiveDetailAct.this, R.style.MyAlertDialog);
				View view = LayoutInflater.from(LiveDetailAct.this).inflate(R.layout.dialog_text, null);
				mDialog.setCancelable(false);
				mDialog.setContentView(view);
				mDialog.show();
				((TextView) view.findViewById(R.id.live_topic)).setText("暂不设置管理员？以后也可以再直播间【管理】界面邀请管理员");
				TextView text_s = (TextView) view.findViewById(R.id.cancel);
				text_s.setText("以后再说");
				TextView tv_cancel = (TextView) view.findViewById(R.id.issue);
				tv_cancel.setText("现在开启");
				text_s.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferenceUtil.getInstance(getApplicationContext()).setString("living_yaoqing", "1");
						include_yaoqing.setVisibility(View.GONE);
						mDialog.cancel();
					}
				});
				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferenceUtil.getInstance(getApplicationContext()).setString("living_yaoqing", "1");
						include_yaoqing.setVisibility(View.GONE);
						mDialog.cancel();
						Bundle bundle = new Bundle();
						bundle.putString("liveId", liveId);
						bundle.putString("liveLogo", liveLogo);
						Utils.startActivity(LiveDetailAct.this, ManagerPersonAct.class, bundle);
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_make_live:
			Bundle bundle = new Bundle();
			// Concatenating with "" turns a null qrCode into the text "null" when getById has not
			// set it yet.
			bundle.putString("qrCode", qrCode+"");
			bundle.putString("liveId", liveId);
			Utils.startActivityForResult(LiveDetailAct.this, MakeTopicActivity.class, bundle, NEW_TOPIC);
			break;
		case R.id.text_open_dashang:
			Bundle bundle2 = new Bundle();
			bundle2.putString("businessOpProfit", businessOpProfit);
			bundle2.putString("rewardEnable", rewardEnable);
			Utils.startActivityForResult(LiveDetailAct.this, FenChengAct.class, bundle2, NEW_OPEN);
			break;
		case R.id.rl_my_living:
			// Passes the same extras as the head-list touch handler, so both routes open the
			// detail screen in the same way.
			Bundle bundle3 = new Bundle();
			bundle3.putString("topicId", modeling.getId());
			bundle3.putString("topicName", modeling.getTopic());
			bundle3.putStringArrayList("heads", (ArrayList<String>) urls);
			bundle3.putString("liveId", modeling.getLiveId());
			bundle3.putString("status", modeling.getStatus());
			bundle3.putString("liveName", modeling.getEntityPo().getName());
			bundle3.putString("liveLogo", modeling.getEntityPo().getLogo());
			Utils.startActivityForResult(LiveDetailAct.this, PersonDetailActivity.class, bundle3, NEW_TOPIC_DELETE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so closing a child screen without confirming
		// changes nothing here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case NEW_TOPIC:
				// The card title is read back from the my_living_name preference instead of the
				// result Intent.
				sm.setText(SharedPreferenceUtil.getInstance(getApplicationContext()).getString("my_living_name", ""));
				break;
			case NEW_OPEN:
				businessOpProfit = data.getStringExtra("businessOpProfit");
				// The child returns the reward flag under "isEnable", and it is stored as
				// rewardEnable.
				rewardEnable = data.getStringExtra("isEnable");
				break;
			case NEW_TOPIC_DELETE:
				// The current topic leaves the card and goes to the head of the history list, and
				// the "make topic" button is shown again; modeling itself is kept.
				include_living_topic.setVisibility(View.GONE);
				ll_make_live.setVisibility(View.VISIBLE);
				topicList.add(0, modeling);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Fades in an image only the first time its URI finishes loading. The static synchronized list
	 * is shared by every instance, so URIs already shown show instantly afterward.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms, then records the URI so later loads of it skip the
					// animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Backing list for TopicAdapter; the current topic is removed from it while it is shown in the
	 * card.
	 */
	private List<TopicModel> topicList = new ArrayList<TopicModel>();
	
	@Override
	public void onRefresh() {
	}

	/**
	 * Raises page before requesting it; getHistoryTopic lowers it again if the request fails.
	 */
	@Override
	public void onLoadMore() {
		page++;
		getHistoryTopic();
	}

}
