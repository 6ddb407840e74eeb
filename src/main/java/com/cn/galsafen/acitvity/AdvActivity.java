/*
 * Shows one subject's list of promoted items. It reads the subject name and id from the launching
 * Intent, requests the item list through the app's shared Volley queue, and fills a ListView with
 * the result. A null response shows the no-data page and an empty list shows an empty-state row.
 * Otherwise tapping a row opens the detail screen that matches the item's type code. The share
 * action reuses the same title and id to fill a share template.
 */
package com.cn.galsafen.acitvity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.AdvType;
import com.cn.jalnenex.City;
import com.cn.jalnenex.ItemModel;
import com.cn.jalnenex.JsonAdvNew;
import com.cn.jalnenex.JsonScenic;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.NewJsonDest;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.adapter.EmptyStateAdapter;
import com.cn.galsafen.adapter.ZtcListAdapter;
import com.cn.caldedor.R;
import com.cn.ixvetec.ShareHelper;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AdvActivity extends BaseActivity {

    /**
     * Subject name from the "name" extra; used as the page header and put into the share text.
     */
    private String title;
    /**
     * Last list received. The click handler indexes it by row position, so it must stay in the
     * same order as the adapter's rows.
     */
    private ArrayList<JsonAdvNew> advList;
    private ListView listView;
    private String requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentViewItem, which takes the title for the header.
        title = getIntent().getStringExtra("name");

        setContentViewItem(R.layout.ztc_main, title);

        com.lib.core.ActivityInit.init(this);
        // Read before loadAdvs, which sends it as subject_id; ShareClick also puts it into the
        // share URL.
        requestId = getIntent().getStringExtra("id");
        listView = (ListView) findViewById(R.id.list);
        loadAdvs();
    }

    @Override
    protected void retryLoading() {
        // Reissues the same request; loadAdvs shows the progress page again first.
        loadAdvs();
    }

    @Override
    protected void ShareClick() throws Exception {
        ShareEntity entity= CommonUtils.getShareEntity(this);
        if (entity!=null){
            // The template holds {name} and {id} placeholders, so a title "Summer" and id "12" put
            // Summer and 12 in their places. Nothing is shared when no share entity is returned.
            String description=entity.getJs_share_show().getDescription().replace("{name}",title);
            String url=entity.getJs_share_show().getUrl().replace("{id}",requestId);
            ShareHelper.shareLink(this,entity.getScenic_list().getImage(),description,title,url);
        }
    }

    /***
     * 获取大专题链接
     */
    private void loadAdvs() {
        // Switches to the progress page until the success or error listener replaces it.
        showProgressPage();
        String url = getIntent().getStringExtra("jsonurl");

        Map<String, String> map = new HashMap<>();
        map.put("subject_id",requestId);
        // TypeToken keeps the full generic type ArrayList<JsonAdvNew>, which a plain class literal
        // would lose to erasure.
        Type type=new TypeToken<ArrayList<JsonAdvNew>>(){}.getType();
        // Sends subject_id to FIRST_SUBJECT_LIST in the REQUEST_WITH_NOTHING loading mode. Success
        // goes to showAdvs and any Volley error goes to the error page.
        ApiRequest<ArrayList<JsonAdvNew>> request=new ApiRequest<>(this, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.FIRST_SUBJECT_LIST, map, type, new Response.Listener<ArrayList<JsonAdvNew>>() {
            @Override
            public void onResponse(ArrayList<JsonAdvNew> response) {
                showAdvs(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyErrorPage(error);
            }
        });
        // The request runs only once it is added to the application's shared queue; the listeners
        // fire later on callback.
        GalsafenApplication.getInstance().getRequestQueue().add(request);
    }

    //显示大专题列表
    protected void showAdvs(ArrayList<JsonAdvNew> advs) {
        // A null list shows the no-data page and leaves advList and the list view untouched.
        if (advs == null) {
            showNoData();
        } else {
            showPage();
            advList = advs;
            // The share icon appears only after a non-null list arrives.
            showShareIcon();
            List<ItemModel> modelList = new ArrayList<>();
            if (advList == null) {
                toastAndFinish("信息有误");
            }

            if (advList.size() == 0) {
                // An empty list gets an empty-state adapter whose retry does nothing, and no item
                // click listener is set.
                listView.setAdapter(new EmptyStateAdapter(this, 0) {
                    @Override
                    public void onRetry() {

                    }
                });
            } else {
                // Each JsonAdvNew is wrapped in an ItemModel, and the adapter gets both lists, so
                // row i matches advList element i.
                for (int i = 0; i < advList.size(); i++) {
                    modelList.add(new ItemModel(advList.get(i)));
                }
                ZtcListAdapter adapter = new ZtcListAdapter(this, modelList, advList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        // AdvType.GetType turns the item's type field into an int code. Codes 1,
                        // 2, 3, 5 and 6 open a detail screen; any other code makes the tap do
                        // nothing.
                        switch (AdvType.GetType(advList.get(position).getType())) {
                            case 1:// 景点
                                NewJsonDest dest = new NewJsonDest();
                                dest.setId(advList.get(position).getId());

                                Intent intent1 = new Intent(AdvActivity.this,ScenicInfoActivity.class);
                                Bundle bundle1 = new Bundle();


                                // ScenicInfoActivity receives only the id, under the "id" key.
                                bundle1.putSerializable("id", dest.getId());


                                intent1.putExtras(bundle1);
                                startActivity(intent1);
                                break;
                            // There is no break, so code 2 falls through to code 3 and both open
                            // RouteInfoActivity with the item's id.
                            case 2:// 游学线路

                            case 3:// 路线
                                JsonScenic scenic = new JsonScenic();
                                String id2 = advList.get(position).getId();
                                scenic.setId(id2);

                                City city = new City();
                                city.setCityname("不限");
                                city.setCityid("");

                                Bundle bundle = new Bundle();
                                bundle.putString("id", id2);
                                Intent intent = new Intent(AdvActivity.this, RouteInfoActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                                break;
                            case 5://景区住宿
                                // intent was declared under case 3. Switch cases share one scope,
                                // so it is assigned fresh here.
                                intent = new Intent(AdvActivity.this, ScenicHotelInfoActivity.class);
                                // The id goes as a String extra under "id" for both lodging
                                // screens.
                                intent.putExtra("id", advList.get(position).getId() + "");
                                startActivity(intent);
                                break;
                            case 6://酒店
                                intent = new Intent(AdvActivity.this, HotelInfoActivity.class);
                                intent.putExtra("id", advList.get(position).getId() + "");
                                startActivity(intent);
                                break;
                            default:
                                break;

                        }
                    }
                });

            }
        }

    }
}
