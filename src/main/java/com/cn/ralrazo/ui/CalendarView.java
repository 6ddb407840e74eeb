/*
 * Activity that shows a swipeable month calendar, lets the user pick a day, and returns the date,
 * its price and a count to the caller through setResult. onCreate reads the intent extras and
 * picks either the hotel layout (check-in date, count buttons, check-out line) or the plain
 * layout, then loadViews, initDisplayDate and setupFlipper build three month grids in a
 * ViewFlipper. A swipe moves month and year through nextMonth or previousMonth and starts a flip
 * animation, and when it ends buildGridViews rebuilds all three pages around displayCalendar. Taps
 * go to selectDate, and the title buttons go through onClick.
 */
package com.cn.ralrazo.ui;

import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cn.ralrazo.widget.CalendarAdapter;
import com.cn.ralrazo.widget.CalendarGridView;
import com.cn.beldelix.DateCompareUtils;
import com.cn.ralrazo.util.MonthFormatter;
import com.cn.beldelix.CommonUtils;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.fresh.DatePriceBean;

import com.cn.caldedor.R;

import java.util.Calendar;

public class CalendarView extends Activity implements View.OnTouchListener {
    private RelativeLayout mainLayout;
    private ImageView addButton;
    private ImageView minusButton;
    /**
     * Public and static, so it is shared by every instance; onCreate overwrites it from the type
     * extra and uses the empty string when that extra is absent.
     */
    public static String	sourceType="";	//type passed by the caller
    private TextView countView;
    private TextView dayMessage;
    private GridView prevGrid;
    private GridView nextGrid;
    TextView dateView;
    CalendarAdapter prevAdapter;
    CalendarAdapter currentAdapter;
    CalendarAdapter nextAdapter;
    GridView currentGrid;
    TextView daysInfoView;
    TextView dateAddressView;
    ViewFlipper flipper;
    /**
     * Starts empty and is replaced in onCreate when the caller passes a NewDatePricelist extra;
     * every adapter and getPriceForDate read this same object.
     */
    DatePriceList datePriceList=new DatePriceList();
    private String selectedDate;	//date shown in the hotel layout
    GestureDetector gestureDetector = null;
    Animation slideLeftIn;
    Animation slideLeftOut;
    Animation slideRightIn;
    Animation slideRightOut;
    private Context context=this;
    /**
     * Shared by buildGridViews, nextMonth and previousMonth; the three page calendars are copies
     * of it, so it must be moved before a rebuild.
     */
    Calendar displayCalendar=Calendar.getInstance();	 //first day shown on the month page
    /**
     * Starts at the moment the activity is created; prepareCalendar seeds the display from it, and
     * selectDate replaces it with the tapped day.
     */
    Calendar selectedCalendar=Calendar.getInstance(); 	//selected date
    private Calendar today=Calendar.getInstance();	//the date today
    /**
     * Holds a Calendar.MONTH value from 0 to 11, so January is 0; nextMonth and previousMonth wrap
     * it and keep year in step.
     */
    private int month=0;	//displayed month
    private int year=0;	//displayed year
    private int firstDayOfWeek=Calendar.MONDAY;		 //the first day of the week
   /**
    * Read from the hasPrice extra, defaulting to true; when true, picking a day with no price
    * entry is refused.
    */
   boolean hasPrice=true;	//whether the dates carry prices
    /**
     * Count sent back to the caller; the buttons keep it between 1 and 15, and in hotel mode it is
     * also passed to CommonUtils.addDaysToDate with the check-in date to build the check-out line.
     */
    int ticketCount=1;
    /**
     * Attached to all four slide animations in onCreate, so a flip fires onAnimationEnd for both
     * the incoming and the outgoing page.
     */
    Animation.AnimationListener animationListener = new FlipAnimationListener(this);
    
