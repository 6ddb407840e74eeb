/*
 * Booking form for a tour line. onCreate reads the tour type, scenic, chosen DatePriceBean and
 * travel type from the extras, fills the price labels, and restores the saved contact name and
 * phone through OrderManager. It then fetches coupons on a TravelDataLoader thread while a loading
 * dialog shows; CouponLoader2 closes the dialog on the UI thread. Adults, babies, invoice and
 * coupon are chosen on child screens, and onActivityResult recomputes totalAmount and shows it
 * less the coupon money. Submitting validates the input, builds a form map and posts it on a
 * TravelOrderSubmitter thread. The shared dateLoader then opens Activity_Order_Info or shows the
 * server's message.
 */
package com.cn.caldedor;

import org.json.JSONObject;
import com.cn.jalnenex.NewContants;
import com.cn.ixvetec.ShareHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cn.beldelix.OrderManager;
import com.cn.jalvovia.HttpUtil;
import com.cn.obvovan.LoadingDialog;
import com.cn.beldelix.PhoneValidator;
import com.cn.jalnenex.Address;
import com.cn.jalnenex.JsonScenic;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.NewJsonCouponList;
import com.cn.jalnenex.People;
import com.cn.jalnenex.Peoples;

import java.text.DecimalFormat;
import java.util.HashMap;

public class Activity_Orders_Travel extends Activity {

    private JsonScenic scenic;  //景区
    private DatePriceBean datePrice;  //每日的价格
    private TextView numberInfo;  //成人人数
    private TextView numberInfo2;   //婴儿人数
    private TextView ordersAct;   //活动的金额
    private TextView ordersCount;   //价格明细
    private TextView ordersTotal;    //订单总价
    private TextView totalPrice;     //总价
    private TextView ordersCoupon;   //优惠卷
    private TextView invoiceInfo;    //发票信息
    private TextView couponInfo;     //优惠卷的信息
    private EditText nameInput;        //姓名的数据
    private EditText phoneInput;       //电话的数据
    /**
     * Empty means no coupon is chosen. It is sent as coupon_id and passed to the coupon screen so
     * that screen knows the current choice.
     */
    private String couponCode = "";
    /**
     * Must hold a whole number, because every displayed total subtracts
     * Integer.parseInt(couponMoney).
     */
    private String couponMoney = "0";
    /**
     * Set only when loadCoupons throws. The coupon bar then shows a network toast instead of
     * opening the coupon list.
     */
    private boolean couponLoadFailed;
    /**
     * From the "type" extra. Values 1 and 2 map to coupon usetype 3, and 3 maps to usetype 4; any
     * other value lets tourType decide.
     */
    private int travelType;              //旅游的类型
    private Peoples adults;
    private Peoples babies;             //婴儿的人数
    /**
     * From the "tourstype" extra. It is consulted for usetype only when travelType is not 1, 2 or
     * 3.
     */
    private int tourType;
    /**
     * The price before the coupon is applied. It starts at 0 and is recomputed only when adults
     * (208) or babies (211) are returned.
     */
    private double totalAmount;
    /**
     * Five slots: 0 title, 1 recipient, 2 address, 3 zip, 4 phone. Null means no invoice, and then
     * no invoice fields are submitted.
     */
    private String[] invoiceData;
    LoadingDialog loadingDialog;
    /**
     * A per-person discount taken from the scenic's minus_amount and subtracted once for every
     * traveller.
     */
    private Double minusAmount = 0.0;
    private OrderManager inputHelper;
    //优惠卷的集合列表
    NewJsonCouponList couponList;  

    /**
     * One instance each per activity, reused as UI-thread runnables. dateLoader's response and
     * params fields are filled by TravelOrderSubmitter before it is posted.
     */
    CouponLoader2 couponLoader = new CouponLoader2(Activity_Orders_Travel.this);
    DateLoader dateLoader = new DateLoader(Activity_Orders_Travel.this);

