/*
 * Global search screen with a search box, search history, up to nine preset keyword buttons, and
 * result lists for products and channels. Every user action is forwarded to GlobalSearchPresenter,
 * which decides what to load and calls back through the SearchResultView methods here to draw. The
 * screen is in one of three states, set by view visibility: history (clearResults), results
 * (hideResults, used by showResults) or no result (showNoResult). showQuery writes into the search
 * box, which fires the text watcher, so filling the box from a preset button also reaches the
 * presenter as a text change.
 */
package com.cn.galsafen.acitvity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnenex.SearchBtnInfo;
import com.cn.jalnenex.fresh.SearchChannelEntity;
import com.cn.jalnenex.fresh.SearchProdutEntity;
import com.cn.galsafen.adapter.BaseHolderAdapter;
import com.cn.galsafen.adapter.CommonViewHolder;
import com.cn.galsafen.adapter.SearchHistoryAdapter;
import com.cn.galsafen.base.SearchResultView;
import com.cn.galsafen.order.GlobalSearchPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements SearchResultView {
    private LinearLayout historyLayout;         //搜索历史

    private ListView productList;
    private LinearLayout buttonLayout;
    private EditText searchInput;
    private RelativeLayout clearHistoryButton;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;

    private boolean firstLoad = true;

    private ImageView backButton;                //返回btn

    private LinearLayout searchLayout;

    private View channelResultLayout;
    private View channelSearchLayout;

    private TextView channelSearchText;
    private ImageView channelIcon;

    private View noResultLayout;
    private ListView channelList;
    private BaseHolderAdapter<SearchProdutEntity> productAdapter;
    private BaseHolderAdapter<SearchChannelEntity> channelAdapter;
    private GlobalSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_search, "");
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        // The title bar is hidden below, so the search bar gets a top margin equal to the status
        // bar height and sits just beneath it.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        searchLayout.setLayoutParams(linearLayoutParams);

        // Content starts at the very top because the title is hidden.
        setContentMarginTop(0);
        hideTitle();

        initViews();
        bindEvents();
        // The presenter is created after the listeners, which read the field only when an event
        // arrives; it gets the launching intent after construction.
        presenter = new GlobalSearchPresenter(this);
        presenter.setIntent(getIntent());
    }

    private void bindEvents() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Catches both the keyboard's search action and a hardware search key; event is
                // null for soft-keyboard actions, hence the null check. Returning true consumes
                // the search, while false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

                    presenter.onSearchSubmit(searchInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit forwards the trimmed text, including text set by showQuery.
                presenter.onSearchTextChanged(searchInput.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.clearHistory();
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onHistoryClick(position);
            }
        });

        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemClick(position);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        channelSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.resetAndShowFilter();
            }
        });

        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onFilterTabSelected(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    private void initViews() {
        productList = (ListView) findViewById(R.id.lv_search_product_result);
        channelList = (ListView) findViewById(R.id.lv_search_channel_result);
        channelList.setVisibility(View.VISIBLE);
        searchInput = (EditText) findViewById(R.id.et_search_search);
        historyList = (ListView) findViewById(R.id.lv_search_history);
        clearHistoryButton = (RelativeLayout) findViewById(R.id.lo_ticket_clear);
        historyLayout = (LinearLayout) findViewById(R.id.lo_history);
        backButton = (ImageView) findViewById(R.id.title_back);
        channelIcon = (ImageView) findViewById(R.id.iv_channel_search);
        buttonLayout = (LinearLayout) findViewById(R.id.lo_search_button);
        channelResultLayout = findViewById(R.id.ll_channel_search_result);
        channelSearchLayout = findViewById(R.id.ll_channel_search);
        noResultLayout = findViewById(R.id.lo_search_no_result);
        channelSearchText = (TextView) findViewById(R.id.tv_channel_search);
    }

    @Override
    public void showSearchButtons(ArrayList<SearchBtnInfo> searchButtons) {
        // At most nine buttons are laid out, three per row, and rows rounds count / 3 up. For
        // example, 7 buttons give count 7 and rows 3 (two full rows plus one with a single
        // button), while 12 buttons give count 9 and rows 3.
        final int count = searchButtons.size() > 9 ? 9 : searchButtons.size();
        final int rows = count % 3 == 0 ? count / 3 : count / 3 + 1;
        // Number of cells filled in the current row; it stays 3 for full rows and is narrowed on
        // the last row.
        int currentCell = 3;

        // The 10 dp bottom margin is set only when at least one row will be added.
        if (rows != 0) {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 0, 0, CommonUtils.dpToPx(this, 10.0F));
            buttonLayout.setLayoutParams(linearLayoutParams);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < rows; i++) {
            View row = inflater.inflate(R.layout.item_search_button, null);
            Button[] but = new Button[3];
            but[0] = (Button) row.findViewById(R.id.bt_search_one);
            but[1] = (Button) row.findViewById(R.id.bt_search_two);
            but[2] = (Button) row.findViewById(R.id.bt_search_three);
            for (int j = 0; j < currentCell; j++) {
                // On the last row this runs at j = 0, before any cell is filled, and cuts the loop
                // to count % 3 cells (3 when the remainder is 0). With 7 buttons the last row has
                // i = 2, currentCell becomes 1, and only index 6 is read.
                currentCell = i == rows - 1 ? count % 3 == 0 ? 3 : count % 3 : currentCell;
                final String title = searchButtons.get(i * 3 + j).getTitle();
                // A null or empty title leaves that button with no text and no listener. A tap on
                // a titled button puts the trimmed title into the search box through showQuery.
                if (title != null && !title.equals("")) {
                    but[j].setText(title);
                    but[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showQuery(title.trim());
                        }
                    });
                }
            }
            buttonLayout.addView(row);
        }
    }

    @Override
    public void showHistory(ArrayList<String> strings) {
        // The clear-history button is shown only when there is history. The adapter is created on
        // the first call, and later calls only replace its keywords.
        if (strings.size() == 0)
            clearHistoryButton.setVisibility(View.GONE);
        else
            clearHistoryButton.setVisibility(View.VISIBLE);
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(this, strings);
            historyList.setAdapter(historyAdapter);
        } else
            historyAdapter.setKeywords(strings);
    }

    @Override
    public void clearResults() {
        historyLayout.setVisibility(View.VISIBLE);
        channelResultLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoResult() {
        historyLayout.setVisibility(View.GONE);
        channelResultLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Results state: history and the no-result panel are hidden, and the channel results are
     * shown.
     */
    public void hideResults() {
        historyLayout.setVisibility(View.GONE);
        channelResultLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    public String getQuery() {
        // Trimmed search box text, the same form the listeners send to the presenter.
        return searchInput.getText().toString().trim();
    }

    @Override
    public void showResults(final ArrayList<SearchProdutEntity> products, ArrayList<SearchChannelEntity> channelResult) {
        // The first channel entry fills the header row (its word as HTML, its icon by type) and
        // the rest go to channelList, so channelResult must hold at least one entry. A type
        // outside the six listed leaves the header icon as it was.
        hideResults();
        channelSearchText.setText(Html.fromHtml(channelResult.get(0).getWord()));
        if (channelResult.get(0).getType().equals("scenic")) {
            channelIcon.setImageResource(R.drawable.icon_order_scenic);
        } else if (channelResult.get(0).getType().equals("hotel")) {
            channelIcon.setImageResource(R.drawable.icon_order_hotel);
        } else if (channelResult.get(0).getType().equals("route")) {
            channelIcon.setImageResource(R.drawable.icon_order_route);
        } else if (channelResult.get(0).getType().equals("scenic_hotel")) {
            channelIcon.setImageResource(R.drawable.icon_order_scenic_hotle);

        } else if (channelResult.get(0).getType().equals("parent_child")) {
            channelIcon.setImageResource(R.drawable.icon_pc);

        } else if (channelResult.get(0).getType().equals("self_drive")) {
            channelIcon.setImageResource(R.drawable.icon_self_drive);
        }


        // Both adapters are built on the first result and reused afterwards with new items.
        if (productAdapter == null) {
            productAdapter = new BaseHolderAdapter<SearchProdutEntity>(this, products, R.layout.item_search_result) {
                @Override
                public void bindView(CommonViewHolder holder, SearchProdutEntity data, int position) {
                    // Titles go through Html.fromHtml so any markup in them is rendered; an empty
                    // title clears the text explicitly because rows are recycled.
                    if (!StringUtils.isEmpty(data.getTitle()))
                        ((TextView) holder.findView(R.id.tv_search_title)).setText(Html.fromHtml(data.getTitle()));
                    else
                        ((TextView) holder.findView(R.id.tv_search_title)).setText("");
                    if (!StringUtils.isEmpty(data.getSub_title())) {
                        holder.findView(R.id.tv_search_subtitle).setVisibility(View.VISIBLE);
                        ((TextView) holder.findView(R.id.tv_search_subtitle)).setText(data.getSub_title());
                    } else {
                        // INVISIBLE rather than GONE keeps the subtitle's space, so rows keep the
                        // same layout with or without one.
                        holder.findView(R.id.tv_search_subtitle).setVisibility(View.INVISIBLE);
                    }
                    if (!StringUtils.isEmpty(data.getPrice()))
                        holder.setText2(R.id.tv_search_price, "￥" + data.getPrice());
                    else
                        holder.setText2(R.id.tv_search_price, "");
                    // The divider is hidden only under the last row; it is reset on every bind
                    // because a recycled row may have had it hidden before.
                    if (holder.getPosition() == getCount() - 1) {
                        holder.findView(R.id.search_result_line).setVisibility(View.GONE);
                    } else {
                        holder.findView(R.id.search_result_line).setVisibility(View.VISIBLE);
                    }
                }
            };
            productList.setAdapter(productAdapter);
        } else
            productAdapter.setItems(products);

        // Takes the entries from index 1 on; for example, three channel entries put entry 0 in the
        // header and entries 1 and 2 in the list.
        final ArrayList<SearchChannelEntity> tempChannelResult = new ArrayList<SearchChannelEntity>();
        for (int i = 1; i < channelResult.size(); i++) {
            tempChannelResult.add(channelResult.get(i));
        }

        if (channelAdapter == null) {
            channelAdapter = new BaseHolderAdapter<SearchChannelEntity>(this, tempChannelResult, R.layout.item_search_channel) {
                @Override
                public void bindView(CommonViewHolder holder, SearchChannelEntity data, int position) {
                    if (!StringUtils.isEmpty(data.getWord()))
                        ((TextView) holder.findView(R.id.tv_channel_search)).setText(Html.fromHtml(data.getWord()));
                    // Same type-to-icon mapping as the header row above.
                    if (data.getType().equals("scenic")) {
                        holder.setImageResource2(R.id.iv_channel_search, R.drawable.icon_order_scenic);
                    } else if (data.getType().equals("hotel")) {
                        holder.setImageResource2(R.id.iv_channel_search, R.drawable.icon_order_hotel);
                    } else if (data.getType().equals("route")) {
                        holder.setImageResource2(R.id.iv_channel_search, R.drawable.icon_order_route);
                    } else if (data.getType().equals("scenic_hotel")) {
                        holder.setImageResource2(R.id.iv_channel_search, R.drawable.icon_order_scenic_hotle);

                    } else if (data.getType().equals("parent_child")) {
                        holder.setImageResource2(R.id.iv_channel_search, R.drawable.icon_pc);

                    } else if (data.getType().equals("self_drive")) {
                        holder.setImageResource2(R.id.iv_channel_search, R.drawable.icon_self_drive);

                    }
                }
            };
            channelList.setAdapter(channelAdapter);
        } else
            channelAdapter.setItems(tempChannelResult);
    }

    @Override
    public void showQuery(String query) {
        // Setting the text fires the text watcher, so the presenter sees the new query; the cursor
        // is then moved to the end.
        searchInput.setText(query);
        searchInput.setSelection(query.length());

    }
}
