/*
 * Lets the user pick a city or destination from a list fetched from the server, and returns the
 * pick to the caller through setResult. onCreate reads the Integer extra "key" and activityType,
 * picks a layout, starts a 10-second timeout and calls loadCities. loadCities runs CityListLoader
 * on a new thread; the loader stores either parentCityData (key 102) or cityList (other keys) on
 * the activity, then attaches CityListAdapter and the row click handler on the UI thread.
 * shownNames is the only source of row text, and selectCity must index the same source, so both
 * branch in the same way on isSearching, key, activityType and the tab tags. The in and out tabs
 * keep their state in their view tags, "on" or "off".
 */
package com.cn.caldedor;

import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.os.Handler;
import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalvovia.HttpUtil;
import com.cn.jalnenex.City;
import com.cn.jalnenex.CityList;
import com.cn.jalnenex.JsonParentCity;
import com.cn.jalnenex.Country;
import com.cn.jalnenex.TourCity;
import java.util.ArrayList;

public class Activity_CitySelect extends Activity {
  CityListAdapter adapter;
  Intent intent;
  ListView listView;
  CityList cityList;
  /**
   * Used in place of cityList, for both display and selection, whenever isSearching is true.
   */
  CityList searchResults = new CityList();
  JsonParentCity parentCityData;
  private City selectedCity;
  boolean isSearching = false;
  RelativeLayout topBar;
  LinearLayout bottomBar;
  ProgressBar progressBar;
  TextView inTab;
  TextView outTab;
  /**
   * Read from the launching intent, and 0 when absent. With key 102, values 1 and 2 select the
   * provinces list, 3 selects the outbound list, and 4 or 5 let the in/out tabs choose.
   */
  int activityType;
  private TextView titleText;
  private ImageView backButton;
  private ImageView homeButton;

  /**
   * Builds a fresh adapter and starts a new loader thread on every call, retries included. The
   * adapter is attached to listView only later, on the UI thread, so the timeout handler can treat
   * a missing adapter as an unfinished load.
   */
  final void loadCities() {
    listView = ((ListView)findViewById(R.id.listview));
    adapter = new CityListAdapter(this);
    CityListLoader loader = new CityListLoader(this);
    new Thread(loader).start();
  }

  /**
   * Copies the id and name of the tapped row into a new City and finishes with a result code equal
   * to key, except that key 101 returns NewContants.CITY_NUM. position must index the same list
   * that shownNames used to draw that row. For key 102 the extra "result" tells the caller whether
   * the pick came from the provinces list ("in") or the outbound list ("out").
   */
  final void selectCity(int position) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    // The launching intent must carry an Integer under "key"; a missing extra or a value of
    // another type makes this line throw.
    int code = ((Integer)this.intent.getExtras().get("key")).intValue();

    this.selectedCity = new City();
    switch (code) {
    case 103:
      if (isSearching) {
        selectedCity.setCityid(((City)this.searchResults.getCityList().get(position)).getCityid());
        selectedCity.setCityname(((City)this.searchResults.getCityList().get(position)).getCityname());
      } else {
        selectedCity.setCityid(((City)this.cityList.getCityList().get(position)).getCityid());
        selectedCity.setCityname(((City)this.cityList.getCityList().get(position)).getCityname());
      }
      bundle.putSerializable("city", selectedCity);
      intent.putExtras(bundle);
      setResult(103, intent);
      break;
    case 102:
      if (isSearching) {
        selectedCity.setCityid(((City)this.searchResults.getCityList().get(position)).getCityid());
        selectedCity.setCityname(((City)this.searchResults.getCityList().get(position)).getCityname());
      } else {
        // For provinces, the province id and province name are stored as the city id and city
        // name.
        if (this.activityType == 1 || this.activityType == 2) {
          selectedCity.setCityid(this.parentCityData.getCityList().getCity()[position].getProvinceid());
          selectedCity.setCityname(this.parentCityData.getCityList().getCity()[position].getProvince());
          bundle.putString("result", "in");
        } else if (this.activityType == 3) {
          selectedCity.setCityid(this.parentCityData.getCityList().getOut_destination()[position].getId());
          selectedCity.setCityname(this.parentCityData.getCityList().getOut_destination()[position].getName());
          bundle.putString("result", "out");
        }
        else if ((this.activityType == 4) || (this.activityType == 5)) {
          // The tab whose tag is "on" decides the list. switchTab always sets one tag "on" and the
          // other "off", which keeps this choice in step with shownNames.
          if ("on".equals(this.inTab.getTag().toString())) {
            selectedCity.setCityid(this.parentCityData.getCityList().getCity()[position].getProvinceid());
            selectedCity.setCityname(this.parentCityData.getCityList().getCity()[position].getProvince());
            bundle.putString("result", "in");
          }
          else if ("on".equals(this.outTab.getTag().toString())) {
            selectedCity.setCityid(this.parentCityData.getCityList().getOut_destination()[position].getId());
            selectedCity.setCityname(this.parentCityData.getCityList().getOut_destination()[position].getName());
            bundle.putString("result", "out");
          }
        }
      }

      bundle.putSerializable("city", selectedCity);
      intent.putExtras(bundle);
      setResult(102, intent);
      break;
    case 101:
      if (isSearching) {
        selectedCity.setCityid(((City)this.searchResults.getCityList().get(position)).getCityid());
        selectedCity.setCityname(((City)this.searchResults.getCityList().get(position)).getCityname());
      } else {
        selectedCity.setCityid(((City)this.cityList.getCityList().get(position)).getCityid());
        selectedCity.setCityname(((City)this.cityList.getCityList().get(position)).getCityname());
      }
      bundle.putSerializable("city", selectedCity);
      intent.putExtras(bundle);
      setResult(NewContants.CITY_NUM, intent);
    }

