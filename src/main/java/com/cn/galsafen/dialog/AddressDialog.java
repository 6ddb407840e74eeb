/*
 * Shows a full-width dialog at the bottom of the screen where the user picks a province, a city
 * and a district from three linked lists, then passes the joined name to a TextCallback. The
 * constructor loads the region tree from the province_data.xml asset, builds the list adapters
 * from the flattened name maps and then wires the click handlers. That order matters, because
 * bindViews reads provinceNames, cityMap, districtMap and the first-item selections that
 * loadAddressData fills in. The selected* fields are shared state: each list click updates them
 * and resets the lists below it to their first entry, and the confirm button reads them.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cn.jalnenex.CityModel;
import com.cn.jalnenex.DistrictModel;
import com.cn.jalnenex.ProvinceModel;
import com.cn.galsafen.adapter.AddressChangeAdapter;
import com.cn.galsafen.adapter.CheckListAdapter;
import com.cn.galsafen.adapter.ChoiceListAdapter;
import com.cn.galsafen.base.TextCallback;
import com.cn.caldedor.R;
import com.cn.ixvito.AreaXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressDialog extends Dialog {

    private Context context;
    private String initialAddress;
    private TextCallback listener;


    /**
     * Province names in parsed order; an index into this array equals a row position in the
     * province list, which the province click handler relies on.
     */
    protected String[] provinceNames;

    /**
     * Both maps are keyed by name, so if two provinces contain a city with the same name, the
     * later one's district array replaces the earlier one's in districtMap.
     */
    protected Map<String, String[]> cityMap = new HashMap<>();
    protected Map<String, String[]> districtMap = new HashMap<>();
    protected String selectedProvince;
    protected String selectedCity;
    /**
     * The zipcode is written only during the initial load; the click handlers update the district
     * name but never the zipcode.
     */
    protected String selectedDistrict = "";
    protected String selectedZipcode = "";

    private ListView provinceList, cityList, districtList;
    private View cancelView, ensureView;

    private AddressChangeAdapter provinceAdapter;
    private ChoiceListAdapter cityAdapter;
    private CheckListAdapter districtAdapter;

    public AddressDialog(Context context, String initialAddress, TextCallback listener) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.initialAddress = initialAddress;
        this.listener = listener;
        // The content view must be set before the window is adjusted and before bindViews calls
        // findViewById.
        setContentView(R.layout.layout_address_change);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);

        WindowManager windowmanager = window.getWindowManager();
        Display display = windowmanager.getDefaultDisplay();

        // Bottom gravity plus a width equal to the display width makes the dialog span the screen
        // like a bottom sheet.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);

        loadAddressData();
        bindViews();
        setListeners();
    }

    /**
     * Parses the asset with a SAX parser whose AreaXmlHandler collects ProvinceModel objects. It
     * preselects the first province, its first city and that city's first district, then flattens
     * the tree into name arrays. Any Throwable is caught and printed, so a failed parse leaves the
     * maps partly or fully empty and the constructor still continues.
     */
    private void loadAddressData() {
        InputStream inputStream;
        SAXParser parser;
        AssetManager assetManager = context.getAssets();
        try {
            inputStream = assetManager.open("province_data.xml");
            parser = SAXParserFactory.newInstance().newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            parser.parse(inputStream, handler);
            inputStream.close();

            List<ProvinceModel> provinceList = handler.getProvinces();
            // Preselection walks only index 0 at each level; for example, with provinces [P1, P2]
            // whose first city is C1 with districts [D1, D2], the starting state is P1/C1/D1.
            if (provinceList != null && !provinceList.isEmpty()) {
                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedZipcode = districtList.get(0).getZipcode();
                }
            }

            // province name -> city names, city name -> district names
            provinceNames = new String[provinceList.size()];
            // Flattening example: province P1 with cities [C1, C2] yields cityMap P1 -> [C1, C2],
            // and each city yields its own districtMap entry, such as C1 -> [D1, D2].
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] districtNames = new String[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // Only the name is kept in the maps; the rebuilt DistrictModel is read
                        // once and then dropped.
                        DistrictModel model = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        districtNames[k] = model.getName();
                    }
                    districtMap.put(cityNames[j], districtNames);
                }
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        provinceList = (ListView) findViewById(R.id.lv_province);
        cityList = (ListView) findViewById(R.id.lv_city);
        districtList = (ListView) findViewById(R.id.lv_district);
        cancelView = findViewById(R.id.tv_cancel);
        ensureView = findViewById(R.id.tv_ensure);

        // Seeding the city and district adapters from the preselected province and city keeps the
        // lists in line with the selected* fields before any click.
        provinceAdapter = new AddressChangeAdapter(context, provinceNames);
        cityAdapter = new ChoiceListAdapter(context, cityMap.get(selectedProvince));
        districtAdapter = new CheckListAdapter(context, districtMap.get(selectedCity));

        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        districtList.setAdapter(districtAdapter);
    }

    private void setListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the city and province names are equal, the city is left out so the name is
                // not repeated; for example, X, X and D give "XD" instead of "XXD".
                if (selectedProvince.equals(selectedCity)) {
                    listener.onText(selectedProvince + selectedDistrict);
                } else {
                    listener.onText(selectedProvince + selectedCity + selectedDistrict);
                }
                dismiss();
            }
        });

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the row that is already selected does nothing. Any other row cascades
                // downward: the first city of the new province and that city's first district
                // become selected, and both lower lists are refilled.
                if (provinceAdapter.getSelectedPosition() != position) {
                    provinceAdapter.selectPosition(position);
                    selectedProvince = provinceNames[position];
                    selectedCity = cityMap.get(selectedProvince)[0];
                    cityAdapter.setOptions(cityMap.get(selectedProvince));
                    cityAdapter.setSelectedPosition(0);
                    selectedDistrict = districtMap.get(selectedCity)[0];
                    districtAdapter.setItems(districtMap.get(selectedCity));
                    districtAdapter.setSelected(0);
                }
            }
        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cityAdapter.getSelectedPosition() != position) {
                    // The position is looked up in the same array that was passed to
                    // cityAdapter.setOptions, so list rows and array indices match.
                    selectedCity = cityMap.get(selectedProvince)[position];
                    cityAdapter.setSelectedPosition(position);
                    selectedDistrict = districtMap.get(selectedCity)[0];
                    districtAdapter.setItems(districtMap.get(selectedCity));
                    districtAdapter.setSelected(0);
                }
            }
        });

        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (districtAdapter.getSelected() != position) {
                    districtAdapter.setSelected(position);
                    // The district is resolved against the current city's array, which is the one
                    // the district adapter was last given.
                    selectedDistrict = districtMap.get(selectedCity)[position];
                }
            }
        });
    }

}
