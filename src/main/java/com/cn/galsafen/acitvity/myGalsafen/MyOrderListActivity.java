/*
 * Shows the user's orders in a pull-to-refresh, paging list and hands loading, filtering, deletion
 * and detail navigation to OrderListPresenter. The presenter reports back through the
 * OrderListView callbacks (showOrders, showNoOrders, clearRows, finishRefresh, reloadOrders,
 * showMessage). onCreate builds the views, wires the listeners, creates the presenter with this
 * activity's Intent, and then writes a "page_type" extra into that same Intent. The adapter is
 * created lazily on the first showOrders call, so the list has no adapter until a page arrives.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cn.jalnenex.fresh.OrderEntity;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.galsafen.adapter.OrderListAdapter;
import com.cn.galsafen.base.OrderListView;
import com.cn.galsafen.dialog.OrderTypeDialog;
import com.cn.galsafen.order.OrderListPresenter;
import com.cn.caldedor.R;
import com.cn.prirarel.PullToRefreshLayout;
import com.cn.prirarel.PullableListView;
import com.cn.prirarel.paginglistview.PagingListView;

import java.util.ArrayList;

public class MyOrderListActivity extends BaseActivity implements OrderListView{
	
    private OrderListPresenter presenter;
    private RelativeLayout emptyView;
    private View searchBackground,noOrderButton;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_order_list, "");
        initViews();
        initListeners();
        presenter=new OrderListPresenter(this,getIntent());
        // The "statue" extra is translated into a "page_type" extra on the same Intent object the
        // presenter was given, so the presenter can read the result later. For example, "unpay"
        // becomes "UnPayOrderList". A value outside the four listed ones leaves page_type unset,
        // and a missing extra sets "allOrderList".
        if (getIntent().hasExtra("statue")){
        	String text=getIntent().getStringExtra("statue");
        	if(text.equals("all"))
        		getIntent().putExtra("page_type", "AllOrderList");
        	else if(text.equals("unpay"))
        		getIntent().putExtra("page_type", "UnPayOrderList");
        	else if(text.equals("unuse"))
        		getIntent().putExtra("page_type", "UnUseOrderList");
        	else if(text.equals("refund"))
        		getIntent().putExtra("page_type", "ReFundOrderList");
        }else
        	getIntent().putExtra("page_type", "allOrderList");
    }

    @Override
    protected void titleRightClick() {
        // The dialog opens with the presenter's current filter preselected, and whatever the user
        // picks goes straight back to presenter.setFilter.
        final OrderTypeDialog orderTypeDialog = new OrderTypeDialog(MyOrderListActivity.this, presenter.getCurrentFilter(), new OrderTypeDialog.OnOrderTypeSelectedListener() {
            @Override
            public void onSelected(String filter) {
                presenter.setFilter(filter);
            }
        });
        orderTypeDialog.show();
        // The dimmed background stays visible only while the dialog is open; the dismiss listener
        // hides it again however the dialog closes.
        searchBackground.setVisibility(View.VISIBLE);
        orderTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                searchBackground.setVisibility(View.GONE);
            }
        });
    }

    private void initListeners() {
        listView.setPagingableListener(new PagingListView.Pagingable() {
			
			@Override
			public void onLoadMoreItems() {
				 // The list view itself is passed to the presenter, which decides how to append
				 // the next page to it.
				 presenter.loadMore(listView);
			}
		});
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.openOrderDetail(adapter.getOrderAt(position));
            }
        });
        noOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP together with the "go_main" extra brings back an existing
                // MainFragmentActivity and removes every activity stacked above it, this list
                // included.
                Intent intent = new Intent(MyOrderListActivity.this, MainFragmentActivity.class);
                intent.putExtra("go_main",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        
        listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final OrderEntity orderEntity=adapter.getOrderAt(position);
				// Only orders whose status parses to 3 offer deletion. A non-numeric status makes
				// Integer.parseInt throw. Returning true consumes the long press in every case, so
				// no item click follows it.
				if(3==Integer.parseInt(orderEntity.getStatus()))
					new AlertDialog.Builder(MyOrderListActivity.this)
					.setMessage("确定删除此订单？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                            // The row is removed locally before the server call, so the list
                            // changes at once whatever the delete request returns.
                            adapter.removeItem(position);
                        	presenter.deleteOrder(orderEntity.getOrder_id());
                        }
                    })
					.show();
				return true;
			}
		});
    }

    private void initViews() {
        listView = (PullableListView) findViewById(R.id.content_view);
        emptyView = (RelativeLayout) findViewById(R.id.no_order);
        searchBackground = findViewById(R.id.search_gred_bac);
        noOrderButton = findViewById(R.id.bt_no_order);
        
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        refreshLayout.manualRefresh();
        // Paging stays off until the presenter delivers a page that is not the last one.
        listView.setHasMoreItems(false);
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown as the window title rather than as a toast.
        setTitle(message);
    }

	@Override
	public void showNoOrders() {
		// Only the empty view is shown here; any rows already in the adapter are not removed.
		emptyView.setVisibility(View.VISIBLE);
	}

    @Override
    public void showOrders(ArrayList<OrderEntity> items, boolean lastPage) {
        emptyView.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new OrderListAdapter(this);
            listView.setAdapter(adapter);
        }
        // The last page turns further paging off. Any other page lets PagingListView decide
        // through onFinishLoading.
        if (lastPage){
			// A last page is appended directly through the adapter, because PagingListView is not
			// asked to load further.
			adapter.addMoreItems(items);
	        listView.setHasMoreItems(false);
        }
		else{
			listView.onFinishLoading(true, items);
		}
    }

    @Override
    public void finishRefresh() {
        // The refresh spinner is always closed with the SUCCEED state, whatever the load returned.
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
   
	@Override
	public void clearRows() {
		// Nothing happens when no page has arrived yet or the adapter is already empty. Paging is
		// switched off before the rows are cleared, so no load-more fires against an emptied list.
		if(adapter!=null&&adapter.getCount()!=0){
			listView.setHasMoreItems(false);
			adapter.removeAllItems();
		}
			
	}

    @Override
    public void reloadOrders() {
    	showProgressDialog();
        presenter.loadOrders(true);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Every return to the foreground after the activity was stopped shows the progress dialog
    	// and reloads with the same flag as a pull-to-refresh.
    	showProgressDialog();
        presenter.loadOrders(true);
    }
    
	class RefreshListener implements PullToRefreshLayout.OnRefreshListener1{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			presenter.loadOrders(true);
		}

	}

}
