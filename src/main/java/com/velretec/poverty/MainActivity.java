/*
 * Runs the main screen: a four-tab bottom bar of fragments, a row of area labels (whole region,
 * county, street, village) that open cascading popup pickers, and a left drawer listing statistics
 * topics. Data comes in through asynchronous loadData requests and reaches the fragments only as
 * EventBus events, most of them sticky, told apart by an integer type: 0 a table, 1 an area to
 * focus, 4 households, 5 a zoom level. At start the statistics list and the logged-in user's area
 * are resolved in parallel, and the first table is requested once both are known. Area picks store
 * the current filter in MLAppDiskCache, and refreshData sends that filter with the url of the
 * current statistics detail.
 */
package com.velretec.poverty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bc.base.BaseAct;
import cn.bc.http.IHttpResultSuccess;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.http.MLRequestParams;
import cn.ml.base.model.MLEventBusModel;
import cn.ml.base.utils.IEvent;
import cn.ml.base.utils.MLDBUtils;
import cn.ml.base.utils.MLDialogUtils;
import cn.ml.base.utils.MLStrUtil;
import cn.ml.base.utils.MLToolUtil;
import cn.ml.base.utils.MLUpdateManager;

import com.velretec.adapter.ExpandAdapter;
import com.velretec.adapter.HomeAreaAdapter;
import com.velretec.adapter.HomeMenuAdapter;
import com.velretec.adapter.HomeVillageAdapter;
import com.velretec.adapter.SortAdapter;
import com.velretec.chart.ChartMainFrag;
import com.velretec.dy.DynamicFragment;
import com.velretec.list.ListMainFrag;
import com.velretec.map.MapMainFrag;
import com.velretec.model.AreasData;
import com.velretec.model.Article;
import com.velretec.model.ArticleCat;
import com.velretec.model.Condition;
import com.velretec.model.Dynamic;
import com.velretec.model.HuData;
import com.velretec.model.StatisticsData;
import com.velretec.model.TableData;
import com.velretec.model.TopData;
import com.velretec.model.UpdateData;
import com.velretec.model.UserInfo;
import com.velretec.services.CmService;
import com.velretec.services.CountService;
import com.velretec.services.DynamicService;
import com.velretec.utils.JSONUtils;
import com.velretec.widget.PopListView;
import com.velretec.widget.PopMenuView;
import com.velretec.widget.PopTownView;
import com.velretec.widget.PopVillageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 * 
 */

public class MainActivity extends BaseAct {
	@ViewInject(R.id.titlebar_tv)
	private TextView mTvTitle;
	/**
	 * mTvXian shows the picked county, mTvJie the street and mTvCun the village; tapping a label
	 * opens the picker for the level below it or reopens its own list.
	 */
	@ViewInject(R.id.tv_top1)
	private TextView mTvXian;
	@ViewInject(R.id.tv_top2)
	private TextView mTvJie;
	@ViewInject(R.id.tv_top3)
	private TextView mTvCun;
	/**
	 * Resets to the whole area or opens the county list; it is hidden once the user's own area
	 * matches a county, street or village.
	 */
	@ViewInject(R.id.tv_binzhou)
	private TextView mTvBinZhou;

	private HomeAreaAdapter mAdapterArea;
	private HomeMenuAdapter mAdapterMenu;
	private HomeVillageAdapter mAdapterVillage;
	/**
	 * Each popup is rebuilt on every pick and stays null until its level is first opened, so
	 * callers check for null before dismissing one.
	 */
	private PopListView mPopXian;
	private PopTownView mPopJie;
	private PopVillageView mPopCun;
	/**
	 * Anchor view kept from the last county pick, so the street list and the popups reopened by
	 * onEvent appear under the label.
	 */
	private View mView;

