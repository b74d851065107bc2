/*
 * Lets the user pick a city from a server-loaded list and returns the choice to the caller. The
 * list is sorted with pinyinComparator and comes with a search box, a letter side bar and a header
 * row for the located city. onCreate reads the located city's name and id from preferences, builds
 * the views around an empty adapter and sends the city request. onSucceed stores the parsed list
 * in allCities, and showCities sorts and shows it. Typing filters allCities into filteredCities. A
 * tap sets result code 200 with cityName and cityId extras and finishes; position 0 is the header,
 * so rows are offset by one.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.Views.CharacterParser;
import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.SideBar;
import com.lorvabex.adapter.SortAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CitySortModel;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PinyinComparator;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CityListActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener, NetWorkListener {
    private TextView titleText;
    private TextView leftBtn;
    private TextView addressText;
    private ListView cityListView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter sortAdapter;
    private SideBar sideBar;
    private ClearEditText searchEditText;
    private String locationCity;
    private String locationCityId;
    private View headerView;
    /**
     * Starts empty and stays so until the city request succeeds; the text watcher, the click
     * handler from showCities and showCities itself all read whichever list is assigned here at
     * that moment.
     */
    private List<CitySortModel> allCities = new ArrayList<>();
    /**
     * Last search result; it is the same object as allCities when the query is empty.
     */
    List<CitySortModel> filteredCities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        ActivityTaskManager.putActivity("CityListActivity", this);
        // The empty defaults mean nothing was stored; with an empty locationCityId, a tap on the
        // header row does nothing.
        locationCity = PreferenceUtils.getPrefString(this, "LOCATION_CITY_NAME", "");
        locationCityId = PreferenceUtils.getPrefString(this, "location_cityid", "");

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        headerView = View.inflate(this, R.layout.city_list_head, null);
        searchEditText = (ClearEditText) findViewById(R.id.mClearEditText);
        addressText = (TextView) headerView.findViewById(R.id.text_address_city);
        sideBar = (SideBar) findViewById(R.id.mSideBar);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        leftBtn = (TextView) findViewById(R.id.title_left_btn);
        cityListView = (ListView) findViewById(R.id.mListView);

        titleText.setText("当前城市");
        addressText.setText("当前定位：" + locationCity);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar.setOnTouchingLetterChangedListener(this);
        leftBtn.setOnClickListener(this);

        // The header occupies list position 0, which is why the item click handlers subtract one
        // to reach a city row.
        cityListView.addHeaderView(headerView);

        sortAdapter = new SortAdapter(this, allCities);
        cityListView.setAdapter(sortAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering is skipped until the server list has arrived, so text typed earlier
                // has no effect until the next change.
                if (allCities != null && allCities.size() > 0) {
                    filterCities(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadCities();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * 为ListView填充数据
     */
    private void filterCities(String filterStr) {
        // With an empty filterStr, the new list is dropped and filteredCities points at allCities
        // itself, so the sort below reorders the master list in place.
        filteredCities = new ArrayList<>();

        if (Utility.isEmpty(filterStr)) {
            filteredCities = allCities;
        } else {
            filteredCities.clear();
            if (allCities != null && allCities.size() > 0) {
                for (CitySortModel nation : allCities) {
                    String name = nation.getCity();
                    // A city matches when its name contains the text anywhere or when
                    // characterParser.getSelling(name) starts with it. Both checks are
                    // case-sensitive.
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filteredCities.add(nation);
                    }
                }
            }
        }

        // Only a non-empty result replaces the adapter's rows. Each such call installs a new click
        // listener that reads rows from the adapter rather than from allCities.
        if (filteredCities != null && filteredCities.size() > 0) {
            // 根据a-z进行排序
            Collections.sort(filteredCities, pinyinComparator);
            sortAdapter.updateListView(filteredCities);
            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent selectCity = new Intent();
                    // Position 0 is the header row for the located city; without a known id the
                    // tap is ignored and the screen stays open.
                    if (position == 0) {
                        if (Utility.isEmpty(locationCityId)) {
                            return;
                        }
                        selectCity.putExtra("cityName", locationCity);
                        selectCity.putExtra("cityId", locationCityId);
                        setResult(200, selectCity);
                        finish();
                    } else {
                        // Read from the adapter: a filter with no match leaves the last list shown.
                        CitySortModel city = (CitySortModel) sortAdapter.getItem(position - 1);
                        selectCity.putExtra("cityName", city.getCity());
                        selectCity.putExtra("cityId", city.getCityId());
                        setResult(200, selectCity);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = sortAdapter.getPositionForSection(s.charAt(0));
        // -1 means the adapter has no row for that letter, and the scroll position is left
        // unchanged.
        if (position != -1) {
            cityListView.setSelection(position);
        }
    }


    private void loadCities() {
        // The dialog is dismissed in each of onSucceed, onFail and onError, so it is cleared
        // whatever the outcome of the request.
        showProgressDialog();
        OkHttpModel.post("https://app.example/api-customer/findCityAll.do", OkHttpModel.getParams(), Api.AllCityId, this,
                this);
    }

    @Override
    public void onSucceed(JSONObject result, int flag, CommonalityModel commonality) {
        dismissProgressDialog();
        switch (flag) {
            case Api.AllCityId:
                if (result != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                    // Only status code "1" counts as success; any other code, a null result or an
                    // empty parsed list leaves the list as it was.
                    if ("1".equals(commonality.getStatusCode())) {
                        // The list is replaced rather than filled, so the adapter given allCities
                        // in initViews holds a different object until showCities passes this one
                        // in.
                        allCities = JsonParse.getAllCity(result);
                        if (allCities != null && allCities.size() > 0) {
                            showCities();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showCities() {
        try {
            // Saves the id of the first city whose name exactly equals the located name; if none
            // matches, the stored id and locationCityId stay unchanged.
            for (CitySortModel model : allCities) {
                if (model.getCity().equals(locationCity)) {
                    PreferenceUtils.setPrefString(this, "location_cityid", model.getCityId());
                    locationCityId = model.getCityId();
                    break;
                }
            }

            // 根据a-z进行排序
            Collections.sort(allCities, pinyinComparator);
            // The click handler below reads allCities by position minus one, so it depends on the
            // adapter showing this same list in this sorted order.
            sortAdapter.setData(allCities);
            sortAdapter.notifyDataSetChanged();
            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (allCities == null || allCities.size() == 0) {
                        return;
                    }
                    Intent selectCity = new Intent();
                    if (position == 0) {
                        if (Utility.isEmpty(locationCityId)) {
                            return;
                        }
                        selectCity.putExtra("cityName", locationCity);
                        selectCity.putExtra("cityId", locationCityId);
                        setResult(200, selectCity);
                        finish();
                    } else {
                        // The header takes position 0, so for example a tap on position 3 returns
                        // allCities.get(2).
                        selectCity.putExtra("cityName", allCities.get(position - 1).getCity());
                        selectCity.putExtra("cityId", allCities.get(position - 1).getCityId());
                        setResult(200, selectCity);
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while matching, sorting or updating the adapter, such as a city with a
            // null name, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * A failed request only clears the dialog; the list stays as it was and no retry is made.
     */
    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception exception) {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Removes the entry registered under the same key in onCreate.
        ActivityTaskManager.removeActivity("CityListActivity");
        super.onDestroy();
    }
}