    //优惠卷的加载，在线程中加载
    public NewJsonCouponList loadCoupons() {
        // Runs on the TravelDataLoader thread. On any exception it flags couponLoadFailed and
        // returns the empty list created below.
        HashMap<String, String> params = new HashMap<>();
        NewJsonCouponList couponList = new NewJsonCouponList();
        try {
            SharedPreferences mData = Activity_Orders_Travel.this.getSharedPreferences("mData", Context.MODE_PRIVATE);
            params.put("userid", mData.getString("userid", ""));
            // Example: travelType 0 with tourType 3 sends usetype "4". When no branch matches,
            // usetype is left out of the request.
            if (travelType == 1 || travelType == 2) {
                params.put("usetype", "3");
            } else if (travelType == 3) {
                params.put("usetype", "4");
            } else if (this.tourType == 2) {
                params.put("usetype", "3");
            } else if (this.tourType == 3) {
                params.put("usetype", "4");
            }
            String s = HttpUtil.requestWithCharset("http://www.app-host.example/index.php?m=app&c=coupon&a=coupon", params, "UTF-8");
            // Gson may return null here; CouponLoader2 swaps a null list for an empty one.
            couponList = new Gson().fromJson(s, NewJsonCouponList.class);
            Log.i(s, s);
        } catch (Exception e) {
            e.printStackTrace();
            couponLoadFailed = true;
        }
        return couponList;
    }

