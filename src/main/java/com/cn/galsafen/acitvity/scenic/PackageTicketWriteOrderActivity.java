package com.cn.galsafen.acitvity.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalnenex.PeopleCard;
import com.cn.jalnenex.fresh.PacketTicketOrderInfoEntity;
import com.cn.galsafen.acitvity.BaseWriteOrderActivity;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.adapter.TicketOrderAdapter;
import com.cn.galsafen.base.IntentResultView;
import com.cn.galsafen.order.TicketBookingPresenter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.OrderManager;

import java.util.ArrayList;

/**
 * Order form for a package ticket (several scenic tickets sold together), opened from an H5 page
 * with product_id, price_id and the optional active_type / active_id. TicketBookingPresenter loads
 * the tickets and books the order; a booked order opens its detail page for payment.
 */
public class PackageTicketWriteOrderActivity extends BaseWriteOrderActivity implements IntentResultView {

    private static final int REQUEST_CALENDAR = 0;
    private static final int REQUEST_CARDS = 15;

    private TicketBookingPresenter presenter;
    private TicketOrderAdapter adapter;
    private ListView ticketList;
    private TextView totalText;
    private TextView sendCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_package_ticket_write_order, "填写订单");
        showCallIcon();
        initContactViews();
        verifyEdit = (EditText) findViewById(R.id.et_package_verify_code);
        ticketList = (ListView) findViewById(R.id.lv_package_ticket);
        totalText = (TextView) findViewById(R.id.tv_package_total);
        sendCodeText = (TextView) findViewById(R.id.tv_package_send_code);
        // Only a guest confirms the phone number with an SMS code.
        findViewById(R.id.lo_package_verify).setVisibility(OrderManager.isUserLoggedIn() ? View.GONE : View.VISIBLE);
        OrderManager.getInstance().restoreContacts(this, nameEdit, phoneEdit);

        presenter = new TicketBookingPresenter();
        presenter.setView(this);

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendVerifyCode(phoneEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_package_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitBooking(nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(),
                        verifyEdit.getText().toString().trim());
            }
        });
        presenter.readIntentExtras(getIntent());
    }

    public void showOrderInfo(PacketTicketOrderInfoEntity orderInfo) {
        adapter = new TicketOrderAdapter(this, orderInfo);
        adapter.setListener(presenter);
        ticketList.setAdapter(adapter);
    }

    @Override
    public void showData(Object data) {
        showOrderInfo((PacketTicketOrderInfoEntity) data);
    }

    @Override
    public void showPrice(double totalPrice) {
        totalText.setText("￥" + CommonUtils.formatDecimal(totalPrice));
    }

    @Override
    public void showVolleyError(VolleyError error) {
        showLoadError();
    }

    @Override
    public void showCardInfo() {
        // This form has no card-info row.
    }

    /**
     * The presenter's price calendar for the ticket being edited.
     */
    @Override
    public void onIntent(Intent intent) {
        intent.setClass(this, CalendarActivity.class);
        startActivityForResult(intent, REQUEST_CALENDAR);
    }

    /**
     * Seconds left before another SMS code may be requested.
     */
    @Override
    public void showCodeCountdown(String seconds) {
        sendCodeText.setEnabled(false);
        sendCodeText.setText(seconds + "秒");
    }

    /**
     * The SMS countdown is over: a new code may be requested.
     */
    @Override
    public void resetCodeButton() {
        sendCodeText.setEnabled(true);
        sendCodeText.setText("重新获取");
    }

    /**
     * The booked order: its detail page shows it and takes the payment.
     */
    @Override
    public void onNextIntent(Intent intent) {
        intent.setClass(this, GroupTicketOrderInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter == null || data == null) {
            return;
        }
        if (requestCode == REQUEST_CALENDAR) {
            presenter.applyChosenDate(data, adapter);
        } else if (requestCode == REQUEST_CARDS && data.hasExtra("cards")) {
            presenter.setCards2(adapter, (ArrayList<PeopleCard>) data.getSerializableExtra("cards"));
        }
    }

    @Override
    protected void retryLoading() {
        presenter.readIntentExtras(getIntent());
    }

    @Override
    public void onBackPressed() {
        OrderManager.getInstance().showTipDialog(this);
    }
}