	// 底部菜单
	private FragmentTabHost mTabHost;
	// 底部菜单对应的class
	private Class[] mDataFrags = new Class[] { MapMainFrag.class,
			ChartMainFrag.class, ListMainFrag.class, DynamicFragment.class};
	/**
	 * Runs parallel to mDataFrags by index: tab i uses mDataFrags[i], mImageViewArray[i] and
	 * mDataTv[i], so all three arrays need the same length and order.
	 */
	private int[] mImageViewArray = new int[] {
			R.drawable.home_tab_map, R.drawable.home_tab_chart,
			R.drawable.home_tab_list, R.mipmap.home_tab_dynamic};
	// 底部菜单文字
	private String[] mDataTv = new String[] { "地图", "图表", "列表", "动态"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// Paired with unregister in onDestroy; while registered, onEvent receives every posted
		// MLEventBusModel.
		EventBus.getDefault().register(this);
		// 清空查询销条件
		MLAppDiskCache.setConditionParam(new Condition());
		listView.setGroupIndicator(null);//不显示箭头
		
		//侧划菜单
		drawerClosed = true;
		mIvCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// drawerClosed tracks the drawer, also when it opens or closes otherwise; true means
				// the next click opens it.
				if (drawerClosed) {
					drawerLayout.openDrawer(Gravity.LEFT);
					drawerClosed = false;
				} else {
					drawerLayout.closeDrawer(Gravity.LEFT);
					drawerClosed = true;
				}
			}
		});
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int arg0) {
				
			}
			
			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				
			}
			
			@Override
			public void onDrawerOpened(View arg0) {
				drawerClosed = false;
			}

			@Override
			public void onDrawerClosed(View arg0) {
				drawerClosed = true;
			}});
		
		// Picking a topic in the drawer runs that topic's query for the area and filters already
		// chosen.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				drawerLayout.closeDrawer(Gravity.LEFT);
				StatisticsData.StatisticsDetail data = datas.get(groupPosition).oValue.get(childPosition);
				// The chosen detail becomes the current condition, whose url refreshData reuses
				// later; the filters are read from the separate condition param that the last area
				// pick stored.
				MLAppDiskCache.setCondition(data);
				Condition condition = MLAppDiskCache.getConditionParam();
				MLRequestParams params = new MLRequestParams();
				params.addParameter("url", data.url);
				if(!MLStrUtil.isEmpty(condition.poorStandard))
					params.addParameter("poorStandard", condition.poorStandard);
				if(!MLStrUtil.isEmpty(condition.poorSign))
					params.addParameter("poorSign", condition.poorSign);
				if(!MLStrUtil.isEmpty(condition.country))
					params.addParameter("country", condition.country);
				if(!MLStrUtil.isEmpty(condition.town))
					params.addParameter("town", condition.town);
				MLHttpRequestMessage message = new MLHttpRequestMessage(
						MLHttpType.RequestType.JIBENXINXI, params, String.class, CountService.getInstance());
				loadData(getAty(), "正在查询，请稍候...", message, new IHttpResultSuccess() {

					@Override
					public void success(MLHttpType.RequestType type, Object obj) {
						TableData data = JSONUtils.table(getAty(), (String) obj);
						// Posted as type 0 but not kept in mDataTable, so the reset label still
						// goes back to the starting table.
						EventBus.getDefault().postSticky(new MLEventBusModel(0, data));
					}
				});
				// Returning true marks the click as handled.
				return true;
			}
			
		});

		// 初始化视图
		initView();
		// 检查更新
		checkUpdate();
		// 初始化区域数据
		initAreas();
		// 村庄数据
		initVillage();
		//动态模块
		initDynamic();
		//初始化上面的查询条件
		MLHttpRequestMessage message1 = new MLHttpRequestMessage(MLHttpType.RequestType.STATISTICS, StatisticsData.class, CountService.getInstance());
		loadData(getAty(), null, message1, new IHttpResultSuccess() {
			
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				datas = (List<StatisticsData>) obj;
				// The first detail of the first group is the default topic, taken before the
				// drawer list is filled.
				statisticsDetail = datas.get(0).oValue.get(0);
				// The statistics list and the user's area resolve in separate async requests, in
				// either order. statisticsReady marks this side done, and the initial table is
				// requested only when areaReady is already set; otherwise setDisplayArea makes the
				// request once the area is known.
				statisticsReady = true;
				if(areaReady){
					if(!MLStrUtil.isEmpty(country))
						statisticsDetail.param.country = country;
					if(!MLStrUtil.isEmpty(town))
						statisticsDetail.param.town = town;
					initData(datas.get(0).oValue.get(0));
				}
				
				// The drawer list is built from the same datas that the child click indexes by
				// group and child position.
				ExpandableListAdapter adapter = new ExpandAdapter(datas, getAty());
				listView.setAdapter(adapter);
			}
		});
	}
	//动态模块上传
	private void postFeed(){
		MLHttpRequestMessage message = new MLHttpRequestMessage(MLHttpType.RequestType.POSTFEED, ArticleCat.class, DynamicService.getInstance());
		message.setIsPost(true);
		MLRequestParams params = new MLRequestParams();
		params.addParameter("body", "ddlfi");
		params.addParameter("publish_time", "2016-1-30");
		loadData(getAty(), params, message, new IHttpResultSuccess() {
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
			}
		});
	}
	
	/**
	 * Sends three independent requests for article categories, dynamics and articles. Each reply
	 * stores its list in a public field, then posts a sticky event of its own type, 6, 7 or 8, so
	 * a subscriber can tell which list arrived.
	 */
	private void initDynamic(){
		MLHttpRequestMessage message1 = new MLHttpRequestMessage(MLHttpType.RequestType.ARTICLECAT, ArticleCat.class, DynamicService.getInstance());
		loadData(getAty(), null, message1, new IHttpResultSuccess() {
			
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				articleCats = (List<ArticleCat>) obj;
				EventBus.getDefault().postSticky(new MLEventBusModel(6, mDataTable));
			}
		});
		
		MLHttpRequestMessage message2 = new MLHttpRequestMessage(MLHttpType.RequestType.GETDYNAMIC, Dynamic.class, DynamicService.getInstance());
		loadData(getAty(), null, message2, new IHttpResultSuccess() {
			
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				dynamics = (List<Dynamic>) obj;
				EventBus.getDefault().postSticky(new MLEventBusModel(7, mDataTable));
			}
		});
		
		MLHttpRequestMessage message3 = new MLHttpRequestMessage(MLHttpType.RequestType.GETARTICLE, Article.class, DynamicService.getInstance());
		loadData(getAty(), null, message3, new IHttpResultSuccess() {
			
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				articles = (List<Article>) obj;
				EventBus.getDefault().postSticky(new MLEventBusModel(8, mDataTable));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the activity is gone.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Requests the village list only while the local database holds no AreasData row; on reply it
	 * calls setDisplayArea again, whose village branch looks up the user's code in that table.
	 */
	private void initVillage(){
		if (MLDBUtils.getFirst(AreasData.class) == null) {
			MLHttpRequestMessage message = new MLHttpRequestMessage(
					MLHttpType.RequestType.VILLAGE, AreasData.class,
					CountService.getInstance());
			loadData(getAty(), null, message, new IHttpResultSuccess() {
				@Override
				public void success(MLHttpType.RequestType type, Object obj) {
					setDisplayArea();
				}
			});
		}
	}
	
	/**
	 * Runs only once both the statistics list (statisticsReady) and the area lookup (areaReady)
	 * are in. It stores the detail as the current condition, then loads the base table into
	 * mDataTable, the table the reset click on mTvBinZhou posts again.
	 */
	private void initData(StatisticsData.StatisticsDetail statisticsDetail){
		if(statisticsReady && areaReady){
			MLAppDiskCache.setCondition(statisticsDetail);
			MLRequestParams params = new MLRequestParams();
			// The url comes from the detail, and county and town are sent only when set, so a
			// whole-region user (mark "0") sends the url alone.
			params.addParameter("url", statisticsDetail.url);
			if(!MLStrUtil.isEmpty(statisticsDetail.param.country))
				params.addParameter("country", statisticsDetail.param.country);
			if(!MLStrUtil.isEmpty(statisticsDetail.param.town))
				params.addParameter("town", statisticsDetail.param.town);	
			MLHttpRequestMessage message = new MLHttpRequestMessage(
					MLHttpType.RequestType.JIBENXINXI, params, String.class, CountService.getInstance());
			loadData(getAty(), null, message, new IHttpResultSuccess() {
				@Override
				public void success(MLHttpType.RequestType type, Object obj) {
					mDataTable = JSONUtils.table(getAty(), (String) obj);
					EventBus.getDefault().postSticky(new MLEventBusModel(0, mDataTable));
				}

			});
		}
	}
	
	/**
	 * Matches the stored user's name against area codes, from the widest level down: the fixed
	 * whole-region code gives mark "0", a county code "1", a street code "2", a village row in the
	 * database "3". It runs after each county, street and village reply, and found makes the first
	 * match final. Example: the name equals the code of a county in dataParent, so mark is "1",
	 * country takes that county's name, and if statistics are in, the detail gets that county and
	 * the table is requested.
	 */
	private void setDisplayArea(){
		if (!found) {
			UserInfo info = MLAppDiskCache.getUser();
			AreasData xian = null, jie = null;
			villageAreaData = null;
			if (info.name.equals("371600000000")) {
				mark = "0";
				found = true;
			}

			if (!found && dataParent != null) {
				for (AreasData data : dataParent) {
					if (MLStrUtil.compare(data.code, info.name)) {
						xian = data;
						mark = "1";
						found = true;
						break;
					}
				}
			}
			// A street is resolved only once the county list is in, as its county comes from it.
			if (!found && dataChild != null && dataParent != null) {
				for (AreasData data : dataChild) {
					if (MLStrUtil.compare(data.code, info.name)) {
						jie = data;
						mark = "2";
						found = true;
						break;
					}
				}
			}
			// A first row in the table means the village list is stored; only then is the user's
			// code looked up among villages.
			if (!found && MLDBUtils.getFirst(AreasData.class) != null){
				villageAreaData = MLDBUtils.getFirst(Selector.from(AreasData.class).where(WhereBuilder.b("code", "=", info.name)));
				if (villageAreaData != null) {
					mark = "3";
					found = true;
				}
			}
			if (found) {
				switch (mark) {
				// The user's county is preselected: mParentData and its label are set so the
				// street list can open at once, the drawer button shows and the reset label hides.
				case "1":
					mIvCount.setVisibility(View.VISIBLE);
					mTvBinZhou.setVisibility(View.INVISIBLE);
					mParentData = xian;
					mTvXian.setText(xian.name);
					country = xian.name;
					//传递给后台
					areaReady = true;
					if(statisticsReady){
						statisticsDetail.param.country = xian.name;
						initData(statisticsDetail);
					}
					break;
				// A street user sees the street label and the drawer button. mDataConditionJie is
				// built here so tapping mTvJie opens this street's villages, and TopData stores
				// the county and street names in MLAppDiskCache.
				case "2":
					mIvCount.setVisibility(View.VISIBLE);
					mTvBinZhou.setVisibility(View.INVISIBLE);
					mTvXian.setVisibility(View.INVISIBLE);
					xian = null;
					// Finds the street's county by matching jie.parent against county codes; dataParent
					// is loaded, as "2" is resolved only once the county list is in.
					for (AreasData data : dataParent) {
						if (MLStrUtil.compare(data.code, jie.parent)) {
							xian = data;
							break;
						}
					}
					mDataConditionJie = new Condition();
					mDataConditionJie.country = xian.name;
					mDataConditionJie.town = jie.name;
					mDataConditionJie.townCode = jie.code;
					TopData data = new TopData();
					data.info1 = xian.name;
					data.info2 = jie.name;
					MLAppDiskCache.setTopInfo(data);

					mTvJie.setText(jie.name);
					country = xian.name;
					town = jie.name;
					//传递给后台
					areaReady = true;
					if(statisticsReady){
						statisticsDetail.param.country = xian.name;
						statisticsDetail.param.town = jie.name;
						initData(statisticsDetail);
					}
					break;
				// A whole-region user keeps every label, and no county or town is added to the
				// detail.
				case "0":
					mIvCount.setVisibility(View.VISIBLE);
					//传递给后台
					areaReady = true;
					if(statisticsReady){
						initData(statisticsDetail);
					}
					break;
				// A village user sees only the village label; the village is posted for the map
				// and its households are requested at once. No table request is made in this
				// branch.
				case "3":
					mIvCount.setVisibility(View.INVISIBLE);
					mTvBinZhou.setVisibility(View.INVISIBLE);
					mTvXian.setVisibility(View.INVISIBLE);
					mTvJie.setVisibility(View.INVISIBLE);
					mTvCun.setText(villageAreaData.name);
					EventBus.getDefault().postSticky(new MLEventBusModel(1, villageAreaData));//通知后台需要显示的村庄
					initHu(villageAreaData.code);
					areaReady = true;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Loads the county and street lists in two parallel requests; each reply stores its list and
	 * calls setDisplayArea, so the user's area is resolved as soon as the list holding it arrives.
	 */
	private void initAreas() {
		MLRequestParams params = new MLRequestParams();
		params.addParameter("", "");
		MLHttpRequestMessage message = new MLHttpRequestMessage(
				MLHttpType.RequestType.COUNTY, params, AreasData.class,
				CountService.getInstance());
		loadData(getAty(), null, message, new IHttpResultSuccess() {
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				dataParent = (List<AreasData>) obj;
				setDisplayArea();
			}
		});

		// 街道数据
				MLRequestParams params1 = new MLRequestParams();
				params1.addParameter("", "");
				MLHttpRequestMessage message1 = new MLHttpRequestMessage(
						MLHttpType.RequestType.STREET, params1, AreasData.class,
						CountService.getInstance());
				loadData(getAty(), null, message1, new IHttpResultSuccess() {

					@Override
					public void success(MLHttpType.RequestType type, Object obj) {
						dataChild = (List<AreasData>) obj;
						setDisplayArea();
					}

				});
	}

	/**
	 * Requests one village's households by code; an empty or null reply shows a message and posts
	 * nothing.
	 */
	private void initHu(String code) {
		MLRequestParams params1 = new MLRequestParams();
		params1.addParameter("villageCode", code);
		MLHttpRequestMessage message1 = new MLHttpRequestMessage(
				MLHttpType.RequestType.HU, params1, HuData.class,
				CountService.getInstance());
		loadData(getAty(), null, message1, new IHttpResultSuccess() {

			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				List<HuData> datas = (List<HuData>) obj;
				if (datas == null || datas.size() == 0) {
					showMessage(getAty(), "暂无贫困户");
					
				} else
					EventBus.getDefault().postSticky(new MLEventBusModel(4, datas));//通知户信息的更新
			}

		});
	}

	// 检查更新
	private void checkUpdate() {
		// When MLStrUtil.compare finds the installed version code and data.version differ, the
		// update prompt opens, for a lower server version as well as a higher one: installed 5
		// against server 6 prompts, 5 against 5 does nothing. Exceptions from the version lookup
		// or the prompt are printed and swallowed, so the screen keeps running.
		MLRequestParams params = new MLRequestParams();
		params.addParameter("", "");
		MLHttpRequestMessage message = new MLHttpRequestMessage(
				MLHttpType.RequestType.UPDATE, params, UpdateData.class,
				CmService.getInstance());
		loadData(getAty(), null, message, new IHttpResultSuccess() {
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				UpdateData data = (UpdateData) obj;
				try {
					if (!MLStrUtil.compare(MLToolUtil.getVersionCode(getAty()),
							data.version)) {
						MLUpdateManager update = new MLUpdateManager(getAty(),
								data.url, "加联加温馨提示：发现新版本是否更新?");
						update.checkUpdateInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds the tab bar and wires the area labels; it has to run before any county popup opens,
	 * since mAdapterArea is created here.
	 */
	private void initView() {
		mAdapterArea = new HomeAreaAdapter(getAty(),
				R.layout.widget_pop_lv_item);

		// 底部菜单栏
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to come before addTab; fragments go into home_fl_content, and each tab is
		// tagged with its label text.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.home_fl_content);
		int count = mDataFrags.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mDataTv[i]).setIndicator(
					getTabItemView(i));
			mTabHost.addTab(tabSpec, mDataFrags[i], null);
		}
		// Steps back to the county level: zooms the map to 10, clears the street and village
		// labels, applies the county filter again if one was picked through initXian, focuses the
		// county again and reopens its street list. street() shows a prompt when no county is
		// chosen.
		mTvXian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				EventBus.getDefault().post(new MLEventBusModel(5, 10f));//放大地图
				mTvJie.setText("");
				mTvCun.setText("");
				if(mDataConditionXian != null)
				refreshData(mDataConditionXian, false);
				if(mParentData != null)
				EventBus.getDefault().postSticky(new MLEventBusModel(1, mParentData));//通知后台更新县城坐标
				
				// 开始加载街道
				street(view);
			}
		});

		mTvJie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing to show before a street or filter was picked.
				if (mDataConditionJie == null)
					return;
				// Applies the street filter again before the village list opens, so the table
				// matches the street again after a village was picked.
				refreshData(mDataConditionJie, false);
				mTvCun.setText("");
				// 隐藏前面的选择框
				if ((mark.equals("0") || mark.equals("1")) && mPopXian != null)
					mPopXian.dismiss();
				if (mPopCun != null)
					mPopCun.dismiss();

				// 弹出村庄数据
				popVillage(view, mDataConditionJie);
			}
		});
		mTvBinZhou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				EventBus.getDefault().post(new MLEventBusModel(5, 10f));//放大地图
				// 判断当前是否已选县区
				if (mParentData == null) {
					// 加载县级
					initXian(view);
				} else {
					mTvCun.setText("");// 清空村
					mTvXian.setText("");
					mTvJie.setText("");
					// With mParentData cleared, the next tap opens the county list again, and
					// street() refuses to open until a county is picked.
					mParentData = null;
					// 清空查询条件
					MLAppDiskCache.setConditionParam(new Condition());
					// 刷新地图数据
					EventBus.getDefault().postSticky(new MLEventBusModel(0, mDataTable));
				}
			}

		});
		mTvCun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The village list opens only once an earlier pick built it.
				if (mPopJie != null)
					mPopJie.dismiss();
				if (mPopCun != null)
					mPopCun.showAsDropDown(view, 0, 0);
			}

		});

	}

	@OnClick(R.id.main_iv_menu)
	private void menuOnClick(View view) {
		// Builds a new adapter and popup on every tap; position 0 or 1 opens AboutAty with "1" or
		// "2", and position 2 asks whether to log out.
		mAdapterMenu = new HomeMenuAdapter(
				getAty(), R.layout.widget_pop_menu_item);
		List<String> datas = new ArrayList<>();
		datas.add("关于");
		datas.add("帮助");
		datas.add("退出");
		mAdapterMenu.setData(datas);
		PopMenuView popMenu = new PopMenuView(getAty(),
				mAdapterMenu, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						if (position == 0)
							startAct(getAty(), AboutAty.class, "1");
						else if (position == 1)
							startAct(getAty(), AboutAty.class, "2");
						else if (position == 2)
							exit();

					}
				});
		popMenu.showAsDropDown(view, 0, 3);
	}
	
	private AreasData mParentData,mChildData;
	/**
	 * Opens the county list over the other popups. A pick sets mParentData, labels the county,
	 * keeps mDataConditionXian for later mTvXian taps, refreshes, focuses the county and opens its
	 * street list. Nothing opens while dataParent is still null.
	 */
	private void initXian(View view){
		if (mPopJie != null)
			mPopJie.dismiss();
		if (mPopCun != null)
			mPopCun.dismiss();
		// 加载县区列表
		mView = view;
		if (dataParent != null) {
			mAdapterArea.setData(dataParent);
			mPopXian = new PopListView(
					getAty(), mAdapterArea, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long id) {
							mParentData = dataParent.get(position);
							mTvXian.setText(">"+mParentData.name);
							mTvJie.setText("");
							mDataConditionXian = new Condition();
							mDataConditionXian.country = mParentData.name;
							refreshData(mDataConditionXian, false);
							EventBus.getDefault().postSticky(new MLEventBusModel(1, mParentData));//通知后台更新县城坐标
							// 加载街道列表
							street(mView);
						}
					});

			mPopXian.showAsDropDown(view, 0, 0);

		}
	}
	
	// 条件查询区域
	private void searchOnClick(final View mView) {
		// Works like initXian but leaves the labels and the other popups alone and keeps no county
		// condition, so later mTvXian taps cannot apply it again.
		this.mView = mView;
		if (dataParent != null) {
			mAdapterArea.setData(dataParent);
			mPopXian = new PopListView(
					getAty(), mAdapterArea, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long id) {
							mParentData = dataParent.get(position);
							Condition data = new Condition();
							data.country = mParentData.name;
							refreshData(data, false);
							EventBus.getDefault().postSticky(new MLEventBusModel(1, mParentData));//通知后台更新县城坐标
							// 加载街道列表
							street(mView);
						}
					});

			mPopXian.showAsDropDown(mView, 0, 0);

		}
	}

	/**
	 * Shows the picked county's streets from dataChilds. The callback's source is the position in
	 * dataChilds and eventArg is the street condition, kept in mDataConditionJie so mTvJie taps
	 * and onActivityResult can reuse it.
	 */
	private void popTown(final View view) {
		mPopJie = new PopTownView(
				getAty(), mParentData, dataChilds, new IEvent() {
					@Override
					public void onEvent(Object source, Object eventArg) {
						mDataConditionJie = (Condition) eventArg;
						if (mDataConditionJie.town != null)
							mTvJie.setText(">"+mDataConditionJie.town);
						int position = (int) source;
						// A standard or sign pick before any street arrives with -1: it only refreshes.
						if (position >= 0) {
							EventBus.getDefault().post(new MLEventBusModel(5, 15f));//放大地图
							// position indexes dataChilds, the filtered list built by street(),
							// not the full dataChild list.
							EventBus.getDefault().postSticky(new MLEventBusModel(1, dataChilds.get(position)));//通知后台更新街道坐标
							popVillage(view, mDataConditionJie);
						}
						
						// 刷新数据
						refreshData(mDataConditionJie, false);
					}
				});
		mPopJie.showAsDropDown(view, 0, 0);
	}

	/**
	 * Reads the street's villages from the local database by parent equal to townCode, so the
	 * village table has to be stored and data.townCode set; when none are found it only shows a
	 * message.
	 */
	private void popVillage(final View view, Condition data){
		List<AreasData> datas = MLDBUtils.getAll(Selector.from(
				AreasData.class).where(
				WhereBuilder.b("parent", "=",
						data.townCode)));
		if (datas == null || datas.size() == 0)
			showMessage(getAty(), "暂无村庄");
		else {
			mAdapterVillage = new HomeVillageAdapter(getAty(),
					R.layout.widget_pop_lv_item);
			mAdapterVillage.setData(datas);
			mPopCun = new PopVillageView(
					getAty(), mAdapterVillage,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(
								AdapterView<?> adapterView, View view,
								int position, long id) {
							// The row is read back from the adapter's own list, so position is
							// resolved against the list the adapter displays.
							SortAdapter adapter = (SortAdapter) adapterView
									.getAdapter();
							AreasData data = adapter.getList().get(position);
							mTvCun.setText(">"+data.name);
							EventBus.getDefault().postSticky(new MLEventBusModel(1, data));//通知后台更新村庄坐标
							// 加载户信息
							initHu(data.code);
						}
					});
			// The street list is closed only once the villages are found, so an empty lookup
			// leaves it open.
			if(mPopJie != null)
				mPopJie.dismiss();
			mPopCun.showAsDropDown(view, 0, 0);
		}
	}
	
	/**
	 * mDataConditionJie is the last street condition, used by mTvJie taps, onActivityResult and
	 * the village lookup; mDataConditionXian is the last county picked through initXian.
	 */
	private Condition mDataConditionJie,mDataConditionXian;
	/**
	 * The user's own area names from setDisplayArea, copied into the detail when statistics arrive
	 * after the area.
	 */
	private String town, country;
	/**
	 * Which level the user's area matched in setDisplayArea, "0" to "3"; null until a match, and
	 * read by mTvJie taps.
	 */
	public String mark;
	/**
	 * Once true, setDisplayArea does nothing on later calls.
	 */
	boolean found = false;
	/**
	 * mDataTable is the starting table from initData, posted again by the reset label; mDataJie is
	 * the latest table from refreshData.
	 */
	private TableData mDataJie, mDataTable;
	/**
	 * dataParent is the county list, dataChild every street, and dataChilds the streets of the
	 * picked county, rebuilt by street().
	 */
	private List<AreasData> dataChild,dataParent,dataChilds;
	public AreasData villageAreaData;
	public List<ArticleCat> articleCats;
	public List<Dynamic> dynamics;
	public List<Article> articles;
	/**
	 * statisticsReady and areaReady are the two halves of the start-up handshake that initData
	 * checks; drawerClosed mirrors the drawer state.
	 */
	private boolean drawerClosed, statisticsReady = false, areaReady = false;// 标记侧划菜单
	@ViewInject(R.id.main_iv_count)
	private ImageView mIvCount;
	private StatisticsData mData;
	private StatisticsData.StatisticsDetail statisticsDetail;
	/**
	 * Statistics groups, each with an oValue list of details; the drawer shows them by group and
	 * child.
	 */
	List<StatisticsData> datas;
	@ViewInject(R.id.drawer_layout)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.list)
	ExpandableListView listView;
	
	
	/**<p>
	 * 按筛选条件刷新数据
	 * */
	private void refreshData(Condition data, boolean isText) {
		// Stores data as the condition param, then queries with the url of the stored detail plus
		// any non-empty filter; a county-only condition, for example, sends url and country. The
		// reply replaces mDataJie and is posted as type 0, leaving mDataTable as it was.
		MLAppDiskCache.setConditionParam(data);
		MLRequestParams params = new MLRequestParams();
		params.addParameter("url", MLAppDiskCache.getCondition().url);
		if(!MLStrUtil.isEmpty(data.poorStandard))
			params.addParameter("poorStandard", data.poorStandard);
		if(!MLStrUtil.isEmpty(data.poorSign))
			params.addParameter("poorSign", data.poorSign);
		if(!MLStrUtil.isEmpty(data.country))
			params.addParameter("country", data.country);
		if(!MLStrUtil.isEmpty(data.town))
			params.addParameter("town", data.town);	
 		MLHttpRequestMessage message = new MLHttpRequestMessage(
				MLHttpType.RequestType.JIBENXINXI, params, String.class, CountService.getInstance());
		loadData(getAty(), null, message, new IHttpResultSuccess() {
			@Override
			public void success(MLHttpType.RequestType type, Object obj) {
				mDataJie = JSONUtils.table(getAty(), (String) obj);
				EventBus.getDefault().postSticky(new MLEventBusModel(0, mDataJie));
			}

		});
	}

	/**
	 * Filters dataChild to the streets whose parent equals the picked county's code, then opens
	 * them. With streets whose parents are A, B and A and county A picked, dataChilds holds the
	 * first and third. Without a county it shows a prompt, and without any streets a message.
	 */
	private void street(View view) {
		if (mParentData!=null){
			if (dataChild == null || dataChild.size() == 0)
				showMessage(getAty(), "暂无街道");
			else {
				// 显示街道信息
				dataChilds = new ArrayList<>();
				for (AreasData dataStreet : dataChild) {
					if (MLStrUtil.compare(mParentData.code, dataStreet.parent)) {
						dataChilds.add(dataStreet);
					}
				}
				popTown(view);
			}
		}
		else showMessage(getAty(), "请先选择县区");
	}
	
	/**
	 * EventBus calls this for each MLEventBusModel posted; only types 2 and 3 act here, reopening
	 * the county or street list under mView and closing the lists below it.
	 */
	public void onEvent(MLEventBusModel data) {
		if (data.type == 2) {
			mPopCun.dismiss();
			mPopJie.dismiss();
			mPopXian.showAsDropDown(mView, 0, 0);
		}
		if (data.type == 3) {
			mPopCun.dismiss();
			mPopJie.showAsDropDown(mView, 0, 0);
		}
		
	}

	
	/**
	 * Inflates one tab indicator; index has to be valid for both mImageViewArray and mDataTv.
	 */
	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.item_home_tab, null);
		view.setBackgroundResource(R.drawable.home_tab_bg);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mDataTv[index]);
		return view;
	}
	

	/**
	 * On confirm, clears the stored user, opens the login screen and finishes this activity so
	 * back does not return here; cancel does nothing.
	 */
	private void exit() {
		MLDialogUtils.getDialog(getAty(), "提示", "是否退出当前账号", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MLAppDiskCache.setUser(null);
						startAct(MainActivity.this, LoginAty.class);
						finish();
					}
				}, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1 for request 1 triggers a reload with the last street condition; the
		// village label is cleared because the reloaded table is for the street.
		if (requestCode == 1 && resultCode == 1) {
			// 重新加载数据
			refreshData(mDataConditionJie, false);
			mTvCun.setText("");
		}
	}
}
