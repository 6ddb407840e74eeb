/*
 * Date picker screen that reads its mode and options from intent extras and shows a DayPickerView
 * with per-date prices. For hotels it preselects a check-in date or a check-in to check-out range.
 * Picking a day builds resultIntent with the date, the weekday and the price. For the "line" type
 * the screen shows adult and child prices and returns only when the sale button is pressed; for
 * other types it returns the pick at once. Every return uses result code 0.
 */
package com.cn.galsafen.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnenex.DatePriceList;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.DateCompareUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.calendarlist.DatePickerController;
import com.cn.prirarel.calendarlist.DayPickerView;
import com.cn.prirarel.calendarlist.SimpleMonthAdapter;

import java.util.Calendar;

public class CalendarActivity extends Activity implements DatePickerController {

    /**
     * Static, so all instances share it; each onCreate overwrites it from the "type" extra.
     */
    public static String type = "";
    private LinearLayout titleLayout;
    private TextView selectTitle;
    private TextView selectDate;
    private TextView dayMessage;
    private Button saleButton;
    private TextView childPriceTitle;
    private TextView adultPriceTitle;
    private DayPickerView dayPicker;
    private RelativeLayout peopleLayout;
    private LinearLayout childLayout;
    String price = "";
    String childPrice = "";
    /**
     * Starts as an empty list, so price lookups still have an object to query when no list is
     * passed.
     */
    private DatePriceList priceList = new DatePriceList();
    private TextView adultPriceView;
    private TextView childPriceView;
    private Calendar todayCalendar = Calendar.getInstance();
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Never changed in this class, so the "count" extra is always 1.
     */
    private int count = 1;
    Intent requestIntent;
    /**
     * Null until a day is picked in onDayOfMonthSelected.
     */
    Intent resultIntent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestIntent = getIntent();
        // Requires the launching intent to carry extras; a missing "type" value becomes an empty
        // string.
        type = requestIntent.getExtras().getString("type");
        if (type == null) {
            type = "";
        }
        setContentView(R.layout.activity_calendar);
        initViews();
    }

    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.hotelsearch_title);
        selectTitle = (TextView) findViewById(R.id.select_title);
        selectDate = (TextView) findViewById(R.id.select_date);
        dayMessage = (TextView) findViewById(R.id.day_message);
        saleButton = (Button) findViewById(R.id.sale_button);
        peopleLayout = (RelativeLayout) findViewById(R.id.peopleprice);
        childLayout = (LinearLayout) findViewById(R.id.childprice);

        adultPriceView = (TextView) findViewById(R.id.price_man);
        childPriceView = (TextView) findViewById(R.id.child_price);
        childPriceTitle = (TextView) findViewById(R.id.child_price_title);
        adultPriceTitle = (TextView) findViewById(R.id.adult_price_title);
        dayPicker = (DayPickerView) findViewById(R.id.calendar_daypicker);
        dayPicker.setController(this);
        dayPicker.setAllowDoubleChoose(false);

        // Price state and any "currenttime" preselection come first; the hotel block below then
        // clicks its own dates.
        applyPriceState();

        if ("hotel".equals(type)) {
            titleLayout.setVisibility(View.VISIBLE);
            dayMessage.setVisibility(View.INVISIBLE);
            dayPicker.setIsHotel(true);
            String checkInDate = requestIntent.getExtras().getString("startime");
            try {
                // If parsing fails, selectedCalendar keeps its earlier value (today or the
                // "currenttime" date), and that day is still clicked.
                selectedCalendar.setTime(CommonUtils.parseDate(checkInDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hotel launches must pass "dateChoose": "1" picks one check-in day, and "2" allows
            // two picks, clicking the check-in day and then the "endtime" day to form a range.
            if (requestIntent.getStringExtra("dateChoose").equals("1")) {
                selectTitle.setText("请选择入住时间");
                dayPicker.setAllowDoubleChoose(false);
                dayPicker.onDayClick(selectedCalendar);
            } else if (requestIntent.getStringExtra("dateChoose").equals("2")) {
                selectTitle.setText("请选择离店时间");
                dayPicker.setAllowDoubleChoose(true);

                dayPicker.onDayClick(selectedCalendar);
                checkInDate = requestIntent.getExtras().getString("endtime");
                try {
                    selectedCalendar.setTime(CommonUtils.parseDate(checkInDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dayPicker.onDayClick(selectedCalendar);
            }
        }
    }

    private void applyPriceState() {
        // The price list comes from the "NewDatePricelist" extra and is handed to the picker only
        // when it is non-null.
        if (requestIntent.hasExtra("NewDatePricelist")) {
            priceList = (DatePriceList) requestIntent.getSerializableExtra("NewDatePricelist");
            if (priceList != null) {
                dayPicker.setPriceArray(priceList);
            }
        }

        if (requestIntent.hasExtra("currenttime")) {
            String currentDate = requestIntent.getExtras().getString("currenttime");
            try {
                selectedCalendar.setTime(CommonUtils.parseDate(currentDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dayPicker.onDayClick(selectedCalendar);
            price = priceList.getPrice(DateCompareUtils.toDateString(selectedCalendar));
            childPrice = priceList.getChildPrice(DateCompareUtils.toDateString(selectedCalendar));
            // A price of "0" leaves the sale button and price panels hidden; otherwise they are
            // shown with the preselected day's price.
            if (!price.equals("0")) {
                if (requestIntent.hasExtra("Minus")) {
                    if (!requestIntent.getStringExtra("Minus").equals("0")) {
                        // A "Minus" value other than "0" replaces the sale button text with the
                        // discount amount.
                        saleButton.setText("点击预订立减 " + requestIntent.getStringExtra("Minus"));
                    }
                }
                saleButton.setVisibility(View.VISIBLE);
                peopleLayout.setVisibility(View.VISIBLE);
                childLayout.setVisibility(View.VISIBLE);
                adultPriceView.setText("￥" + CommonUtils.formatNumberString(price));
                // With an "explain" extra, the adult row shows a per-portion package price and the
                // child row shows the explanation instead of a child price.
                if (requestIntent.hasExtra("explain")) {
                    //在此以成人代表套餐
                    adultPriceTitle.setText("套餐价格");
                    adultPriceView.setText("￥" + CommonUtils.formatNumberString(price) + "/份");
                    childPriceTitle.setText("套餐说明");
                    childPriceView.setText(requestIntent.getStringExtra("explain"));
                } else {
                    // An empty child price, or one that formats to "0", is shown as a prompt to
                    // ask customer service.
                    if (StringUtils.isEmpty(childPrice) || CommonUtils.formatNumberString(childPrice).equals("0")) {
                        childPriceView.setText("儿童价格详询客服");
                    } else {
                        childPriceView.setText("￥" + CommonUtils.formatNumberString(childPrice));
                    }
                }

            }
        }

        if (type.equals("ticketpub")) {
            dayMessage.setText("请选择入住时间");
        } else {
            dayMessage.setText("请选择出游时间");
        }
        // Calendar.MONTH is zero-based, so 1 is added before padding; the label is shown only when
        // "dateChoose" is present.
        String yymm = todayCalendar.get(Calendar.YEAR) + "年" + StringUtils.formatTwoDigits(todayCalendar.get(Calendar.MONTH) + 1) + "月";
        if (requestIntent.hasExtra("dateChoose")) {
            selectDate.setText(yymm);
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.sale_button:
                // Returns the intent from the last pick, which is null if no day was chosen, with
                // result code 0, the value of RESULT_CANCELED.
                setResult(0, resultIntent);
                finish();
                break;
        }
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        selectedCalendar.set(year, month, day);
        String week = DateCompareUtils.toWeekdayString(selectedCalendar);
        CommonUtils.showMessage(this, DateCompareUtils.toDateString(selectedCalendar) + " " + week);

        resultIntent = new Intent();
        // The date goes back under "CALENDAR_VIEW" and the weekday under "week", in the formats
        // produced by DateCompareUtils.
        resultIntent.putExtra("CALENDAR_VIEW", DateCompareUtils.toDateString(selectedCalendar));
        resultIntent.putExtra("week", week);

        if (priceList != null) {
            price = priceList.getPrice(DateCompareUtils.toDateString(selectedCalendar));
            childPrice = priceList.getChildPrice(DateCompareUtils.toDateString(selectedCalendar));
            // An empty price for the day returns at once, without "PRI" or "count".
            if (!"".equals(price)) {
                resultIntent.putExtra("PRI", price);
                resultIntent.putExtra("count", count);
                // The "line" type stays open and waits for the sale button. Its panels are shown
                // even when the price is "0", but the price texts are updated only for other
                // prices.
                if ("line".equals(type)) {
                    saleButton.setVisibility(View.VISIBLE);
                    peopleLayout.setVisibility(View.VISIBLE);
                    childLayout.setVisibility(View.VISIBLE);
                    if (requestIntent.hasExtra("Minus")) {
                        if (!requestIntent.getStringExtra("Minus").equals("0")) {
                            saleButton.setText("点击预订立减 " + requestIntent.getStringExtra("Minus"));
                        }
                    }
                    if (!price.equals("0")) {
                        adultPriceView.setText("￥" + CommonUtils.formatNumberString(price));
                        if (requestIntent.hasExtra("explain")) {
                            //在此以成人代表套餐
                            adultPriceTitle.setText("套餐价格");
                            adultPriceView.setText("￥" + CommonUtils.formatNumberString(price) + "/份");
                            childPriceTitle.setText("套餐说明");
                            childPriceView.setText(requestIntent.getStringExtra("explain"));
                        } else {
                            if (StringUtils.isEmpty(childPrice) || CommonUtils.formatNumberString(childPrice).equals("0")) {
                                childPriceView.setText("儿童价格详询客服");
                            } else {
                                childPriceView.setText("￥" + CommonUtils.formatNumberString(childPrice));
                            }
                        }
                    }
                } else {
                    // For types other than "line", a priced day returns at once with "PRI" and
                    // "count" included.
                    setResult(0, resultIntent);
                    finish();
                }
            } else {
                setResult(0, resultIntent);
                finish();
            }
        } else {
            setResult(0, resultIntent);
            finish();
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }


}
