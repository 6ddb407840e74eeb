/*
 * Shows a list of scenic spots for one city, or the direct-train list when the city name is "直通车",
 * fetched as JSON off the main thread and drawn through TicketListAdapter. onCreate reads the city
 * and an optional keyword from the intent, then starts either a keyword search or a plain load.
 * Each load copies the shared filterParams into a runnable on a new thread, and ResultHolder hands
 * the result back on the UI thread, where it either fills destList or shows the tap-to-retry
 * prompt. The recommend tab, the filter screen (request 404) and the search box each rewrite
 * filterParams before reloading, and mode records which of the three tabs is highlighted.
 */
package com.cn.caldedor;

import com.cn.jalnenex.NewJsonDest;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.text.TextWatcher;
import android.text.Editable;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.net.Uri;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cn.jalvovia.HttpUtil;
import com.cn.beldelix.CommonUtils;
import com.cn.jalnenex.City;
import com.cn.jalnenex.NewJsonDestList;

import java.io.File;
import java.util.HashMap;

/***
 * 
 * 景点列表
 * 
 ***/
public class Activity_Ticket_listview extends Activity {

    // listview和其适配器
    TicketListAdapter ticketAdapter = null;

    /**
     * Stays null until ResultHolder shows a successful result; TicketDelayedHandler uses that null
     * to decide the load has taken too long.
     */
    ListView resultList = null;

    /**
     * Query parameters shared by every load and changed on the UI thread; loaders copy the map
     * before their thread starts, so later edits do not reach a request already in flight.
     */
    HashMap<String, String> filterParams;

    /**
     * Tab codes kept in mode; code n matches position n-1 in the two background arrays below.
     */
    private final int typeRecommend = 1;

    private final int typeFilter = 2;

    private final int typeSearch = 3;

    /**
     * Unselected backgrounds for the recommend button, the filter button and the search box, in
     * that order.
     */
    private int[] tabBackgrounds = {
            R.drawable.orangebar1, R.drawable.order74, R.drawable.edit_text
    };

    /**
     * Selected counterparts, in the same order and of the same length, since setTabSelected walks
     * both with one index.
     */
    private int[] tabSelectedBackgrounds = {
            R.drawable.orangebar, R.drawable.order741,
            R.drawable.edit_text_focus
    };

    private TextView titleText;

    private ImageView leftIcon;

    private ImageView homeIcon;

    private Intent intent;

    // 景点所在城市
    private City city;

    private SharedPreferences preferences;

    private SharedPreferences.Editor preferencesEditor;

    /**
     * Starts as recommend; onCreate switches it to search when the intent brings a non-empty
     * keyword.
     */
    private int mode = typeRecommend;

    // 加载进度条
    ProgressBar progressBar;

    // 加载提示栏
    RelativeLayout bar2;

    /**
     * bar3 is the retry prompt; tapping bar2 starts a reload only while bar3 is visible.
     */
    LinearLayout bar3;

    private Button recommendButton;

    private Button filterButton;

    private LinearLayout searchLayout;

    String keyword;

    EditText searchText;

    private TextView clearButton;

    Button foundButton;

    File cacheDir;

    /**
     * True from search() until clearSearch(); while it is set, neither loader path adds the city
     * id, so the request carries only the keyword.
     */
    boolean searching = false;

    /**
     * Rows read by the adapter; replaced only by ResultHolder on the UI thread.
     */
    NewJsonDestList destList = null;

    private int retryCount = 0;

    /**
     * Written on the loader thread just before it is posted to the UI thread.
     */
    ResultHolder resultHolder;

    private void bindViews() {

        // searchText and clearButton are looked up only outside direct-train mode, and search()
        // and clearSearch() read them.
        searchLayout = (LinearLayout)findViewById(R.id.search_layout);
        if (isDirectTrain()) {
            searchLayout.setVisibility(View.GONE);
        }
        else {
            searchText = (EditText)findViewById(R.id.search_txt);
            clearButton = (TextView)findViewById(R.id.button_clear);

            searchText.setOnEditorActionListener(new TicketSearchActionListener(this));
            clearButton.setOnClickListener(new TicketClearSearchListener(this));
            searchText.addTextChangedListener(new TicketSearchTextWatcher(this));
        }
    }

