/*
 * Shows a refund request for an order and turns the user's taps into calls on a RefundPresenter,
 * which holds the data and makes the decisions. onCreate finds the views and wires the listeners
 * before the presenter is built from the launching intent and asked to load, so its first callback
 * into showRefund finds every view ready. showRefund fills the header, binds the reason list and
 * then picks one of two layouts from the refund mode: a per-code checklist or a package count
 * picker. showCodes and showReasons only swap items in adapters that showRefund created, so they
 * must come after it.
 */
package com.cn.galsafen.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jalnenex.fresh.RefundRequestDataEntity;
import com.cn.galsafen.adapter.BaseHolderAdapter;
import com.cn.galsafen.adapter.CommonViewHolder;
import com.cn.galsafen.base.RefundView;
import com.cn.galsafen.order.RefundPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.ScrollListView;

import java.util.ArrayList;

public class RequestRefundActivity extends BaseActivity implements RefundView {

    private TextView nameView;
    private TextView priceView;
    private TextView quantityView;
    private ListView codeListView;
    private ListView reasonListView;
    private View packetLayout;
    private View refundButton;
    private TextView packageCountView;
    private BaseHolderAdapter<RefundRequestDataEntity.CodeListEntity> codeAdapter;
    private BaseHolderAdapter<RefundRequestDataEntity.RefundReasonEntity> reasonAdapter;
    private RefundPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_request_refund, "申请退款");
        initViews();
        bindListeners();

        // Built after the listeners are set; the click handlers read this field only when tapped,
        // and by then it is assigned.
        presenter = new RefundPresenter(this, getIntent());
        presenter.loadRefundData();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_refund_name);
        quantityView = (TextView) findViewById(R.id.tv_refund_quanity);
        priceView = (TextView) findViewById(R.id.tv_refund_price);
        codeListView = (ScrollListView) findViewById(R.id.lv_refund_code);
        reasonListView = (ScrollListView) findViewById(R.id.lv_refund_reason);
        packetLayout = findViewById(R.id.lo_refund_packet);
        refundButton = findViewById(R.id.btn_refund);
        packageCountView = (TextView) findViewById(R.id.lo_refund_package_count);
    }

    @Override
    protected void retryLoading() {
        presenter.reload();
    }

    private void bindListeners() {
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                presenter.submitRefund();
            }
        });

        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a reason row and a tap on that row's checkbox image (see
                // bindReasonAdapter) both reach selectReason with the row position.
                presenter.selectReason(position);
            }
        });
    }

    @Override
    public void showRefund(RefundRequestDataEntity refund) {
        // Empty values are skipped here and below, so the layout's own text stays in place.
        if (!StringUtils.isEmpty(refund.getName()))
        nameView.setText(refund.getName());

        // The amount is passed through CommonUtils.formatNumberString and prefixed with the ￥
        // sign.
        if (!StringUtils.isEmpty(refund.getReal_amount()))
        priceView.setText("￥" + CommonUtils.formatNumberString(refund.getReal_amount()));

        // The same quantity is shown both in the header and in the package count field.
        if (!StringUtils.isEmpty(refund.getQuantity())){
            quantityView.setText(refund.getQuantity());
            packageCountView.setText(refund.getQuantity());
        }
        // Reasons are bound before the code-list check, so the reason list appears even when the
        // return below skips the rest.
        bindReasonAdapter(refund);

        // With a null or empty code list, neither the code list nor the package picker is made
        // visible.
        if (refund.getCode_list() == null || refund.getCode_list().size() == 0)
            return;

        // A lone code is marked chosen up front, so the user need not tick the only option.
        if (refund.getCode_list().size() == 1) {
            refund.getCode_list().get(0).setChoosed(true);
        }
        // Only the exact mode "code" shows the per-code list; any other value, empty included,
        // shows the package layout, whose add, minus and total views are handed to the presenter
        // to run the count.
        if (!StringUtils.isEmpty(refund.getRefund_mode()) && refund.getRefund_mode().equals("code")) {
            codeListView.setVisibility(View.VISIBLE);
            bindCodeAdapter(refund);
        } else {
            packetLayout.setVisibility(View.VISIBLE);
            ImageView addView = (ImageView) findViewById(R.id.add);
            ImageView minusView = (ImageView) findViewById(R.id.minius);
            TextView totalView = (TextView) findViewById(R.id.tv_totalDate);
            presenter.setupQuantityPicker(addView, minusView, totalView);
        }


    }

    private void bindReasonAdapter(RefundRequestDataEntity refund) {

        reasonAdapter = new BaseHolderAdapter<RefundRequestDataEntity.RefundReasonEntity>(this,
                refund.getRefund_reason(), R.layout.item_refund_reason) {
            @Override
            public void bindView(final CommonViewHolder holder, final RefundRequestDataEntity.RefundReasonEntity data, int position) {
                if (!StringUtils.isEmpty(data.getTitle()))
                    holder.setText2(R.id.tv_item_refund_reason, data.getTitle());
                // The icon follows the entity's chosen flag; when the presenter changes the flags,
                // a redraw through showReasons runs this binding again.
                if (data.isChoosed()) {
                    holder.setImageResource2(R.id.iv_item_refund_reason, R.drawable.refund_checkbox_choosed);
                } else {
                    holder.setImageResource2(R.id.iv_item_refund_reason, R.drawable.refund_checkbox_unchoose);
                }
                // The listener is set on every bind because rows are recycled;
                // holder.getPosition() is read at click time, so the row's current position is
                // used.
                holder.findView(R.id.iv_item_refund_reason).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.selectReason(holder.getPosition());
                    }
                });
            }
        };
        reasonListView.setAdapter(reasonAdapter);
    }

    /**
     * codeAdapter is only assigned in bindCodeAdapter, which runs only when showRefund took the
     * "code" branch.
     */
    @Override
    public void showCodes(ArrayList<RefundRequestDataEntity.CodeListEntity> codes) {
        codeAdapter.setItems(codes);
    }

    @Override
    public void showReasons(ArrayList<RefundRequestDataEntity.RefundReasonEntity> reasons) {
        reasonAdapter.setItems(reasons);
    }

    /**
     * refund is final so the row binder can read its is_allow_oo flag for every row.
     */
    private void bindCodeAdapter(final RefundRequestDataEntity refund) {
        codeAdapter = new BaseHolderAdapter<RefundRequestDataEntity.CodeListEntity>(this,
                refund.getCode_list(), R.layout.item_refund_code) {
            @Override
            public void bindView(final CommonViewHolder holder, final RefundRequestDataEntity.CodeListEntity data, final int position) {
                if (!StringUtils.isEmpty(data.getCode()))
                    holder.setText2(R.id.tv_item_refund_code, data.getCode());
                holder.findView(R.id.lo_item_refund_checkbox).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toggleCode(holder.getPosition());
                    }
                });
                if (data.isChoosed()) {
                    holder.setImageResource2(R.id.iv_item_refund_checkbox, R.drawable.refund_checkbox_choosed);
                } else {
                    holder.setImageResource2(R.id.iv_item_refund_checkbox, R.drawable.refund_checkbox_unchoose);
                }

                // When is_allow_oo is "Y", the row keeps its checkbox and shows the contact name
                // in its quantity text. With any other value, the checkbox icon is hidden and a
                // per-row count chooser is shown instead.
                if (!StringUtils.isEmpty(refund.getIs_allow_oo()) && refund.getIs_allow_oo().equals("Y")) {
                    final TextView quantityText = (TextView) holder.findView(R.id.tv_item_refund_quantity);
                    quantityText.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(data.getContact_name()))
                        quantityText.setText(data.getContact_name());
                } else {
                    holder.findView(R.id.lo_item_refund_choose).setVisibility(View.VISIBLE);
                    holder.findView(R.id.iv_item_refund_checkbox).setVisibility(View.GONE);

                    // The chooser is wired only when the row has a quantity. The presenter gets
                    // the row's add, minus and total views plus its position, and the label shows
                    // the quantity followed by the unit 套, for example "2套".
                    if (!StringUtils.isEmpty(data.getQuantity())) {
                        presenter.setupCodeQuantityPicker((ImageView) holder.findView(R.id.add),
                                (ImageView) holder.findView(R.id.minius),
                                (TextView) holder.findView(R.id.tv_totalDate), holder.getPosition());
                        holder.setText2(R.id.tv_item_refund_quantity, data.getQuantity() + "套");
                    }

                }


                }

        };
        codeListView.setAdapter(codeAdapter);
    }


}
