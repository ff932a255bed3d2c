/*
 * A list screen in a fragment whose string type chooses its mode: type "1" shows the dynamics that
 * MainActivity holds and keeps an upload entry, while any other value shows MainActivity's
 * articles whose weiba_id matches type and opens an article detail screen on tap. onCreateView
 * builds the list once and loads it from MainActivity, and setListData is the single path that
 * passes data to ListAdapterDynamic and redraws it. Between onResume and onPause the fragment is
 * on the sticky EventBus, and MLEventBusModel events 7 and 8 reload dynamics or articles from
 * MainActivity. A Handler on the same fragment parses JSON strings sent to it in message bundles,
 * switching on the message's what code.
 */
package com.velretec.dy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ml.base.model.MLEventBusModel;

import com.velretec.model.Article;
import com.velretec.model.Dynamic;
import com.velretec.poverty.MainActivity;
import com.velretec.poverty.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DyFragment extends MyFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("mark", "onCreate()--------->news Fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the setup below runs only once
        // per fragment instance, and listeners and filtered articles are not added twice. The kept
        // view is detached from its old parent first, or adding it again fails.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // A null parent means the inflated view is not attached here; the caller attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_dy, null);

        Log.d("mark", "onCreateView()--------->news Fragment");
        // The activity is kept for the click listeners and for the Toast in mHandler, which run
        // after this method returns.
        activity = getActivity();
        imageUpload = (LinearLayout) view.findViewById(R.id.image_upload);

        // type is compared to "1" ignoring case, and the upload entry and its divider stay visible
        // only when it matches.
        if (!type.equalsIgnoreCase("1")) {
            imageUpload.setVisibility(View.GONE);
            view.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }
        // The listener is set in every mode, but a GONE view takes no touches, so only the "1"
        // mode can start UploadActivity.
        imageUpload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(activity, UploadActivity.class);
                activity.startActivity(i);
            }
        });
        listView = (ListView) view.findViewById(R.id.list_view_article);
        if (!type.equalsIgnoreCase("1")) {
            // Item taps are handled only in article mode; in dynamics mode rows have no click
            // action.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The first row is never opened.
                    if (position != 0) {
                        TextView tv = (TextView) view.findViewById(R.id.text_id);
                        // The row's TextView carries the title in its tag and the article id in
                        // its text; both are trimmed, and if either is empty nothing opens.
                        String title = tv.getTag().toString().trim();
                        final String content = tv.getText().toString().trim();
                        if (title.length() != 0 && content.length() != 0) {
                            Intent intent = new Intent(activity, ArticleDetailActivity.class);
                            intent.putExtra("id", content);
                            intent.putExtra("title", title);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
        // The adapter gets the fragment's own lists as they are at this point: dynamic is still
        // the empty list from its field initializer, and articles is the list that is filled just
        // below.
        listAdapter = new ListAdapterDynamic(activity, JsonData, dynamic, articles, type);
        listView.setAdapter(listAdapter);
        // These assignments share MainActivity's list objects rather than copying them, so later
        // changes made through MainActivity are seen here.
        dynamic = ((MainActivity) getActivity()).dynamics;
        allArticles = ((MainActivity) getActivity()).articles;
        if (allArticles != null) {
            // Only exact matches ignoring case are kept: with type "3", an article whose weiba_id
            // is "3" is added and one with "12" is not.
            for (int i = 0; i < allArticles.size(); i++) {
                if (allArticles.get(i).weiba_id.equalsIgnoreCase(type))
                    articles.add(allArticles.get(i));
            }
        }
        // Each mode refreshes the adapter only when its own list has entries; with an empty list
        // the adapter keeps the data it was built with.
        if (type.equalsIgnoreCase("1")) {
            if (dynamic != null && dynamic.size() > 0)
                setListData(JsonData, dynamic, articles);
        } else {
            if (articles != null && articles.size() > 0)
                setListData(JsonData, dynamic, articles);
        }
        return view;
    }


    /**
     * Json is read in handler case 1, which writes code from it.
     */
    String Json = "";
    String code = "";
    private JSONObject JsonObject;    //用来保存Json文件的结果

    private JSONObject typeObject = new JSONObject();
    /**
     * JsonData stays an empty array, and it is the array that onCreateView and onEvent pass on
     * every refresh; only doJson passes parsed rows.
     */
    private JSONArray JsonData = new JSONArray();
    /**
     * Sized by countType in handler case 1, after a response whose code is "200".
     */
    private JSONArray[] jsonArrays;
    int countType;
    String[] strTypes;
    private JSONArray jsonTypes = new JSONArray();
    View view;
    ListView listView;
    ListAdapterDynamic listAdapter;
    Activity activity;
    LinearLayout imageUpload;
    /**
     * Replaced by MainActivity's dynamics list in onCreateView and on event 7.
     */
    List<Dynamic> dynamic = new ArrayList<Dynamic>();
    /**
     * The filtered subset for this fragment's type; it is only ever one list object, cleared and
     * refilled on event 8.
     */
    List<Article> articles = new ArrayList<Article>();
    List<Article> allArticles = new ArrayList<Article>();

    @Override
    public void onResume() {
        super.onResume();
        // A sticky registration delivers the latest posted MLEventBusModel at once, so an event 7
        // or 8 posted while the fragment was paused still refreshes it on resume.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
        Log.d("mark", "onPause()--------->news Fragment");
    }


    @SuppressWarnings("unused")
    public void onEvent(MLEventBusModel model) {
        // Type 7 is handled only by the dynamics fragment and type 8 only by article fragments;
        // other event types are ignored.
        if (model.type == 7) {
            if (type.equalsIgnoreCase("1")) {
                // The field is read again so the fragment uses whatever list MainActivity holds at
                // the time of the event.
                dynamic = ((MainActivity) getActivity()).dynamics;
                if (dynamic != null && dynamic.size() > 0)
                    setListData(JsonData, dynamic, articles);
            }
        } else if (model.type == 8) {
            if (!type.equalsIgnoreCase("1")) {
                allArticles = ((MainActivity) getActivity()).articles;
                if (allArticles != null) {
                    // The event comes again on each resume, so the matches replace the list.
                    articles.clear();
                    for (int i = 0; i < allArticles.size(); i++) {
                        if (allArticles.get(i).weiba_id.equalsIgnoreCase(type))
                            articles.add(allArticles.get(i));
                    }
                }
                if (articles != null && articles.size() > 0)
                    setListData(JsonData, dynamic, articles);
            }
        }
    }

    public void req1() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1);
    }

    /**
     * After a 1 ms delay, sends mHandler a message with what 2 and the bundle key "string", which
     * mHandler handles in case 2.
     */
    public void req2() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 给bundle设置所需传送的参数。
                String str = "str";
                Message msg = new Message();
                msg.what = 2;
                Bundle mBundle = new Bundle();
                mBundle.putString("string", str);
                msg.setData(mBundle);
                mHandler.sendMessage(msg);
            }
        }, 1);
    }

    /**
     * Reads the "info" array of the given JSON and shows it with the current dynamics and no
     * articles; if parsing fails, the exception is dropped and the list stays as it was.
     */
    public void doJson(final String Json) {
        JSONArray JsonRows;
        try {
            JsonRows = new JSONObject(Json).getJSONArray("info");
            setListData(JsonRows, dynamic, null);
        } catch (Exception e) {

        }
    }

    /**
     * 设置列表数据的方法
     *
     * @param array
     */
    public synchronized void setListData(final JSONArray array,
                                         final List<Dynamic> dynamics, final List<Article> articles) {
        // The data must be set before notifyDataSetChanged, or the ListView redraws with the old
        // lists.
        listAdapter.setData(array, dynamics, articles);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * fragment, and handleMessage runs there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case reads the bundle key "string" and works inside its own try block, so a
            // malformed or missing string ends that case without effect.
            switch (msg.what) {
                case 1:
                    final Bundle data = msg.getData();
                    try {

                        final String message = data.getString("string");
                        // An empty string skips the work; a missing one throws on length() and
                        // lands in the catch below.
                        if (message.length() != 0) {

                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                            JsonObject = new JSONObject(Json);    //生成Json对象
                            code = JsonObject.optString("code");
                            // Only a code of "200" fills the type arrays: an info array of two
                            // objects gives countType 2 and strTypes holding each object's oId,
                            // while jsonArrays gets two null slots.
                            if (code.equalsIgnoreCase("200")) {
                                jsonTypes = JsonObject.optJSONArray("info");
                                countType = jsonTypes.length();
                                strTypes = new String[countType];
                                jsonArrays = new JSONArray[countType];
                                for (int i = 0; i < countType; i++) {
                                    typeObject = jsonTypes.optJSONObject(i);
                                    strTypes[i] = typeObject.optString("oId");
                                }
                            }

                            final JSONObject jsonobj = new JSONObject(message);
                            // The "tjpl" key must hold an array, or getJSONArray throws and the
                            // rest of the case is skipped.
                            final JSONArray jsonData = jsonobj.getJSONArray("tjpl");
                            final JSONObject json = new JSONObject();
                            for (int i = 0; i < 4; i++) {
                                final JSONObject jo = new JSONObject();
                                jo.put("systemid", "");
                                jo.put("title", "");
                                jo.put("pic", "");
                                jo.put("pubtime", "");
                            }
                        }

                    } catch (Exception e) {
                    }


                    break;

                case 2:
                    Bundle data2 = msg.getData();
                    try {

                        String message = data2.getString("string");
                        // The incoming text only has to be non-empty; the JSON parsed below is the
                        // literal assigned next, not the bundle's text.
                        if (message.length() != 0) {

                            message = "{\"code\":\"200\",\"info\":[{\"feed_id\":\"997\",\"time\":\"1458810191\",\"content\":\"3月23日，市扶贫办、市教育局、市残联、市财政局召开座谈会，专题研究贫困人口中适学人口、因病致贫、残疾人、老年人等特殊群体的精准施策、精准扶贫情况。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0324\\/01\\/56f33cbae9f0d.JPG\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0324\\/01\\/56f33cbd7f16d.JPG\"]},{\"feed_id\":\"1020\",\"time\":\"1458638216\",\"content\":\"3月22日，市委书记、市人大常委会主任王明远到阳信县调研精准扶贫工作。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0324\\/01\\/56f3467ad2bf0.JPG\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0324\\/01\\/56f34681634d7.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0324\\/01\\/56f346b6ec087.jpg\"]},{\"feed_id\":\"821\",\"time\":\"1458259200\",\"content\":\"3月18日，全省整村推进产业扶贫项目管理推进会在淄博市召开。\",\"image\":[]},{\"feed_id\":\"787\",\"time\":\"1458172800\",\"content\":\"3月17日，市扶贫办召开工作会议。市委副秘书长、市扶贫办主任刘志强充分肯定了全市扶贫工作会议以来的工作，对当前的工作重点进行了安排部署，并要求全市各级扶贫部门和扶贫工作人员要注重培养“三种意识”、树立“三种理念”。\",\"image\":[]},{\"feed_id\":\"585\",\"time\":\"1458121837\",\"content\":\"3月15日，市委副书记陈国华一行查看皂户李镇齐发果蔬有限公司产业带动贫困户精准脱贫项目。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0317\\/01\\/56ea0d2e5f531.jpg\"]},{\"feed_id\":\"371\",\"time\":\"1457981963\",\"content\":\"省扶贫办周文杰处长一行到滨州博兴乔庄镇视察指导工作。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7eaf5a79b7.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7eaf971305.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7eafd44117.jpg\"]},{\"feed_id\":\"367\",\"time\":\"1457979960\",\"content\":\"3月14日，省扶贫办周文杰处长一行到滨州视察指导工作\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e33e6e5da.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e3453ab15.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e3492ac16.jpg\"]},{\"feed_id\":\"810\",\"time\":\"1457395200\",\"content\":\"3月8日，全市脱贫攻坚现场调度会议在阳信召开。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0b9cc1bb94.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0b9d1dcc09.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0b9d6b60d8.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0b9da81c7b.jpg\"]},{\"feed_id\":\"364\",\"time\":\"1457115291\",\"content\":\"在打赢脱贫攻坚战中打响滨州品牌\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e0ccccea9.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e0d02ffc0.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e0d3d7890.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e0d7e1f66.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7e0dbdf841.jpg\"]},{\"feed_id\":\"793\",\"time\":\"1457049600\",\"content\":\"3月4日，市委副书记陈国华到市扶贫办调研扶贫开发工作。\",\"image\":[]},{\"feed_id\":\"827\",\"time\":\"1456963200\",\"content\":\"3月3日，市委副书记、市长吴建新到阳信县调研指导工作。\",\"image\":[]},{\"feed_id\":\"796\",\"time\":\"1456704000\",\"content\":\"经过紧张的工作，2月29日，我市脱贫攻坚综合信息平台系统测试上线。截至目前已采集录入了361个重点贫困村和全市2.4万多个贫困户的数据信息及影像资料，为全市精准扶贫攻坚战有效实施“挂图作战”奠定了坚实的基础。\",\"image\":[]},{\"feed_id\":\"812\",\"time\":\"1456704000\",\"content\":\"2月29日，市委常委、副市长孙立德到市扶贫开发领导小组办公室调研指导工作。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0bb1ece5f4.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0bb238eff4.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0bb278c2c7.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0bb2b6c800.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0322\\/03\\/56f0bb2f2262f.jpg\"]},{\"feed_id\":\"829\",\"time\":\"1456704000\",\"content\":\"2月29日，市委书记、市扶贫开发领导小组组长王明远到滨城区调研扶贫开发工作。\",\"image\":[]},{\"feed_id\":\"790\",\"time\":\"1456358400\",\"content\":\"2月21日至25日，围绕抓党建促脱贫，滨州市委组织部在市委党校举办市派第三批第一书记培训班。\",\"image\":[]},{\"feed_id\":\"789\",\"time\":\"1455926400\",\"content\":\"2月20日，市扶贫办下发关于开展扶贫工作“大调研大走访”活动 的通知\",\"image\":[]},{\"feed_id\":\"360\",\"time\":\"1455559301\",\"content\":\"2月15日，市扶贫办、市人社局组织“春风行动”，促进就业脱贫\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7dd96e4dc2.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7dd9b9ce6d.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/10\\/56e7dd9e9a8ba.jpg\"]},{\"feed_id\":\"359\",\"time\":\"1455558415\",\"content\":\"2月15日，副市长郑海涛到市扶贫开发领导小组办公室调研指导工作。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/09\\/56e7dc0236d36.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/09\\/56e7dc0b12afa.jpg\",\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/09\\/56e7dc0e37978.jpg\"]},{\"feed_id\":\"794\",\"time\":\"1455494400\",\"content\":\"2月15日，《中共滨州市委　滨州市人民政府关于贯彻落实中央、省扶贫开发工作部署坚决打赢脱贫攻坚战的意见》出台。\",\"image\":[]},{\"feed_id\":\"786\",\"time\":\"1454025600\",\"content\":\"1月28日一29日，全市扶贫工作督查。\",\"image\":[]},{\"feed_id\":\"824\",\"time\":\"1454025600\",\"content\":\"1月29日，副市长郑海涛到沾化区调研扶贫工作。\",\"image\":[]},{\"feed_id\":\"823\",\"time\":\"1453852800\",\"content\":\"1月27日，市委副书记、市扶贫开发领导小组副组长陈国华到北海经济开发区调研扶贫工作\",\"image\":[]},{\"feed_id\":\"807\",\"time\":\"1453766400\",\"content\":\"2016年1月26日，中共滨州市委、滨州市人民政府下发《关于调整滨州市扶贫开发领导小组组成人员的通知》（滨委〔2016〕18号），标志着新的市扶贫开发领导小组和工作机构正式成立。\",\"image\":[]},{\"feed_id\":\"797\",\"time\":\"1453420800\",\"content\":\"1月22日，市委副书记陈国华到市扶贫开发领导小组办公室调研指导工作，听取了扶贫办筹建工作情况汇报，对如何做好全市扶贫开发工作，确保2017年如期完成全市11万农村贫困人口脱贫攻坚任务提出希望和要求。\",\"image\":[]},{\"feed_id\":\"808\",\"time\":\"1453420800\",\"content\":\"1月22日，市委副书记陈国华到市扶贫开发领导小组办公室调研指导工作，听取了扶贫办筹建工作情况汇报，对如何做好全市扶贫开发工作，确保2017年如期完成全市11万农村贫困人口脱贫攻坚任务提出希望和要求。\",\"image\":[]},{\"feed_id\":\"788\",\"time\":\"1453334400\",\"content\":\"1月21日下午，2015年度财政专项扶贫资金绩效评价工作业务培训班在市财政局举办。\",\"image\":[]},{\"feed_id\":\"803\",\"time\":\"1453334400\",\"content\":\"1月21日,市委书记、市人大常委会主任王明远到惠民县调研扶贫工作。\",\"image\":[]},{\"feed_id\":\"331\",\"time\":\"1453212493\",\"content\":\"1月19日，全市扶贫开发工作会议召开。会议深入贯彻落实中央和全省扶贫开发工作会议精神，研究和部署我市当前和今后一个时期脱贫攻坚重点工作，确定了到2017年提前三年全面实现贫困人口脱贫的目标任务，动员全市各级、社会各界力量齐心协力打赢扶贫攻坚战。\",\"image\":[\"http:\\/\\/203.0.113.10:824\\/data\\/upload\\/2016\\/0315\\/06\\/56e7acc83f420.JPG\"]},{\"feed_id\":\"814\",\"time\":\"1452211200\",\"content\":\"1月8日，市委副书记、市长、市扶贫开发领导小组组长吴建新到无棣县佘家镇调研扶贫工作。\",\"image\":[]},{\"feed_id\":\"811\",\"time\":\"1451952000\",\"content\":\"1月5日下午，全市建档立卡贫困人口和省定扶贫工作重点村退出工作推进会在市政大楼召开。\",\"image\":[]},{\"feed_id\":\"831\",\"time\":\"1450310400\",\"content\":\"2015年12月17日，中共山东省委、山东省人民政府关于贯彻落实中央扶贫开发工作部署坚决打赢脱贫攻坚战的意见出台。\",\"image\":[]}]}";
                            final JSONObject jsonobj = new JSONObject(message);
                            // getJSONArray throws if "info" is absent or not an array, and the
                            // catch then ends the case.
                            final JSONArray jsonData = jsonobj.getJSONArray("info");
                        }
                    } catch (Exception e) {
                    }


                    break;
                case 3:
                    final Bundle data3 = msg.getData();
                    try {

                        final String message = data3.getString("string");
                        final JSONObject jsonobj = new JSONObject(message);
                        // The string must parse to an object holding a "weatherinfo" object, or
                        // the catch ends the case.
                        final JSONObject jsonData = jsonobj.getJSONObject("weatherinfo");
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    Bundle data4 = msg.getData();
                    try {

                        final String message = data4.getString("string");
                        // This case only checks that the string parses as a JSON object.
                        final JSONObject jsonobj = new JSONObject(message);
                    } catch (Exception e) {
                    }
                    break;
                // Unknown what codes are ignored.
                default:
                    break;
            }

        }
    };


}
