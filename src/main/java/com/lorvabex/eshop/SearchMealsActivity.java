/*
 * Lets the user type a dish name or tap a past search, then returns it to the caller with result
 * code 100 under the extra "serchContent". Up to ten past searches are kept in the private
 * preference file "qms_serch_history". Each new search gets a level one higher than the last, so
 * sorting by level in descending order puts the newest first. loadHistory reads the stored JSON
 * and counter in onCreate, and addHistory updates the list and adapter in memory. saveHistory
 * writes the list and counter back when a search is made or the page is left by the title button
 * or the back key.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.adapter.HistoryAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.HistoryVo;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchMealsActivity extends BaseActivity implements View.OnClickListener {

    private ListView historyListView;
    private ClearEditText searchEditText;

    private TextView titleText;
    private TextView titleLeftBtn, searchBtn, clearHistoryBtn;

    private List<HistoryVo> historyList = new ArrayList<HistoryVo>();

    private HistoryAdapter historyAdapter;

    /**
     * The highest level handed out so far. It is restored from the stored "index" and raised
     * before each new entry, so every new entry outranks the older ones.
     */
    int historyIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_meals);
        initViews();
        loadHistory();//首次加载历史纪录
    }

    private void loadHistory() {

        SharedPreferences sp = getSharedPreferences("qms_serch_history", MODE_PRIVATE);
        String historyStr = sp.getString("historyJsonStr", null);
        // With nothing stored, the list stays empty and the counter stays at 0. A parse error
        // keeps the entries added so far, and the adapter is not created.
        if (!Utility.isEmpty(historyStr)) {
            try {
                historyIndex = Integer.parseInt(sp.getString("index", null));

                JSONObject jsonObj = new JSONObject(historyStr);
                // The stored shape is {"historyList":[{"level":n,"name":"..."}]}. Level is read as
                // text and parsed back to an int.
                JSONArray ja = jsonObj.optJSONArray("historyList");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.getJSONObject(i);
                    HistoryVo historyVo = new HistoryVo();
                    historyVo.setLevel(Integer.parseInt(obj.optString("level")));
                    historyVo.setHistoryName(obj.optString("name"));
                    historyList.add(historyVo);
                }
                historyAdapter = new HistoryAdapter(SearchMealsActivity.this, historyList);
                historyListView.setAdapter(historyAdapter);
            } catch (Exception e) {
            }
        } else
            historyIndex = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

        titleText = findViewById(R.id.title_text_tv);
        titleLeftBtn = findViewById(R.id.title_left_btn);
        searchBtn = findViewById(R.id.tv_search);
        clearHistoryBtn = findViewById(R.id.tv_clearHistory);

        searchEditText = findViewById(R.id.et_search);
        historyListView = findViewById(R.id.swipe_target);

        titleText.setText("搜索菜品");

        titleLeftBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                //点击历史记录，返回搜索内容
                Intent intent = new Intent(SearchMealsActivity.this,
                        MealAllActivity.class);
                // Returns the tapped entry as it is; the history is neither reordered nor saved on
                // this path.
                intent.putExtra("serchContent",
                        historyList.get(arg2).getHistoryName());
                setResult(100, intent);
                finish();
            }
        });

        //软键盘回车监听
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or to an Enter key event. Either is
                // consumed, returning true, even when the field is empty.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //搜索 并且存入历史记录，回写历史记录
                    if (!Utility.isEmpty(searchEditText.getText().toString())) {
                        // The counter goes up before addHistory, so the new entry gets the top
                        // level and sorts first.
                        historyIndex++;
                        addHistory(searchEditText.getText().toString(), historyIndex);
                        // 更新到本地
                        saveHistory();
                        //返回搜索内容
                        Intent intent = new Intent(SearchMealsActivity.this,
                                MealAllActivity.class);
                        intent.putExtra("serchContent",
                                searchEditText.getText().toString());
                        setResult(100, intent);
                        finish();

                    } else {
                        ToastUtils.showToast(SearchMealsActivity.this, "请输入菜品名称");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_btn:
                saveHistory();
                finish();
                break;
            case R.id.tv_clearHistory: //清空历史记录
                // Clearing runs only once an adapter exists, that is after history was loaded or
                // an entry added. It wipes the whole preference file, the stored counter included.
                if (historyAdapter != null) {
                    historyList.clear();
                    historyAdapter.notifyDataSetChanged();
                    //清空本地历史记录
                    SharedPreferences sp = getSharedPreferences("qms_serch_history", MODE_PRIVATE);
                    SharedPreferences.Editor Ed = sp.edit();
                    Ed.clear();
                    Ed.commit();
                }
                break;
            case R.id.tv_search:
                //搜索
                if (!Utility.isEmpty(searchEditText.getText().toString())) {
                    historyIndex++;
                    addHistory(searchEditText.getText().toString(), historyIndex);
                    // 更新到本地
                    saveHistory();

                    Intent intent = new Intent(SearchMealsActivity.this,
                            MealAllActivity.class);
                    intent.putExtra("serchContent",
                            searchEditText.getText().toString());
                    setResult(100, intent);
                    // This button leaves through exitWithAnimation, while the keyboard path uses
                    // plain finish.
                    exitWithAnimation();
                } else {
                    ToastUtils.showToast(this, "请输入菜品名称");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops any entry with the same name, adds the new one with the given level, sorts newest
     * first and trims to ten entries.
     */
    private void addHistory(String historyName, int level) {
        if (!Utility.isEmpty(historyName)) {
            HistoryVo historyVo = new HistoryVo();
            historyVo.setHistoryName(historyName);
            historyVo.setLevel(level);
            //防重复
            for (int i = 0; i < historyList.size(); i++) {
                if (historyName.equals(historyList.get(i).getHistoryName()))
                    historyList.remove(i);
            }

            historyList.add(historyVo);// 将新历史记录添加到集合
            Collections.sort(historyList, new HistoryLevelComparator()); //降序
            // 判断历史集合是否超过10，是，删除最后一个元素
            if (historyList.size() == 11) {
                historyList.remove(10);
            }
            // 让adapter刷新
            if (historyAdapter == null) {
                historyAdapter = new HistoryAdapter(
                        SearchMealsActivity.this, historyList);
                historyListView.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(this, "请输入菜品名称");
        }
    }

    /**
     * Orders entries by level, higher first, by subtracting the first level from the second.
     */
    public class HistoryLevelComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            HistoryVo p1 = (HistoryVo) o1;
            HistoryVo p2 = (HistoryVo) o2;
            return p2.getLevel() - p1.getLevel();
        }
    }

    private void saveHistory() {
        // An empty list writes nothing, so the stored data is left untouched.
        if (historyList.size() > 0) {
            SharedPreferences sp = getSharedPreferences("qms_serch_history", MODE_PRIVATE);
            SharedPreferences.Editor Ed = sp.edit();
            //添加信息,json存储
            Ed.putString("historyJsonStr", toJsonString());
            // After sorting, index 0 holds the highest level, which becomes the stored counter.
            // Example: levels 4, 3 and 2 save "4", so the next session's first search gets level
            // 5.
            Ed.putString("index", "" + historyList.get(0).getLevel());
            Ed.commit();
        }
    }

    /**
     * Returns "" for an empty list or on any JSON error.
     */
    private String toJsonString() {
        JSONObject retJsonObj;
        try {
            if (historyList.size() > 0) {
                retJsonObj = new JSONObject();
                JSONArray ja = new JSONArray();
                int size = historyList.size();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = new JSONObject();
                    HistoryVo tempHV = historyList.get(i);
                    int index = tempHV.getLevel();
                    String name = tempHV.getHistoryName();
                    obj.put("level", index);
                    obj.put("name", name);
                    ja.put(obj);
                }
                retJsonObj.put("historyList", ja);
                return retJsonObj.toString();
            } else
                return "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves the history before closing and returns false without passing the back key to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveHistory();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