    final void updateTitle() {
        // An empty keyword wins over mode, while a null keyword falls through to the city tests.
        // Example: mode 1 and city "杭州" give "景区/杭州"; mode 3 with keyword "西湖" gives "西湖".
        if ("".equals(keyword)) {
            titleText.setText("景区列表");
        }
        else if (mode == 3) {
            titleText.setText(keyword);
        }
        else if ("直通车".equals(city.getCityname())) {
            titleText.setText(city.getCityname());
        }
        else {
            titleText.setText("景区/" + city.getCityname());
        }
    }

    final void showLoading() {
        // Shows the loading bar and spinner and hides the retry prompt; the reload paths call
        // this, or repeat the same three lines, before starting a thread.
        bar2.setVisibility(View.VISIBLE);
        bar3.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void search() {
        showLoading();

        // Clears every earlier filter, so a keyword search drops prices, category and city.
        filterParams.clear();
        searching = true;
        // The keyword is percent-encoded for the query, while the raw text is kept for the title.
        String en = Uri.encode(searchText.getText().toString());
        filterParams.put("keyword", en);
        keyword = searchText.getText().toString();
        // mode must switch to search before updateTitle so that the title shows the keyword.
        setTabSelected(typeSearch);
        updateTitle();

        new Thread(new DestListLoader(this)).start();
    }

    final void clearSearch() {
        // Does nothing unless a search is active. Emptying the box also hides the clear button
        // through the text watcher; keyword keeps its old text, which updateTitle reads only in
        // search mode.
        if (searching) {
            searchText.setText("");
            filterParams.clear();
            searching = false;
            updateTitle();
        }
    }

    void setTabSelected(int index) {
        mode = index;

        // Example: index 2 (filter) gives position 1 the order741 background and white text, while
        // the recommend button gets orangebar1 and the search box edit_text, the buttons in
        // listitem colour.
        int num = tabSelectedBackgrounds.length;
        int[] backgrounds = new int[num];
        int[] colors = new int[num];

        for (int i = 0; i < num; ++i) {
            if (i + 1 == mode) {
                backgrounds[i] = tabSelectedBackgrounds[i];
                colors[i] = getResources().getColor(R.color.white);
            }
            else {
                backgrounds[i] = tabBackgrounds[i];
                colors[i] = getResources().getColor(R.color.listitem);
            }
        }

        recommendButton.setBackgroundResource(backgrounds[0]);
        recommendButton.setTextColor(colors[0]);
        filterButton.setBackgroundResource(backgrounds[1]);
        filterButton.setTextColor(colors[1]);
        searchLayout.setBackgroundResource(backgrounds[2]);
    }

    // 判断是否直通车
    boolean isDirectTrain() {
        // Compares the city name with "直通车"; city must already be read from the intent, as
        // onCreate does before any call.
        return city.getCityname().equals("直通车");
    }

    /*** 通过解析Json拿到景点列表 ***/
    public NewJsonDestList fetchDestList(HashMap<String, String> filterParams) {
        // Runs on a loader thread. The parameter hides the field, so the city id added below goes
        // into the loader's copy. Any exception leaves this empty instance as the result, and a
        // null response sets its null-pointer flag, which ResultHolder treats as failure.
        NewJsonDestList destList = new NewJsonDestList();

        try {
            // 首先判断直通车还是普通景点
            String jsonStr;
            // Direct-train requests send no parameters at all.
            if (isDirectTrain()) {
                jsonStr = HttpUtil
                        .request("http://www.galsafen.com/index.php?m=app&c=dest&a=dest_train",
                                null, "UTF-8");
            }
            else {
                // 添加城市参数
                if (filterParams != null && !searching) {
                    // Skipped while searching, so keyword queries carry no city.
                    filterParams.put("city", city.getCityid());
                }

                jsonStr = HttpUtil.request(
                        "http://www.galsafen.com/index.php?m=app&c=dest&a=dest",
                        filterParams, "UTF-8");
            }

            if (jsonStr == null) {
                destList.setNullPointer(true);
            }
            else {
                Gson json = new Gson();
                destList = json.fromJson(jsonStr, NewJsonDestList.class);

                Log.i(jsonStr, jsonStr);
            }
        }
        catch (Exception e) {
        }
        return destList;
    }

    public NewJsonDestList fetchScenicList(HashMap<String, String> parameters) {
        // Used after the filter screen: unlike fetchDestList it adds no city id and sets no
        // null-pointer flag, and any exception returns the empty instance created here.
        NewJsonDestList destList = new NewJsonDestList();

        try {

            String jsonStr = HttpUtil.request(
                    "http://www.galsafen.com/index.php?m=app&c=dest&a=dest",
                    parameters, "UTF-8");

            Log.i("景区", jsonStr + "");

            Gson json = new Gson();
            destList = json.fromJson(jsonStr, NewJsonDestList.class);

            Log.i(jsonStr, jsonStr);
        }
        catch (Exception e) {
        }
        return destList;
    }

    // 点击处理
    public void onClick(View v) {
        switch (v.getId()) {
        // 居途推荐
            case R.id.junturecommend:
                // Tapping the recommend tab while it is already active does nothing, so no second
                // load starts.
                if (mode != typeRecommend) {
                    setTabSelected(typeRecommend);
                    // clearSearch runs after setTabSelected, so its title refresh already sees the
                    // recommend mode.
                    clearSearch();

                    showLoading();
                    // Only the keys the filter screen sets are dropped; DestListLoader puts the
                    // city id back.
                    filterParams.remove("min_price");
                    filterParams.remove("max_price");
                    filterParams.remove("category");

                    new Thread(new DestListLoader(this)).start();
                }
                break;

            // 筛选
            case R.id.listfilter:
                // The filter tab is highlighted before the screen opens; its answer arrives in
                // onActivityResult under request 404.
                setTabSelected(typeFilter);
                clearSearch();
                startActivityForResult(new Intent(this, Activity_Ticket_Screening.class), 404);
                break;

            default:
                break;
        }
    }

    /** activity返回值 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 808:

                // A result whose "sy" extra equals "sy" reopens the filter screen under request
                // 707.
                if (data != null && "sy".equals(data.getExtras().getString("sy"))) {
                    Intent ticketIntent = new Intent(this,
                            Activity_Ticket_Screening.class);
                    startActivityForResult(ticketIntent, 707);
                }
                break;

            case 404:

                // A closed filter screen with no data leaves the filters and the list as they
                // were.
                if (data != null) {
                    if (data.getStringExtra("min_price") != null) {
                        filterParams.put("min_price",
                                data.getStringExtra("min_price"));
                    }

                    if (data.getStringExtra("max_price") != null) {
                        filterParams.put("max_price",
                                data.getStringExtra("max_price"));
                    }

                    if (data.getStringExtra("ticket") != null) {
                        filterParams.put("category",
                                data.getStringExtra("ticket"));
                    }

                    // Prices go as a pair: if either bound is missing, both keys are removed,
                    // including one put just above. Example: min "100" with no max leaves neither
                    // key.
                    if (data.getStringExtra("min_price") == null
                            || data.getStringExtra("max_price") == null) {
                        filterParams.remove("min_price");
                        filterParams.remove("max_price");
                    }

                    // A ticket value of "0" removes the category put just above.
                    if ("0".equals(data.getStringExtra("ticket"))) {
                        filterParams.remove("category");
                    }

                    if (data.getStringExtra("city") != null) {
                        filterParams.put("city", data.getStringExtra("city"));
                    }
                    // Same as showLoading; the filter loader then sends filterParams without
                    // adding a city id itself, so it relies on the id already in the map or the
                    // one returned here.
                    bar2.setVisibility(View.VISIBLE);
                    bar3.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    new Thread(new TicketFilterLoader(this)).start();
                }
                break;

            default:
                break;
        }
    }

    public void exit() {
        finish();
    }

    @Override
    public void finish() {
        // Every exit through finish, including the back icon through exit and the default back
        // key, first removes the ticket filter values kept in the "mData" preferences; commit
        // writes them synchronously.
        preferences = this.getSharedPreferences("mData", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // 清除门票筛选的暂存值
        preferencesEditor.remove("ticketprice");
        preferencesEditor.remove("ticketcity");

        preferencesEditor.remove("ticketcityid");

        preferencesEditor.remove("ticketcategoryid");
        preferencesEditor.remove("ticketcategory");
        preferencesEditor.commit();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);

        // 居途推荐
        recommendButton = (Button)findViewById(R.id.junturecommend);
        // 筛选
        filterButton = (Button)findViewById(R.id.listfilter);

        intent = getIntent();

        // 获取关键字
        keyword = intent.getStringExtra("keyword");
        // A non-empty keyword makes this a search screen from the start.
        if (keyword != null && !keyword.equals("")) {
            mode = typeSearch;
        }

        // 景区所在城市或直通车
        city = (City)intent.getExtras().get("city");

        // 加载提示栏
        bar2 = (RelativeLayout)findViewById(R.id.bar2);
        bar3 = (LinearLayout)findViewById(R.id.bar3);
        bar2.setOnClickListener(new TicketBarClickListener(this));

        // 加载进度条
        progressBar = (ProgressBar)findViewById(R.id.bar4);

        // 标题+左右图标
        titleText = (TextView)findViewById(R.id.title_text);
        // Needs city and keyword, both read above.
        updateTitle();

        leftIcon = (ImageView)findViewById(R.id.titleleft);
        leftIcon.setOnClickListener(new TicketBackClickListener(this));

        homeIcon = (ImageView)findViewById(R.id.titlehorse);
        homeIcon.setOnClickListener(new TicketHomeClickListener(this));

        foundButton = (Button)findViewById(R.id.btn_found1);
        foundButton.setOnClickListener(new TicketFoundClickListener(this));

        // 10秒后发送延迟消息
        Handler proccessTimeOutHandler = new TicketDelayedHandler(this);
        Message timeoutMessage = new Message();
        // The handler is created on the UI thread, so the ten-second check runs there and shows
        // the retry prompt only if no result has been shown by then.
        proccessTimeOutHandler.sendMessageDelayed(timeoutMessage, 10000);

        // Gives the adapter an empty container before any result arrives.
        destList = new NewJsonDestList();

        // 缓存目录
        cacheDir = new File(MainFragmentActivity.getStorageRoot(), "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // 隐藏图标+隐藏筛选栏
        if (isDirectTrain()) {
            homeIcon.setVisibility(View.INVISIBLE);

            LinearLayout sortbar = (LinearLayout)findViewById(R.id.sortbar);
            sortbar.setVisibility(View.GONE);
        }

        // Must exist before search() or any loader writes to it.
        filterParams = new HashMap<String, String>();

        // 列表以及其适配器
        ticketAdapter = new TicketListAdapter(this);
        // Runs after city is known because it branches on direct-train mode.
        bindViews();

        // 判断是否关键字请求
        if (keyword != null && !keyword.equals("")) {
            // search() reads the keyword back from the box, so the box is filled first.
            searchText.setText(keyword);
            search();
        }
        else {
            new Thread(new DestListLoader(this)).start();
        }
    }

	static class TicketBackClickListener implements View.OnClickListener {
		private final Activity_Ticket_listview activity;

		TicketBackClickListener(Activity_Ticket_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.exit();
		}
	}

	static class TicketHomeClickListener implements View.OnClickListener {
		private final Activity_Ticket_listview activity;

		TicketHomeClickListener(Activity_Ticket_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class TicketFoundClickListener implements View.OnClickListener {
		private final Activity_Ticket_listview activity;

		TicketFoundClickListener(Activity_Ticket_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.search();
		}
	}

	static class TicketClearSearchListener implements View.OnClickListener {
		private final Activity_Ticket_listview activity;

		TicketClearSearchListener(Activity_Ticket_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.clearSearch();
		}
	}

	static class TicketBarClickListener implements View.OnClickListener {
		private final Activity_Ticket_listview activity;

		TicketBarClickListener(Activity_Ticket_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Reloads only while the retry prompt is showing, so taps during a load are ignored.
			if (activity.bar3.getVisibility() == View.VISIBLE) { activity.showLoading(); new Thread(new DestListLoader(activity)).start(); }
		}
	}

    /** 后台按当前条件取景区，结果交给 resultHolder 在界面线程显示 */
    static class DestListLoader implements Runnable {
        private final Activity_Ticket_listview activity;

        private final HashMap<String, String> params;

        DestListLoader(Activity_Ticket_listview activity) {
            this.activity = activity;
            // Runs on the UI thread before the thread starts: it puts the city id into the shared
            // map and then takes a snapshot for the background work.
            if (!activity.isDirectTrain() && !activity.searching) {
                activity.filterParams.put("city", activity.city.getCityid());
            }
            this.params = new HashMap<String, String>(activity.filterParams);
        }

        @Override
        public void run() {
            // The fetch runs here on the background thread, and the display step is posted back to
            // the UI thread.
            NewJsonDestList list = activity.fetchDestList(params);
            activity.resultHolder = new ResultHolder(activity, list);
            activity.runOnUiThread(activity.resultHolder);
        }
    }

    /** 筛选后按筛选条件取景区 */
    static class TicketFilterLoader implements Runnable {
        private final Activity_Ticket_listview activity;

        private final HashMap<String, String> params;

        TicketFilterLoader(Activity_Ticket_listview activity) {
            this.activity = activity;
            this.params = new HashMap<String, String>(activity.filterParams);
        }

        @Override
        public void run() {
            NewJsonDestList list = activity.fetchScenicList(params);
            activity.resultHolder = new ResultHolder(activity, list);
            activity.runOnUiThread(activity.resultHolder);
        }
    }

    /** 显示取到的景区（空答复清空列表）；取不到时显示“点击重试”。点一行进入景区详情 */
    static class ResultHolder implements Runnable {
        private final Activity_Ticket_listview activity;
        private final NewJsonDestList list;

        ResultHolder(Activity_Ticket_listview activity, NewJsonDestList list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void run() {
            // A null list, the null-pointer flag or a missing list counts as failure: the retry
            // prompt replaces the spinner, and destList keeps its old rows.
            if (list == null || list.isNullPointer() || list.getDestList() == null) {
                activity.bar3.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                return;
            }
            activity.destList = list;
            // resultList is set only here, which tells TicketDelayedHandler that a result arrived.
            activity.resultList = (ListView) activity.findViewById(R.id.listview);
            activity.resultList.setAdapter(activity.ticketAdapter);
            activity.ticketAdapter.notifyDataSetChanged();
            activity.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent info = new Intent(activity, Activity_Dest_Info.class);
                    // The position indexes destList as it stands when tapped, the same list the
                    // adapter draws from.
                    info.putExtra("ticket", activity.destList.getDestList().get(position));
                    activity.startActivityForResult(info, 100);
                }
            });
            activity.bar2.setVisibility(View.GONE);
        }
    }

    static class TicketListAdapter extends BaseAdapter {
        private final Activity_Ticket_listview activity;

        TicketListAdapter(Activity_Ticket_listview activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Zero rows before the first result or when the list is missing.
            return activity.destList == null || activity.destList.getDestList() == null ? 0 : activity.destList.getDestList().size();
        }

        @Override
        public Object getItem(int position) {
            return activity.destList.getDestList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; every field is rewritten, so no old text
            // remains.
            View row = convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(R.layout.pubs_list_item, parent, false);
            NewJsonDest dest = activity.destList.getDestList().get(position);
            ((TextView) row.findViewById(R.id.item_name)).setText(dest.getTitle());
            ((TextView) row.findViewById(R.id.item_address)).setText(dest.getDestination());
            ((TextView) row.findViewById(R.id.item_price)).setText("￥" + dest.getGalsafen_price() + "起");
            ((TextView) row.findViewById(R.id.item_distance)).setText("门市价￥" + dest.getMarket_price());
            return row;
        }
    }

    static class TicketSearchActionListener implements TextView.OnEditorActionListener {
        private final Activity_Ticket_listview activity;

        TicketSearchActionListener(Activity_Ticket_listview activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any editor action, not only the search key, starts a search.
            activity.search();
            return true;
        }
    }

    /** 有输入时显示清除按钮 */
    static class TicketSearchTextWatcher implements TextWatcher {
        private final Activity_Ticket_listview activity;

        TicketSearchTextWatcher(Activity_Ticket_listview activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /** 10 秒仍未取到时显示“点击重试” */
    static class TicketDelayedHandler extends Handler {
        private final Activity_Ticket_listview activity;

        TicketDelayedHandler(Activity_Ticket_listview activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once a result has been shown this does nothing; a load still running at ten seconds
            // shows the retry prompt, and its later result can still fill the list.
            if (activity.resultList == null) {
                activity.bar3.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