    /**
     * 当activity启动另一个activity时,onActivityResult()方法会被调用;
     * 其参数分别表示:发起Activity传递过来的requestCode(标记是哪一个Activity的返回) ,
     * 接收Activty传递过来的resultCode(执行Activity中setResult方法中第一个参数) 。
     * 传递过来的Intent(其声明类型是Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code only; resultCode is not checked.
        switch (requestCode) {
            // Returning from the order detail screen, which was opened after a successful submit,
            // closes this form too and passes isfinish back to its own caller.
            case 100:
            	//通知上一个页面结束
                Intent intent = new Intent();
                intent.putExtra("isfinish", true);
                //设置返回码100并带上结果
                setResult(100, intent);
                finish();
                break;
            //增加的人数
            case 208:
                if (data != null && data.getSerializableExtra("peoples") != null) {
                    adults = (Peoples) data.getSerializableExtra("peoples");
                    if (adults != null) {
                        numberInfo.setText(String.valueOf(adults.getPeople().size()) + "人");
                        // Baby pricing applies only when baby_price is non-null, not empty and not
                        // "0". Example: price 300, baby 150, 2 adults, 1 baby, discount 20 gives
                        // 300×2 + 150×1 − 20×3 = 690. Without baby pricing, 2 adults give
                        // (300−20)×2 = 560.
                        if (datePrice.getBaby_price() != null && !"".equals(datePrice.getBaby_price()) && !"0".equals(datePrice.getBaby_price())) {
                            int number2 = 0;
                            if (babies != null) {
                                number2 = babies.getPeople().size();
                            }
                            ordersCount.setText("￥" + this.datePrice.getPrice() + "×" + String.valueOf(adults.getPeople().size()) + "+" + this.datePrice.getBaby_price() + "×" + String.valueOf(number2));
                            this.totalAmount = Double.parseDouble(this.datePrice.getPrice()) * adults.getPeople().size() + Double.parseDouble(this.datePrice.getBaby_price()) * number2 - minusAmount * (adults.getPeople().size() + number2);
                        } else {
                            ordersCount.setText("￥" + this.datePrice.getPrice() + "×" + String.valueOf(adults.getPeople().size()));
                            this.totalAmount = (Double.parseDouble(this.datePrice.getPrice()) - minusAmount) * adults.getPeople().size();
                        }
                        // Both total labels show totalAmount minus the coupon money; for 690 with
                        // a 50 coupon they read 640.00.
                        ordersTotal.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalAmount - Integer.parseInt(couponMoney))));
                        totalPrice.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalAmount - Integer.parseInt(couponMoney))));
                    }
                }
                break;
            //优惠卷
            case NewContants.GETCOUPON:
                // A result carrying a code replaces the coupon. Any other return, including
                // backing out, resets the money to "0" and the code to "", and the totals are
                // recomputed.
                if (data != null && data.getSerializableExtra("code") != null) {
                    this.couponMoney = data.getStringExtra("money");
                    ordersCoupon.setText(getString(R.string.orders_coupon, this.couponMoney));
                    couponCode = data.getStringExtra("code");
                    ordersTotal.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(this.totalAmount - Integer.parseInt(this.couponMoney))));
                    totalPrice.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(this.totalAmount - Integer.parseInt(this.couponMoney))));
                    couponInfo.setText(data.getStringExtra("name"));
                } else {
                    couponMoney = "0";
                    ordersCoupon.setText(getString(R.string.orders_coupon, couponMoney));
                    couponCode = "";
                    ordersTotal.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalAmount - Integer.parseInt(couponMoney))));
                    totalPrice.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(totalAmount - Integer.parseInt(couponMoney))));
                    couponInfo.setText("未选择优惠券");
                }
                break;
            //发票
            case 210:
                // A non-null title marks an invoice as wanted, and the Address extra fills slots 1
                // to 3. Otherwise the invoice is cleared, and the label text doubles as the state
                // read in onClick.
                if (data != null && data.getStringExtra("title") != null) {
                    invoiceData = new String[5];
                    invoiceData[0] = data.getStringExtra("title");
                    invoiceData[4] = data.getStringExtra("phone");
                    Address address = (Address) data.getSerializableExtra("address");
                    invoiceData[1] = address.getPeople();
                    invoiceData[2] = address.getAddress();
                    invoiceData[3] = address.getZip();
                    invoiceInfo.setText("需要");
                } else {
                    invoiceInfo.setText("不需要");
                    invoiceData = null;
                }
                break;
            // The babies result reuses the current adult count, or 0 if no adults have been
            // chosen. It always applies the baby price; this request is only launched when that
            // price is valid.
            case 211:
                if (data != null && data.getSerializableExtra("peoples") != null) {
                    babies = (Peoples) data.getSerializableExtra("peoples");
                    if (babies != null) {
                        numberInfo2.setText(String.valueOf(babies.getPeople().size()) + "人");
                        int number = 0;
                        if (adults != null) {
                            number = adults.getPeople().size();
                        }
                        ordersCount.setText("￥" + this.datePrice.getPrice() + "×" + String.valueOf(number) + "+" + this.datePrice.getBaby_price() + "×" + String.valueOf(babies.getPeople().size()));
                        this.totalAmount = Double.parseDouble(this.datePrice.getPrice()) * number + Double.parseDouble(this.datePrice.getBaby_price()) * babies.getPeople().size() - minusAmount * (number + babies.getPeople().size());
                        ordersTotal.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(this.totalAmount - Integer.parseInt(this.couponMoney))));
                        totalPrice.setText(getString(R.string.orders_total, new DecimalFormat("0.00").format(this.totalAmount - Integer.parseInt(this.couponMoney))));
                    }
                }
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes without setting a result, unlike the back button on the detail screens.
            case R.id.titleleft:
                finish();
                break;
            //分享
            case R.id.titlehorse:
            	new ShareHelper(Activity_Orders_Travel.this).open();
                break;
            //添加的人数的条目
            case R.id.number_bar:
                //增加旅客
                Intent intent = new Intent(Activity_Orders_Travel.this, Activity_Add_Tourist.class);
                //增加人的数量
                intent.putExtra("type", 1);
                // Passes the current adults (null the first time) so the picker can start from the
                // earlier choice.
                intent.putExtra("data", this.adults);
                //Activity中除了startActivity(Intent intent)外，还有一个startActivityForResult(Intent intent,int requestCode).
                //需要知道跳转的Activity执行的相关操作是否成功时使用(当然你也可以在另一个Activity中使用Intent类的putExtra(String name, Bundle value)方法实现数据的传递) 。
                //当有多个Activity调用另一个Activity时，requestCode可以用来标记启动的是哪一个Activity。
                //启动一个activity，会调用源activity的onActivityResult方法
                startActivityForResult(intent, 208);
                break;
            //第二条目
            case R.id.number_bar2:
                // The baby picker opens only when baby pricing exists. Otherwise the tap does
                // nothing, matching the adults-only label set in onCreate.
                if (this.datePrice.getBaby_price() != null && !"".equals(this.datePrice.getBaby_price()) && !"0".equals(this.datePrice.getBaby_price())) {
                    Intent intent1 = new Intent(Activity_Orders_Travel.this, Activity_Add_Tourist.class);
                    intent1.putExtra("type", 2);
                    //传递信息，传递儿童信息
                    intent1.putExtra("data", this.babies);
                    startActivityForResult(intent1, 211);
                }
                break;
            //发票
            case R.id.invoice_bar:
                Intent intent2 = new Intent(Activity_Orders_Travel.this, Activity_Invoice.class);
                // The invoice state is read back from the label text, "需要" or "不需要", and when an
                // invoice exists the saved slots are rebuilt into an Address.
                if ("不需要".equals(invoiceInfo.getText().toString())) {
                    intent2.putExtra("invoice", false);
                } else if ("需要".equals(invoiceInfo.getText().toString())) {
                    intent2.putExtra("invoice", true);
                    intent2.putExtra("title", invoiceData[0]);
                    intent2.putExtra("phone", invoiceData[4]);
                    Address address = new Address();
                    address.setPeople(invoiceData[1]);
                    address.setAddress(invoiceData[2]);
                    address.setZip(invoiceData[3]);
                    intent2.putExtra("address", address);
                }
                startActivityForResult(intent2, 210);
                break;
            //优惠卷
            case R.id.coupon_bar:
                // Order of checks: an empty user id goes to login with backToOrder; a failed load
                // shows a toast; an empty coupon list shows a toast; otherwise the coupon screen
                // opens.
                SharedPreferences mData = Activity_Orders_Travel.this.getSharedPreferences("mData", Context.MODE_PRIVATE);
                if (mData.getString("userid", "").equals("")) {
                    Intent intent3 = new Intent(Activity_Orders_Travel.this, ActivityMyjuntu_Login.class);
                    intent3.putExtra("backToOrder", "true");
                    startActivity(intent3);
                } else if (couponLoadFailed) {
                    Toast.makeText(Activity_Orders_Travel.this, "优惠券加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                } else if (couponList.getCouponList().size() == 0) {
                    Toast.makeText(Activity_Orders_Travel.this, "优惠券已用完或已过期", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent4 = new Intent(Activity_Orders_Travel.this, Activity_Coupon.class);
                    // This is the same usetype mapping as loadCoupons, sent here as an int extra.
                    if (travelType == 1 || travelType == 2) {
                        intent4.putExtra("usetype", 3);
                    } else if (travelType == 3) {
                        intent4.putExtra("usetype", 4);
                    } else if (tourType == 2) {
                        intent4.putExtra("usetype", 3);
                    }else if (tourType == 3) {
                        intent4.putExtra("usetype", 4);
                    }
                    intent4.putExtra("code", couponCode);
                    startActivityForResult(intent4, NewContants.GETCOUPON);
                }
                break;
            
            case R.id.travel_order2:
            	// When isFastDoubleClick returns true, the whole submit is skipped. Checks then
            	// run in order: login, contact name, phone present, and phone format by
            	// PhoneValidator.isMobile.
            	if(!OrderManager.getInstance().isFastDoubleClick()){
            	//创建容器
            	HashMap<String, String> params = new HashMap<String, String>();
                //读取用户数据
                SharedPreferences mData2 = Activity_Orders_Travel.this.getSharedPreferences("mData", Context.MODE_PRIVATE);
                //如果用户id为空，则跳转到登录界面
                if (mData2.getString("userid", "").equals("")) {
                    Intent intent3 = new Intent(Activity_Orders_Travel.this, ActivityMyjuntu_Login.class);
                    intent3.putExtra("backToOrder", "true");
                    startActivity(intent3);
                } else if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(Activity_Orders_Travel.this, "请填写联系人", Toast.LENGTH_SHORT).show();
                } else if (phoneInput.getText().toString().equals("")) {
                    Toast.makeText(Activity_Orders_Travel.this, "请填写联系手机", Toast.LENGTH_SHORT).show();
                } else if (!PhoneValidator.isMobile(phoneInput.getText().toString())) {
                    Toast.makeText(Activity_Orders_Travel.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    params.put("tours_id", String.valueOf(scenic.getId()));
                    params.put("to_date", datePrice.getDate());
                    params.put("realname", nameInput.getText().toString());
                    params.put("mobile", phoneInput.getText().toString());
                    // With no adults chosen, the toast is shown and the method returns, so the
                    // partly filled map is dropped and nothing is sent.
                    if (adults == null) {
                        Toast.makeText(Activity_Orders_Travel.this, "请填写旅客信息", Toast.LENGTH_SHORT).show();
                        //结束
                        return;
                    } else {
                        params.put("person_number", String.valueOf(adults.getPeople().size()));
                        if (this.babies != null) {
                            params.put("baby_number", String.valueOf(this.babies.getPeople().size()));
                        } else {
                            params.put("baby_number", "0");
                        }
                    }
                    // Travellers are numbered from 1. After the adult loop, index equals the adult
                    // count, so babies start at index + 1; for example, 2 adults and 1 baby give
                    // tourist[1] and tourist[2] for adults and tourist[3] for the baby.
                    int index = 0;
                    //旅客编号从1开始
                    int offset = 1;
                    if (adults != null) {
                        for (index = 0; index < adults.getPeople().size(); index++) {
                            params.put("tourist[" + (index + 1) + "][name]", ((People) adults.getPeople().get(index)).getName());
                            params.put("tourist[" + (index + 1) + "][id_type]", "身份证");
                            params.put("tourist[" + (index + 1) + "][id_code]", ((People) adults.getPeople().get(index)).getCard());
                            params.put("tourist[" + (index + 1) + "][mobile]", ((People) adults.getPeople().get(index)).getTele());
                        }
                    }
                    int index2 = 0;
                    if (babies != null) {
                        for (index2 = 0; index2 < babies.getPeople().size(); index2++) {
                            params.put("tourist[" + (index2 + index + offset) + "][name]", ((People) babies.getPeople().get(index2)).getName());
                            params.put("tourist[" + (index2 + index + offset) + "][id_type]", "身份证");
                            params.put("tourist[" + (index2 + index + offset) + "][id_code]", ((People) babies.getPeople().get(index2)).getCard());
                            params.put("tourist[" + (index2 + index + offset) + "][mobile]", ((People) babies.getPeople().get(index2)).getTele());
                        }
                    }
                    params.put("sign_mail", "order@mail.example");
                    params.put("coupon_id", couponCode);
                    params.put("user_id", mData2.getString("userid", ""));
                    // Invoice keys are added only when an invoice was chosen.
                    if (invoiceData != null) {
                        params.put("invoice[title]", invoiceData[0]);
                        params.put("invoice[name]", invoiceData[1]);
                        params.put("invoice[address]", invoiceData[2]);
                        params.put("invoice[zip]", invoiceData[3]);
                        params.put("invoice[mobile]", invoiceData[4]);
                    }
                    // The dialog shown here is dismissed by dateLoader once the response is back.
                    loadingDialog.showLoading();
                    new Thread(new TravelOrderSubmitter(Activity_Orders_Travel.this, params)).start();
                }
            	}
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_travel_old);
        Intent intent = getIntent();
        // Every extra read here is required; onCreate dereferences scenic and datePrice directly.
        this.tourType = intent.getExtras().getInt("tourstype");
        this.scenic = (JsonScenic) intent.getExtras().getSerializable("scenic");
        this.datePrice = (DatePriceBean) intent.getExtras().getSerializable("date");
        this.travelType = intent.getExtras().getInt("type");
        ((TextView) findViewById(R.id.name)).setText(this.scenic.getTitle());
        this.ordersTotal = (TextView) findViewById(R.id.orders_total);
        this.ordersTotal.setText(getString(R.string.orders_total, "0.00"));
        ((TextView) findViewById(R.id.orders_string)).setText(getString(R.string.orders_string, "2013-12-31"));
        ((TextView) findViewById(R.id.date_tv)).setText(this.datePrice.getDate());
        this.numberInfo = (TextView) findViewById(R.id.number_info);
        this.numberInfo2 = (TextView) findViewById(R.id.number_info2);
        this.ordersCount = (TextView) findViewById(R.id.orders_count);
        this.ordersCoupon = (TextView) findViewById(R.id.orders_coupon);
        this.ordersAct = (TextView) findViewById(R.id.orders_act);
        this.totalPrice = (TextView) findViewById(R.id.travel_order1);
        this.invoiceInfo = (TextView) findViewById(R.id.invoice_info);
        this.couponInfo = (TextView) findViewById(R.id.coupon_info);
        this.nameInput = (EditText) findViewById(R.id.people_info);
        this.phoneInput = (EditText) findViewById(R.id.phone_info);
        this.ordersAct.setText(getString(R.string.orders_act, 0));
        this.ordersCount.setText("￥" + this.datePrice.getPrice() + "×" + 0);
        this.ordersCoupon.setText(getString(R.string.orders_coupon, this.couponMoney));
        this.totalAmount = 0;
        this.totalPrice.setText(getString(R.string.orders_total, "0.00"));
        this.loadingDialog = new LoadingDialog(Activity_Orders_Travel.this);
        // minus_amount is optional. When present it is parsed as a double, and the activity label
        // changes only if the value is non-zero.
        if (this.scenic.getMinus_amount() != null) {
            this.minusAmount = Double.parseDouble(this.scenic.getMinus_amount());
            if (this.minusAmount != 0.0) {
                this.ordersAct.setText("立减活动：￥" + this.minusAmount);
            }
        }
        // Before any travellers are chosen, this label shows one galsafen price less the discount;
        // for example, 299 with a 20 discount shows 279.00. ordersTotal stays 0.00 until then.
        this.totalPrice.setText("订单总价：￥" + new DecimalFormat("0.00").format(Double.parseDouble(scenic.getGalsafen_price()) - minusAmount));
        // Without valid baby pricing the product is adults only: the baby row is greyed out and
        // its arrow hidden, and onClick ignores taps on it.
        if (this.datePrice.getBaby_price() == null || "".equals(this.datePrice.getBaby_price()) || "0".equals(this.datePrice.getBaby_price())) {
            this.numberInfo2.setText("该产品仅限成人");
            this.numberInfo2.setTextColor(getResources().getColor(R.color.dark_gray));
            ImageView ivArrow = (ImageView) findViewById(R.id.number_arrow2);
            ivArrow.setVisibility(View.INVISIBLE);
        }
        // The dialog is shown before the coupon thread starts; CouponLoader2 dismisses it on the
        // UI thread.
        this.loadingDialog.showLoading();
        TravelDataLoader dataUpdationThread = new TravelDataLoader(Activity_Orders_Travel.this);
        new Thread(dataUpdationThread).start();
        this.inputHelper = OrderManager.getInstance();
        // This pairs with saveContacts in onPause, so the contact fields survive leaving and
        // reopening the form.
        this.inputHelper.restoreContacts(this, nameInput, phoneInput);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.inputHelper.saveContacts(this, nameInput, phoneInput);
    }

    /** 后台取可用的优惠券，取到后由 couponLoader 关掉加载框 */
    static class TravelDataLoader implements Runnable {
        private final Activity_Orders_Travel activity;

