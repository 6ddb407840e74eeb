/*
 * Runs a search screen whose logic sits in a SearchPresenter; the activity is the SearchView that
 * the presenter calls back. Text edits, the keyboard search key, history taps, result taps, the
 * channel header and the clear buttons all go to the presenter. The show methods switch between
 * the history panel, the product result list and the no-result view. Views are looked up before
 * listeners are bound, and the presenter is created after both. A keyword set by showKeyword or a
 * quick button goes back through the text watcher into presenter.search.
 */
package com.cn.galsafen.acitvity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jalnenex.SearchBtnInfo;
import com.cn.jalnenex.fresh.SearchProdutEntity;
import com.cn.galsafen.adapter.BaseHolderAdapter;
import com.cn.galsafen.adapter.CommonViewHolder;
import com.cn.galsafen.adapter.SearchHistoryAdapter;
import com.cn.galsafen.base.SearchView;
import com.cn.galsafen.order.SearchPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class ChannelSearchActivity extends BaseActivity implements SearchView
{
    private EditText searchInput;
    private TextView clearButton, channelNameText;
    private ListView historyList, productList;
    private SearchHistoryAdapter historyAdapter;
    private BaseHolderAdapter<SearchProdutEntity> productAdapter;
    /**
     * clearSearch and hideSearchLayout switch searchLayout and noResultView together, and
     * showProducts hides both.
     */
    private View channelSearchLayout, searchLayout, divider, noResultView, clearHistoryView;
    private ImageView channelIcon;
    private LinearLayout buttonLayout;
    private SearchPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_channel_search, "");
        // initViews runs before bindListeners, so the setText done for a "filter_text" extra fires
        // no text watcher while presenter is still null.
        initViews();
        bindListeners();
        presenter = new SearchPresenter(this, getIntent());
        // This extra is added only after the presenter has been built from this same intent.
        getIntent().putExtra("page_type", "SearchActivity");
    }

    private void initViews()
    {
        searchInput = (EditText) findViewById(R.id.et_search);
        clearButton = (TextView) findViewById(R.id.tv_search);
        channelNameText = (TextView) findViewById(R.id.tv_channel_search);
        channelIcon = (ImageView) findViewById(R.id.iv_channel_search);
        channelSearchLayout = findViewById(R.id.ll_channel_search);
        clearHistoryView = findViewById(R.id.lo_ticket_clear);
        divider = findViewById(R.id.view_line);
        noResultView = findViewById(R.id.lo_search_no_result);
        historyList = (ListView) findViewById(R.id.lv_ticket_history);
        productList = (ListView) findViewById(R.id.lv_search_product_result);
        searchLayout = findViewById(R.id.lo_search);
        buttonLayout = (LinearLayout) findViewById(R.id.lo_search_button);
        // The hasExtra check matters because showKeyword reads filter.length() and needs a
        // non-null string.
        if (getIntent().hasExtra("filter_text"))
        	showKeyword(getIntent().getStringExtra("filter_text"));
    }

    private void bindListeners()
    {
        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable arg0)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                    int arg3)
            {
                // This runs on every edit, including the setText calls from showKeyword and the clear
                // button. The text is trimmed, so whitespace-only input searches for "" and hides
                // the clear button and divider.
                presenter.search(s.toString().trim());
                if (s.toString().trim().equals("")) {
                	clearButton.setVisibility(View.GONE);
                	divider.setVisibility(View.GONE);
                } else {
                	clearButton.setVisibility(View.VISIBLE);
                	divider.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event)
            {
                // Returns true only for the keyboard's search action or a hardware search key, so
                // other actions such as done or next keep their default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))
                {
                    handled = true;
                    // Passes the trimmed text to onSubmit; the text watcher has already sent the
                    // same text to search.
                    presenter.onSubmit(searchInput.getText().toString().trim());
                }
                return handled;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Emptying the field goes through the text watcher, which calls
            	// presenter.search("") and hides this button and the divider.
            	searchInput.setText("");
            }
        });
        clearHistoryView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.clearHistory();
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Only the row position goes to the presenter, not the keyword text.
                presenter.selectTitle(position);
            }
        });
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				 presenter.openDetail(position);
			}
		});
        channelSearchLayout.setOnClickListener(new View.OnClickListener()
        {
        	
        	@Override
        	public void onClick(View v)
        	{
        		presenter.openFilterPage();
        	}
        });
    }

	@Override
	public void showChannelName(String name)
	{
		setTitle(name);
	}

	@Override
	public void clearSearch()
	{
		noResultView.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides both the search panel and the no-result view; showProducts uses it before filling the
	 * result list.
	 */
	public void hideSearchLayout() {
		noResultView.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
	}

	@Override
	public void showProducts(ArrayList<SearchProdutEntity> products, String channelName, String type)
	{
		hideSearchLayout();
		channelNameText.setText(channelName);
		// An unmatched type leaves the icon that was set before; type must be non-null because
		// equals is called on it.
		if (type.equals("scenic"))
			channelIcon.setImageResource(R.drawable.icon_order_scenic);
		else if (type.equals("hotel"))
			channelIcon.setImageResource(R.drawable.icon_order_hotel);
		else if (type.equals("route"))
			channelIcon.setImageResource(R.drawable.icon_order_route);
		else if (type.equals("scenic_hotel"))
			channelIcon.setImageResource(R.drawable.icon_order_scenic_hotle);
		else if (type.equals("parent_child"))
			channelIcon.setImageResource(R.drawable.icon_pc);
		// The adapter is built and bound to the list once; later calls only replace its items.
		if (productAdapter == null)
		{
			productAdapter = new BaseHolderAdapter<SearchProdutEntity>(this, products, R.layout.item_search_result)
			{
				@Override
				public void bindView(CommonViewHolder holder, SearchProdutEntity entity, int position)
				{
					// Titles go through Html.fromHtml, so markup in them is rendered rather than
					// shown literally. Empty fields are cleared.
					if (!StringUtils.isEmpty(entity.getTitle()))
						((TextView) holder.findView(R.id.tv_search_title)).setText(Html.fromHtml(entity.getTitle()));
					else
						((TextView) holder.findView(R.id.tv_search_title)).setText("");
					if (!StringUtils.isEmpty(entity.getSub_title()))
						holder.setText2(R.id.tv_search_subtitle, entity.getSub_title());
					else
						((TextView) holder.findView(R.id.tv_search_subtitle)).setText("");
					// The price gets a yuan sign prefix, so "128" shows as "￥128"; subtitle and
					// price use holder.setText2, while the title is set directly with the Html
					// result.
					if (!StringUtils.isEmpty(entity.getPrice()))
						holder.setText2(R.id.tv_search_price, "￥" + entity.getPrice());
					else
						((TextView) holder.findView(R.id.tv_search_price)).setText("");
				}
			};
			productList.setAdapter(productAdapter);
		}
		else
			productAdapter.setItems(products);
	}

	@Override
	public String getKeyword()
	{
		return searchInput.getText().toString().trim();
	}
	@Override
	public void showHistory(ArrayList<String> keywords)
	{
		// Same build-once pattern as the product adapter; keywords must be non-null because its
		// size is read below.
		if (historyAdapter == null)
		{
			historyAdapter = new SearchHistoryAdapter(this, keywords);
			historyList.setAdapter(historyAdapter);
		}
		else
			historyAdapter.setKeywords(keywords);
		// The clear-history row and its separator line show only when there is at least one
		// keyword.
		if (keywords.size() == 0){
			clearHistoryView.setVisibility(View.GONE);
			findViewById(R.id.line_clear).setVisibility(View.GONE);
		} else{
			clearHistoryView.setVisibility(View.VISIBLE);
			findViewById(R.id.line_clear).setVisibility(View.VISIBLE);

		}
			
	}

	@Override
	public void showChannelEmpty()
	{
		// Only reveals the no-result view and leaves searchLayout as it was.
		noResultView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showButtons(ArrayList<SearchBtnInfo> btnList)
	{
		// Shows at most nine quick-search buttons in rows of three. For 7 entries, length is 7 and
		// lineCount is 7/3+1 = 3. For 12 entries, length is capped at 9 and lineCount is 3. For 0
		// entries, no row is built and the layout params stay unchanged.
		int size = btnList.size();
		int length = size > 9 ? 9 : size;
		int lineCount = length % 3 == 0 ? length / 3 : length / 3 + 1;
		if (lineCount != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 10 dp bottom margin is applied only when at least one row will be added.
			params.setMargins(0, 0, 0, CommonUtils.dpToPx(this, 10.0f));
			buttonLayout.setLayoutParams(params);
		}
		LayoutInflater inflat = LayoutInflater.from(this);
		Button btnText[];
		int rowSize = 3;
		for (int i = 0; i < lineCount; i++)
		{
			// Rows are appended to buttonLayout without removing earlier ones, so each call adds
			// more rows.
			View v = inflat.inflate(R.layout.item_search_button, null);
			btnText = new Button[3];
			btnText[0] = (Button) v.findViewById(R.id.bt_search_one);
			btnText[1] = (Button) v.findViewById(R.id.bt_search_two);
			btnText[2] = (Button) v.findViewById(R.id.bt_search_three);

			for (int j = 0; j < rowSize; j++)
			{
				// the last row may hold fewer than three buttons
				rowSize = i == lineCount - 1 ? length % 3 == 0 ? 3 : length % 3 : 3;
				final String title = btnList.get(i * 3 + j).getTitle();
				// An entry with a null or empty title is skipped, leaving that button with the
				// layout's own text and no click listener.
				if (title == null || title.equals(""))
					continue;
				btnText[j].setText(title);
				btnText[j].setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Setting the keyword fires the text watcher, so a tap also starts
						// presenter.search with the title.
						showKeyword(title.trim());
					}
				});
			}
			buttonLayout.addView(v);
		}
	}

	@Override
	public void showKeyword(String filter)
	{
		searchInput.setText(filter);
        // Moves the cursor to the end of the new text; filter must be non-null.
        searchInput.setSelection(filter.length());
	}
}
