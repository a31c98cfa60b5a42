package com.study.li.moomei.fashion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.study.li.moomei.BaseFragment;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.FasionCircle;
import com.study.li.moomei.model.SuperFasion;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.BadgeView;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.view.swipe.SwipeRefreshAndLoadLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fashion circle list fed 10 rows per page. Pull-to-refresh replaces the list with page 1, and
 * load-more appends the page after the last one loaded. A badge on the nav bar's right icon shows
 * the message count.
 */
public class FashionFragment extends BaseFragment {

    private LayoutInflater inflater;

    /**
     * 导航条
     */
    private NavBar navBar;

    /**
     * 下拉刷新、上拉加载
     */
    private SwipeRefreshAndLoadLayout refreshLayout;

    /**
     * 时尚圈列表
     */
    private ListView listView;

    /**
     * 时尚圈列表Adapter
     */
    private FashionListAdapter adapter;

    private ArrayList<SuperFasion> fashions;

    /**
     * Last page loaded with rows. It only moves forward after a load-more that returned items, so
     * an empty or failed page is asked for again next time.
     */
    int page = 1;

    // 消息提醒
    private BadgeView badge;
    private BadgeListener listener;

    public interface BadgeListener {
        public void updateBadge(int count);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // The spinner is stopped for every message, including unknown codes and failed responses.
        refreshLayout.setRefreshing(false);
        JSONObject obj;
        ArrayList<SuperFasion> items;
        switch (msg.what) {
            // 第一页
            case 69665: {
                obj = (JSONObject) msg.obj;
                int res = obj.optInt("res");
                if (res == 1) {
                    // This can be null if a row failed to parse. Load-more then does nothing until
                    // a refresh succeeds.
                    fashions = parseFashions(obj);
                    page = 1;
                    adapter.setItems(fashions);
                } else {
                    ToastUtil.showToastRes(getActivity(), R.string.sendf1ail);
                }
            }
            break;
            // 加载更多
            case 69666: {
                obj = (JSONObject) msg.obj;
                int res = obj.optInt("res");
                if (res == 1) {
                    items = parseFashions(obj);
                    // A failed parse, or no first page yet, drops the page silently and leaves the
                    // page number unchanged.
                    if (null != items && null != fashions) {
                        // An empty page is taken as the end of the list, so page is not advanced.
                        if (items.size() > 0) {
                            fashions.addAll(items);
                            page++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil.showToastRes(getActivity(), R.string.sendf1ail);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reads data.rows. "customer" rows hold their Fashion as a JSON string in content, and
     * "platform" rows are mapped whole. Other sources are skipped. A missing data object gives an
     * empty list, and any JSONException gives null for the whole page.
     */
    private ArrayList<SuperFasion> parseFashions(JSONObject object) {
        Gson gson = new Gson();
        ArrayList<SuperFasion> fasions = new ArrayList<>();
        JSONObject obj = object.optJSONObject("data");
        if (obj != null) {
            try {
                JSONArray rows = obj.optJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject singleObj = rows.getJSONObject(i);
                    String source = singleObj.getString("source");
                    if ("customer".equals(source)) {
                        Fashion f = gson.fromJson(singleObj.getString("content"), Fashion.class);
                        // The record id comes from the outer row, not from content.
                        f.setRecordId(singleObj.optInt("id"));
                        fasions.add(f);
                    } else if ("platform".equals(source)) {
                        FasionCircle circle = gson.fromJson(singleObj.toString(), FasionCircle.class);
                        fasions.add(circle);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }
        return fasions;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fasion_fragment, null);
        this.inflater = inflater;
        // Views must be set up before loadPage, which uses refreshLayout. The inflater must be
        // stored before initList, which passes it to the adapter.
        initNavBar(view);
        initList(view);
        loadPage(1, 69665);
        registerListener();
        return view;
    }

    private void registerListener() {
        listener = new FashionBadgeListener(this);
        application.setBadgeListener(listener);
    }

    /**
     * msgwhat comes back as msg.what in onMessage and decides replace or append. customerId is
     * sent only when a customer is logged in.
     */
    public void loadPage(int page, int msgwhat) {
        refreshLayout.setRefreshing(true);
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        if (application.getCustomer() != null) {
            params.put("customerId", application.getCustomer().getId() + "");
        }
        params.put("page", page + "");
        params.put("rows", "10");
        HttpRequester.getInstance(getActivity()).request("http://www.fashion-app.example/mobile/fashion/listRecord",
                params, getHandler(), false, msgwhat);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化列表
     */
    private void initList(View view) {
        // 时尚圈列表
        refreshLayout = (SwipeRefreshAndLoadLayout) view.findViewById(R.id.swipecar);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new FashionListAdapter(inflater, getActivity(), fashions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        refreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
        refreshLayout.setColorSchemeResources(R.color.gplus_color_3,
                R.color.gplus_color_1,
                R.color.gplus_color_2,
                R.color.gplus_color_4);
        refreshLayout.setOnRefreshListener(new FashionRefreshListener(this));
    }

    /**
     * 初始化导航条
     */
    private void initNavBar(View view) {
        navBar = (NavBar) view.findViewById(R.id.navbar);
        navBar.hideLeftView();
        navBar.setRightImage(R.mipmap.message);
        navBar.settTitleName(R.string.app_name);
        navBar.setRightClick(new FashionMessageClickListener(this));
    }

    void updateBadge(int size) {
        // Created on first use and anchored to the nav bar's right view, so initNavBar must run
        // first.
        if (badge == null) {
            badge = new BadgeView(getActivity(), navBar.getRightView());
            badge.setBadgeMargin(5, 0);
        }
        if (size > 0) {
            badge.setBadgeCount(size);
            badge.show();
        } else {
            badge.setBadgeCount(0);
            badge.hide();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started with this request code returns OK, the list is reloaded from
        // page 1.
        if (requestCode == 9091 && resultCode == Activity.RESULT_OK) {
            loadPage(1, 69665);
        }
    }
}