    /**
     * Must run before initDisplayDate and setupFlipper, which write to dayMessage and add views to
     * mainLayout.
     */
    private void loadViews(){
        dayMessage=(TextView) findViewById(R.id.day_message);	//shows year and month
        mainLayout=(RelativeLayout) findViewById(R.id.calendar_main);
    }
    
    /**
     * Adds the ViewFlipper with the month pages and a divider line to the layout
     * @param layout
     */
    private void setupFlipper(RelativeLayout layout) {
        // The id 55 lets the divider below be placed under the flipper with RelativeLayout.BELOW.
        flipper = new ViewFlipper(this);
        flipper.setId(55);	
        displayCalendar=prepareCalendar();
        buildGridViews();
        RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(flipper,ll);
        LinearLayout lll=new LinearLayout(this);
        RelativeLayout.LayoutParams llll=new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        llll.addRule(RelativeLayout.BELOW, 55);
        lll.setBackgroundColor(getResources().getColor(R.color.calendar_background));
        layout.addView(lll, llll);
    }
    
    /**
     * Construct three CalendarAdapter, there are three pages
     */
    @SuppressWarnings("deprecation")
	final void buildGridViews(){
        // Each page gets its own copy of displayCalendar, so the month shifts below leave
        // displayCalendar untouched; a shift clamps the day to the new month, so January 31 plus
        // one month becomes the last day of February.
        Calendar calCurrent = Calendar.getInstance();
        Calendar calLast=Calendar.getInstance();
        Calendar calNext=Calendar.getInstance();
        calCurrent.setTime(displayCalendar.getTime());
        calLast.setTime(displayCalendar.getTime());
        calNext.setTime(displayCalendar.getTime());
         
        //For the three pages, took this month, last month and next month
        prevGrid = new CalendarGridView(context);   	
        calLast.add(Calendar.MONTH, -1);	//one month back
        prevAdapter=new CalendarAdapter(this, calLast,datePriceList);
        prevGrid.setAdapter(prevAdapter);
        prevGrid.setId(55);			      
        currentGrid = new CalendarGridView(context);	
        currentAdapter=new CalendarAdapter(this,calCurrent,datePriceList);
        currentGrid.setAdapter(currentAdapter);
        currentGrid.setId(55);       
        nextGrid = new CalendarGridView(context);
        calNext.add(Calendar.MONTH, 1);       //one month ahead
        nextAdapter=new CalendarAdapter(this, calNext,datePriceList);
        nextGrid.setAdapter(nextAdapter);
        nextGrid.setId(55);
        nextGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        currentGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        prevGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));     
        currentGrid.setOnTouchListener(this);
        prevGrid.setOnTouchListener(this);
        nextGrid.setOnTouchListener(this);
        // Old pages are dropped so the flipper holds exactly these three grids after each rebuild.
        if(flipper.getChildCount()!=0){
            flipper.removeAllViews();         
        }
        // Order matters: current sits at index 0 and is shown, showNext moves to next at index 1,
        // and showPrevious wraps around to prev at index 2.
        flipper.addView(currentGrid);
        flipper.addView(nextGrid);
        flipper.addView(prevGrid);
        String s=displayCalendar.get(Calendar.YEAR)+"-"+MonthFormatter.format(displayCalendar.get(Calendar.MONTH)+1);  //year-month
        dayMessage.setText(s);
    }
  
    /**
     * Switch to the previous month
     */
    final void previousMonth(){
        // Example: month 0 of 2020 becomes month 11 of 2019.
        month--;
        if (month == -1) {
            month = 11;
            year--;
        }
        // The day is set to 1 first so that a day such as 31 cannot roll the new month over into
        // the one after it.
        displayCalendar.set(Calendar.DATE,1);	
        displayCalendar.set(Calendar.MONTH, month);	
        displayCalendar.set(Calendar.YEAR, year);	
    }
    
    /**
     * Switch to the next month
    */
    final void nextMonth(){
        // Example: month 11 of 2020 becomes month 0 of 2021.
        month++;
        if (month == 12) {
            month = 0;
            year++;
        }
        displayCalendar.set(Calendar.DATE,1);
        displayCalendar.set(Calendar.MONTH, month);	
        displayCalendar.set(Calendar.YEAR, year);
    }
    
    /**
     * Moves displayCalendar to the first of the month, shows year and month,
     * then moves it back to the Monday of that week
     */
    private void initDisplayDate(){
        displayCalendar.set(Calendar.DATE, 1);        //first day of the month
        // month and year are captured here, from the first of the displayed month, and later drive
        // nextMonth and previousMonth.
        month=displayCalendar.get(Calendar.MONTH);
        year=displayCalendar.get(Calendar.YEAR);
        String s=displayCalendar.get(Calendar.YEAR)+"-"+MonthFormatter.format(displayCalendar.get(Calendar.MONTH)+1); //year-month
        dayMessage.setText(s);  
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so x is how many days the first lies after
        // Monday; a Wednesday gives 4 minus 2, so 2 days back.
        int x=displayCalendar.get(Calendar.DAY_OF_WEEK)-Calendar.MONDAY; 
        if(x>=0){
            displayCalendar.add(Calendar.DAY_OF_WEEK, -x);	     
        }
        else{
            // Only Sunday gives a negative x (1 minus 2), and the Monday before it is 6 days back.
            displayCalendar.add(Calendar.DAY_OF_WEEK, -(6));	
        }
    }
    
    /**
     * Initializes today and the displayed calendar from the selected date, or from now if none is set
     * @return
     */
    private Calendar prepareCalendar(){
        // today is taken from the clock on each call, with Monday as the first day of the week.
        today.setTimeInMillis(System.currentTimeMillis());	
        today.setFirstDayOfWeek(firstDayOfWeek);
        // A selected time of exactly 0 ms counts as no selection and falls back to the current
        // time; otherwise the display starts at the selected date.
        if(selectedCalendar.getTimeInMillis()==0){
            displayCalendar.setTimeInMillis(System.currentTimeMillis());	
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);				
        }
        else{
            displayCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }
        return displayCalendar;
    }
    
    /**
     * Gets a price the selected date
     * @param date 2013-02-25
     * @return
     */
    public String getPriceForDate(String date){
    	// Stays empty when no entry matches, which callers treat as no price.
    	String priceStr="";
    	// Stored dates have no leading zeros: 2013-02-05 becomes 2013-2-5, and 2013-10-05 becomes
    	// 2013-10-5.
    	String date00=date.replace("-0", "-");	//drop leading zeros of month and day
    	// The loop does not stop at a match, so if a date appears twice the last entry's price
    	// wins.
    	for(int i=0;i<datePriceList.getDatepriceList().size();i++){
    		if(((DatePriceBean) datePriceList.getDatepriceList().get(i)).getDate().equals(date00)){
    			priceStr=""+((DatePriceBean) datePriceList.getDatepriceList().get(i)).getPrice();
    		}
    	}
    	return priceStr;
    }
    
    /** 
    * Handles the title buttons and the count buttons
    */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleleft:		//Back
            finish();
            break;
        case R.id.titlehorse:		//Sure or back home
            // This is the same test as in onCreate. In hotel mode it returns the date, price and
            // count to the caller; otherwise it opens MainFragmentActivity.
            if(!hasPrice&&getIntent().getStringExtra("date")!=null&&!getIntent().getStringExtra("date").equals("")){
                Intent intent=new Intent();
                // The key is spelled CAlENDARVIEW and the caller must read it with exactly that
                // spelling.
                intent.putExtra("CAlENDARVIEW",dateView.getText().toString());
                
                String priceStr=getPriceForDate(dateView.getText().toString());
                if("".equals(priceStr)&&hasPrice){
                    Toast.makeText(getApplicationContext(), "您选择的日期没有门票"
                            , Toast.LENGTH_SHORT).show();	
                }else{
                    // Result code 0 carries the date, price string and count back to the starting
                    // activity.
                    intent.putExtra("PRI",priceStr);
                    intent.putExtra("count",ticketCount);
                    this.setResult(0, intent);
                    finish();
                }
                
            }else{
                // Outside hotel mode the button starts MainFragmentActivity and leaves this screen
                // open.
                Intent intent0=new Intent(this,MainFragmentActivity.class);
                startActivity(intent0);
            }
            break;
        case R.id.add:
            // The count is read back from countView rather than ticketCount, and 15 is the upper
            // limit.
            if (Integer.parseInt(countView.getText().toString()) < 15) {
                ticketCount=Integer.parseInt(countView.getText().toString())+1;
                countView.setText(ticketCount+"");
                // Moving above 1 switches the minus icon to order33; reaching 15 switches the add
                // icon to order98.
                if (Integer.parseInt(countView.getText().toString()) > 1) {
                    minusButton.setImageResource(R.drawable.order33);
                }
            }
            if (Integer.parseInt(countView.getText().toString()) == 15) {
                addButton.setImageResource(R.drawable.order98);
            }
            // The check-out line is recomputed even when the count did not change; any exception
            // from CommonUtils is printed and the old text kept.
            selectedDate=(String) dateView.getText();	
            try {
                daysInfoView.setText(""+CommonUtils.addDaysToDate(selectedDate,ticketCount)+
                        "("+CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(selectedDate,ticketCount))+")"+"离店");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            break;
        case R.id.minius:
            // Only acts above 1, so the count never drops below 1; reaching 1 sets order31 on the
            // minus icon and any value under 15 sets order32 on the add icon.
            if (Integer.parseInt(countView.getText().toString()) > 1) {
                ticketCount=Integer.parseInt(countView.getText().toString())-1;
                countView.setText(""+ticketCount);
                if (Integer.parseInt(countView.getText().toString()) == 1) {
                    minusButton.setImageResource(R.drawable.order31);
                }
                if (Integer.parseInt(countView.getText().toString()) < 15) {
                    addButton.setImageResource(R.drawable.order32);
                }
                selectedDate=(String) dateView.getText();	
                try {
                    daysInfoView.setText(""+CommonUtils.addDaysToDate(selectedDate,ticketCount)+
                            "("+CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(selectedDate,ticketCount))+")"+"离店");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hasPrice=getIntent().getBooleanExtra("hasPrice", true);
        sourceType=getIntent().getExtras().getString("type");
        if(sourceType==null){
        	sourceType="";
        }
        // Hotel mode needs both hasPrice false and a non-empty date extra; only then are dateView,
        // countView and the other hotel views looked up, so in the plain layout they stay null.
        if(!hasPrice&&getIntent().getStringExtra("date")!=null&&!getIntent().getStringExtra("date").equals("")){
            this.setContentView(R.layout.calendar_main_hotel);
            ticketCount=getIntent().getIntExtra("count", 1);
            dateView=(TextView) findViewById(R.id.pub_introduction_ritht);
            countView=(TextView) findViewById(R.id.order_countet);
            minusButton=(ImageView) findViewById(R.id.minius);
            addButton=(ImageView) findViewById(R.id.add);
            dateView.setText(getIntent().getStringExtra("date"));
            daysInfoView=(TextView) findViewById(R.id.days_info);
            dateAddressView=(TextView) findViewById(R.id.date_address);
            countView.setText(""+ticketCount);
            if(dateView.getText().toString().equals(CommonUtils.getCurrentDate())){
                dateAddressView.setText("今天");
            }
            if (Integer.parseInt(countView.getText().toString()) > 1) {
                minusButton.setImageResource(R.drawable.order33);
            }
            if (Integer.parseInt(countView.getText().toString()) == 15) {
                addButton.setImageResource(R.drawable.order98);
            }
            try {
                // The line shows CommonUtils.addDaysToDate of the passed date and the count, its
                // weekday, and a check-out label; an exception leaves it unset.
                daysInfoView.setText(""+CommonUtils.addDaysToDate(getIntent().getStringExtra("date"),ticketCount)+
                        "("+CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(getIntent().getStringExtra("date"),ticketCount))+")"+"离店");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }else{
            this.setContentView(R.layout.calendar_main);
        }
        // A price list from the caller replaces the empty default before any adapter is built.
        if(getIntent().getSerializableExtra("NewDatePricelist")!=null){
            datePriceList=(DatePriceList) getIntent().getSerializableExtra("NewDatePricelist");
        }
       // Order matters: views are looked up, then month and year are set, then the flipper builds
       // its pages.
       loadViews();
       initDisplayDate();
       setupFlipper(mainLayout);
       slideLeftIn=AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
       slideLeftOut=AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
       slideRightIn=AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
       slideRightOut=AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
       slideLeftIn.setAnimationListener(animationListener);
       slideLeftOut.setAnimationListener(animationListener);
       slideRightIn.setAnimationListener(animationListener);
       slideRightOut.setAnimationListener(animationListener);
       gestureDetector = new GestureDetector(this, new CalendarGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** 翻页动画结束后按新的月份重建三页 */
    static class FlipAnimationListener implements Animation.AnimationListener {
        private final CalendarView activity;

        FlipAnimationListener(CalendarView activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Rebuilds from displayCalendar, which nextMonth or previousMonth already moved, so
            // the shown page becomes the new current month at index 0.
            activity.buildGridViews();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** 左右滑动翻月；点一个日子选中它 */
    static class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final CalendarView activity;

        CalendarGestureListener(CalendarView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector go on to report flings and taps.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Swipes under 80 px horizontally, or without a start event, are ignored; a start x of
            // 300 and end x of 150 moves 150 px left, so the next month slides in.
            if (e1 == null || Math.abs(e2.getX() - e1.getX()) < 80) {
                return false;
            }
            if (e2.getX() < e1.getX()) {
                activity.nextMonth();
                activity.flipper.setInAnimation(activity.slideLeftIn);
                activity.flipper.setOutAnimation(activity.slideLeftOut);
                activity.flipper.showNext();
            } else {
                activity.previousMonth();
                activity.flipper.setInAnimation(activity.slideRightIn);
                activity.flipper.setOutAnimation(activity.slideRightOut);
                activity.flipper.showPrevious();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Coordinates are mapped on the current grid; -1 means no cell is under the tap.
            int position = activity.currentGrid.pointToPosition((int) e.getX(), (int) e.getY());
            if (position < 0 || !activity.currentAdapter.isSelectable(position)) {
                return false;
            }
            activity.selectDate(activity.currentAdapter.getDate(position));
            return true;
        }
    }

    /**
     * 有价格时：该日无价格则提示，否则带回日期、价格和数量；
     * 酒店页：显示入住日和离店日，由标题栏确定带回；其余情况直接带回日期
     */
    final void selectDate(Calendar date) {
        selectedCalendar = date;
        String day = DateCompareUtils.toDateString(date);
        // A non-null daysInfoView marks hotel mode, where the labels are updated and the screen
        // stays open.
        if (daysInfoView != null) {
            dateView.setText(day);
            dateAddressView.setText(day.equals(CommonUtils.getCurrentDate()) ? "今天" : "");
            daysInfoView.setText(CommonUtils.addDaysToDate(day, ticketCount) + "("
                    + CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(day, ticketCount)) + ")离店");
            return;
        }
        String price = getPriceForDate(day);
        // Without hasPrice an empty price is allowed and returned as an empty string.
        if (hasPrice && "".equals(price)) {
            Toast.makeText(getApplicationContext(), "您选择的日期没有门票", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("CAlENDARVIEW", day);
        intent.putExtra("PRI", price);
        intent.putExtra("count", ticketCount);
        setResult(0, intent);
        finish();
    }
}