    finish();
  }

  /**
   * Runs on the loader thread. Any network or parse failure is logged and becomes null, which the
   * loader's UI step reads as a failed load.
   */
  final JsonParentCity fetchTourCities() {
    JsonParentCity cityList = new JsonParentCity();
    try {
      String response = HttpUtil.request("http://www.travelapp.example/index.php?m=app&c=tours&a=city", null, "UTF-8");
      Log.i(response, response);

      com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
      cityList = jsonMapper.fromJson(response, JsonParentCity.class);
    } catch (Exception e) {
      e.printStackTrace();
      cityList = null;
    }
    return cityList;
  }

  /**
   * Uses the same failure rule as fetchTourCities, but sends a different request and parses the
   * reply into a CityList; this is the fetch used for keys other than 102.
   */
  final CityList fetchDestCities() {
    CityList cityList = new CityList();
    try {
      String response = HttpUtil.request("http://www.travelapp.example/index.php?m=app&c=dest&a=city", null, "UTF-8");
      Log.i(response, response);

      com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
      cityList = jsonMapper.fromJson(response, CityList.class);
    } catch (Exception e) {
      e.printStackTrace();
      cityList = null;
    }
    return cityList;
  }

  /**
   * Same request, parsing and null-on-failure rule as fetchDestCities.
   */
  final CityList fetchDestCitiesRetry()
  {
    CityList cityList = new CityList();
    try {
      String response = HttpUtil.request("http://www.travelapp.example/index.php?m=app&c=dest&a=city", null, "UTF-8");
      Log.i(response, response);

      com.google.gson.Gson jsonMapper = new com.google.gson.Gson();
      cityList = jsonMapper.fromJson(response, CityList.class);
    } catch (Exception e) {
      e.printStackTrace();
      cityList = null;
    }

    return cityList;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(3);

    this.intent = getIntent();
    this.activityType = this.intent.getIntExtra("activityType", 0);

    // The same required "key" extra as in selectCity. Here it chooses the layout and title; the
    // loader and shownNames read it again later.
    int code = ((Integer)this.intent.getExtras().get("key")).intValue();

    // Keys 101 and 103, and activityType 1 to 3 with any key, use the plain layout without tabs,
    // so inTab and outTab stay null. shownNames and selectCity read the tab tags only when
    // activityType is 4 or 5.
    if (((code == 103) || (code == 101) || (this.activityType == 1) || (this.activityType == 2) || (this.activityType == 3)))
    {
      setContentView(R.layout.cityselect); } else if (code == 102) {
      setContentView(R.layout.cityselecttourist);

      this.inTab = ((TextView)findViewById(R.id.in));
      this.outTab = ((TextView)findViewById(R.id.out));
      this.inTab.setOnClickListener(new InTabClickListener(this));
      this.outTab.setOnClickListener(new OutTabClickListener(this));
      // Turns the provinces tab on at start when its layout tag reads "off", using the same tags
      // and colours that switchTab applies.
      if ("off".equals(this.inTab.getTag().toString())) {
        this.inTab.setTag("on");
        this.inTab.setBackgroundColor(-1);
        this.outTab.setTag("off");
        this.outTab.setBackgroundColor(-7829368);
      }

    }

    // topBar covers the loading state and is also the retry target; bottomBar is the retry prompt
    // and progressBar the spinner. The timeout, the loader and the retry code switch these three
    // together.
    this.topBar = ((RelativeLayout)findViewById(R.id.bar2));
    this.bottomBar = ((LinearLayout)findViewById(R.id.bar3));
    this.progressBar = ((ProgressBar)findViewById(R.id.bar4));
    this.topBar.setOnClickListener(new TopBarClickListener(this));

    this.titleText = ((TextView)findViewById(R.id.title_text));
    if (code == 102)
      this.titleText.setText("选择目的地");
    else {
      this.titleText.setText("选择城市");
    }

    this.backButton = ((ImageView)findViewById(R.id.titleleft));
    this.backButton.setOnClickListener(new TitleBackClickListener(this));

    this.homeButton = ((ImageView)findViewById(R.id.titlehorse));
    this.homeButton.setOnClickListener(new TitleHomeClickListener(this));

    // Fires once after 10 seconds. If the list still has no adapter by then, the retry prompt
    // replaces the spinner.
    CitySelectTimeoutHandler timeoutHandler = new CitySelectTimeoutHandler(this);

    Message msg = new Message();

    timeoutHandler.sendMessageDelayed(msg, 10000L);

    loadCities();
  }

	static class TitleBackClickListener implements View.OnClickListener {
		private final Activity_CitySelect activity;

		TitleBackClickListener(Activity_CitySelect activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class TitleHomeClickListener implements View.OnClickListener {
		private final Activity_CitySelect activity;

		TitleHomeClickListener(Activity_CitySelect activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the main screen on top of this one without finishing this activity.
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

  /** 当前列表显示的城市名 */
  final String[] shownNames() {
    // Rebuilds the names from the current state on every call, so the adapter keeps no copy of its
    // own. A null list gives an empty array and so zero rows.
    ArrayList<String> names = new ArrayList<String>();
    int code = ((Integer) intent.getExtras().get("key")).intValue();
    if (isSearching || code != 102) {
      CityList list = isSearching ? searchResults : cityList;
      if (list != null && list.getCityList() != null) {
        for (City city : list.getCityList()) {
          names.add(city.getCityname());
        }
      }
    } else if (parentCityData != null && parentCityData.getCityList() != null) {
      // activityType 3 always shows outbound destinations, 4 and 5 follow outTab, and every other
      // type shows provinces. The && stops before reading outTab for other types, which may have
      // no tabs.
      boolean out = activityType == 3 || ((activityType == 4 || activityType == 5) && "on".equals(outTab.getTag().toString()));
      if (out) {
        for (Country country : parentCityData.getCityList().getOut_destination()) {
          names.add(country.getName());
        }
      } else {
        for (TourCity city : parentCityData.getCityList().getCity()) {
          names.add(city.getProvince());
        }
      }
    }
    return names.toArray(new String[names.size()]);
  }

  /** 后台取城市，取到后显示列表，点一行即选中 */
  static class CityListLoader implements Runnable {
    private final Activity_CitySelect activity;

    CityListLoader(Activity_CitySelect activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // key 102 fills parentCityData and any other key fills cityList. The other field is left as
      // it was (null on a first load), so the check below reports failure only when this fetch
      // returned null.
      if (((Integer) activity.intent.getExtras().get("key")).intValue() == 102) {
        activity.parentCityData = activity.fetchTourCities();
      } else {
        activity.cityList = activity.fetchDestCities();
      }
      // Views may only be changed on the UI thread, so the result is applied through
      // runOnUiThread.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (activity.cityList == null && activity.parentCityData == null) {
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
            return;
          }
          // Setting the adapter here is what the timeout handler checks, so this step marks the
          // load as done.
          activity.listView.setAdapter(activity.adapter);
          activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              activity.selectCity(position);
            }
          });
          activity.topBar.setVisibility(View.GONE);
        }
      });
    }
  }

  static class CityListAdapter extends BaseAdapter {
    private final Activity_CitySelect activity;

    CityListAdapter(Activity_CitySelect activity) {
      this.activity = activity;
    }

    @Override
    public int getCount() {
      // Count, item and row all call shownNames again, so after a tab switch notifyDataSetChanged
      // is enough to show the other list.
      return activity.shownNames().length;
    }

    @Override
    public Object getItem(int position) {
      return activity.shownNames()[position];
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses the recycled row when the list offers one; otherwise it inflates the platform's
      // one-line item layout.
      TextView row = (TextView) (convertView != null ? convertView
          : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
      row.setText(activity.shownNames()[position]);
      return row;
    }
  }

  /** 10 秒仍未取到时显示“点击重试” */
  static class CitySelectTimeoutHandler extends Handler {
    private final Activity_CitySelect activity;

    CitySelectTimeoutHandler(Activity_CitySelect activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      // A null adapter means the loader's UI step has not run yet, whether the fetch is still
      // running or has not started.
      if (activity.listView.getAdapter() == null) {
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
      }
    }
  }

  static class TopBarClickListener implements View.OnClickListener {
    private final Activity_CitySelect activity;

    TopBarClickListener(Activity_CitySelect activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Acts only while the retry prompt is showing, so taps during loading or after success are
      // ignored. It does not start a new timeout.
      if (activity.bottomBar.getVisibility() == View.VISIBLE) {
        activity.bottomBar.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadCities();
      }
    }
  }

  /** 国内/境外切换 */
  static class InTabClickListener implements View.OnClickListener {
    private final Activity_CitySelect activity;

    InTabClickListener(Activity_CitySelect activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.switchTab(activity.inTab, activity.outTab);
    }
  }

  static class OutTabClickListener implements View.OnClickListener {
    private final Activity_CitySelect activity;

    OutTabClickListener(Activity_CitySelect activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.switchTab(activity.outTab, activity.inTab);
    }
  }

  /**
   * Marks one tab on and the other off by tag and background colour. It then refreshes the adapter
   * so shownNames rebuilds the rows from the newly active list.
   */
  final void switchTab(TextView on, TextView off) {
    on.setTag("on");
    on.setBackgroundColor(-1);
    off.setTag("off");
    off.setBackgroundColor(-7829368);
    adapter.notifyDataSetChanged();
  }
}