        TravelDataLoader(Activity_Orders_Travel activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Loads coupons off the main thread, then posts couponLoader to the UI thread to
            // finish up.
            activity.couponList = activity.loadCoupons();
            activity.runOnUiThread(activity.couponLoader);
        }
    }

    static class CouponLoader2 implements Runnable {
        private final Activity_Orders_Travel activity;

        CouponLoader2(Activity_Orders_Travel activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Replacing null with an empty list lets the coupon bar's size check work after a null
            // parse.
            if (activity.couponList == null) {
                activity.couponList = new NewJsonCouponList();
            }
            activity.loadingDialog.dismiss();
        }
    }

    /** 下单结果：成功进入订单详情，失败时提示 */
    static class DateLoader implements Runnable {
        private final Activity_Orders_Travel activity;
        String response;
        HashMap<String, String> params;

        DateLoader(Activity_Orders_Travel activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Dismisses first, so the dialog closes on success, on a server refusal and on an
            // error alike.
            activity.loadingDialog.dismiss();
            try {
                // Expects an "info" object whose status "1" means success; any other status shows
                // that object's own "info" text. A null or malformed response throws inside the
                // try and ends in the failure toast.
                JSONObject info = new JSONObject(response).getJSONObject("info");
                if (!"1".equals(info.getString("status"))) {
                    Toast.makeText(activity, info.getString("info"), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent detail = new Intent(activity, Activity_Order_Info.class);
                detail.putExtra("type", "line");
                detail.putExtra("order_id", info.getString("order_id"));
                detail.putExtra("scenic", activity.scenic);
                detail.putExtra("price", info.getDouble("total"));
                detail.putExtra("date", params.get("to_date"));
                // The head count is adults plus babies from the submitted map; for example, "2"
                // and "1" give 3.
                detail.putExtra("number", Integer.parseInt(params.get("person_number")) + Integer.parseInt(params.get("baby_number")));
                // Request code 100 makes onActivityResult close this form when the detail screen
                // returns.
                activity.startActivityForResult(detail, 100);
            } catch (Exception e) {
                Toast.makeText(activity, "下单失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 后台提交线路订单，结果交给 dateLoader */
    static class TravelOrderSubmitter implements Runnable {
        private final Activity_Orders_Travel activity;
        private final HashMap<String, String> params;

        TravelOrderSubmitter(Activity_Orders_Travel activity, HashMap<String, String> params) {
            this.activity = activity;
            this.params = params;
        }

        @Override
        public void run() {
            // params is stored before response, and both before the post, so dateLoader pairs the
            // reply with the map that produced it.
            activity.dateLoader.params = params;
            activity.dateLoader.response = HttpUtil.requestWithCharset(ApiUrls.toursOrderUrl, params, "UTF-8");
            activity.runOnUiThread(activity.dateLoader);
        }
    }
}
