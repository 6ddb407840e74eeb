/*
 * Shows a full-width dialog anchored to the bottom of the screen with two side-by-side lists: the
 * left lists the categories in filterData1, and the right lists the options in filterData2 for the
 * highlighted category. In single mode it holds one chosen category and option pair, and reports
 * it either when an option is tapped or when confirm is pressed. In multiple mode it keeps one
 * option index per category in multiplePosition2 and reports the whole array on confirm. Click
 * handlers change the position fields through setPosition and then call notifyDataSetChanged, and
 * the adapters read those same fields when they draw rows. Each constructor runs initView, then
 * the list setup, then setListener.
 */
package com.cn.prirarel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

import java.util.ArrayList;

/**
 * 双列Popup窗口
 */
public class PopupSelectDouble extends Dialog {
    /**
     * view部分
     **/
    private ListView lv_double_filter1;
    /**
     * Right-hand list; its adapter is replaced each time the highlighted category changes.
     */
    private ListView lv_double_filter2;
    private TextView tv_confirm;
    private TextView tv_empty;
    /**
     * 上下文
     **/
    private Activity context;
    /**
     * 对外方法部分
     **/
    private OnSingleConfirmListener singleConfirmListener;
    /**
     * Only the listener matching selectType is set; the other one stays null.
     */
    private OnMultipleConfirmListener multipleConfirmListener;
    /**
     * 选择类型
     **/
    enum SelectType {
        /**
         * 单选
         **/
        SINGLE,
        /**
         * 多选
         **/
        MULTIPLE
    }

    /**
     * Runs before the constructor body, so the multiple constructor must overwrite it before
     * initView checks it.
     */
    private SelectType selectType = SelectType.SINGLE;

    /**
     * 单选Popup构造方法
     *
     * @param filterData1           list1数据
     * @param filterData2           list2数据
     * @param singlePosition1       单选时控制list1选中位置
     * @param singlePosition2       单选时控制list2选中位置
     * @param singleConfirmListener 相应接口
     */
    public PopupSelectDouble(Activity context, String[] filterData1, ArrayList<String[]> filterData2, int singlePosition1, int singlePosition2, OnSingleConfirmListener singleConfirmListener) {
        // Data and position fields are assigned before initView and the list setup, because both
        // read them.
        super(context, R.style.dialogStyle);
        this.filterData1 = filterData1;
        this.filterData2 = filterData2;
        this.context = context;
        this.singlePosition1 = singlePosition1;
        this.singlePosition2 = singlePosition2;
        this.singleConfirmListener = singleConfirmListener;
        initView();
        initSingleList1();
        setListener();
    }

    /**
     * 多选Popup构造方法
     *
     * @param filterData1             list1数据
     * @param filterData2             list2数据
     * @param multiplePosition1Show   多选时控制list1显示列表内容，此处不控制list1选中位置
     * @param multiplePosition2       多选时控制list2选中位置,数组角标为list1选中位置，值为list2选中位置
     * @param multipleConfirmListener 相应接口
     */
    public PopupSelectDouble(Activity context, String[] filterData1, ArrayList<String[]> filterData2, int multiplePosition1Show, int[] multiplePosition2, OnMultipleConfirmListener multipleConfirmListener) {
        super(context, R.style.dialogStyle);
        // Set before initView so that the filter title row stays visible in multiple mode.
        this.selectType = SelectType.MULTIPLE;
        this.context = context;
        this.filterData1 = filterData1;
        this.filterData2 = filterData2;
        this.multiplePosition1Show = multiplePosition1Show;
        this.multiplePosition2 = multiplePosition2;
        this.multipleConfirmListener = multipleConfirmListener;
        initView();
        initMultipleList1();
        setListener();
    }

    /**
     * 初始化view，包括控制控件显示，点击等事件
     **/
    private void initView() {
        setContentView(R.layout.popup_select_double);
        if (selectType == SelectType.SINGLE) {
            // The title row is hidden in single mode.
            findViewById(R.id.rl_filter_title).setVisibility(View.GONE);
        }
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confrim);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_double_filter1 = (ListView) findViewById(R.id.lv_double_filter1);
        lv_double_filter2 = (ListView) findViewById(R.id.lv_double_filter2);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        final Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Setting the width to the display width makes the bottom-anchored dialog span the screen.
        attributes.width = display.getWidth();
        getWindow().setAttributes(attributes);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only shows a message; construction continues, and the list setup returns early when its
        // data is empty.
        if (CommonUtils.isArrayEmpty(filterData1) || CommonUtils.isListEmpty(filterData2)) {
            CommonUtils.showMessage(context, "暂无筛选数据");
        }
    }

    /**
     * 初始化list1，单选
     **/
    private void initSingleList1() {
        if (filterData1 == null || filterData1.length == 0) {
            return;
        }
        list1Adapter = new list1Adapter();
        // A singlePosition1 of -1 means no category is chosen yet, so the left list highlights row
        // 0. For example, -1 gives a highlighted row of 0, and 2 gives 2.
        this.singlePosition1Show = singlePosition1 != -1 ? singlePosition1 : 0;
        lv_double_filter1.setAdapter(list1Adapter);
        lv_double_filter1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changes only the browsed category; the committed singlePosition1 stays as it was
                // until an option is tapped.
                singlePosition1Show = position;
                list1Adapter.notifyDataSetChanged();
                // Rebuilds the right list because singleAdapter fixes its option array when it is
                // constructed.
                initSingleList2();
            }
        });
        initSingleList2();
    }

    /**
     * 初始化list2，单选
     **/
    private void initSingleList2() {
        // A new adapter is needed here because singleAdapter captures
        // filterData2.get(singlePosition1Show) when it is created.
        if (filterData2 == null || filterData2.size() == 0) {
            return;
        }
        single_adapter = new singleAdapter();
        lv_double_filter2.setAdapter(single_adapter);
        // Scrolls to the committed option only when the browsed category is the committed one, or
        // when there is only one category.
        if (singlePosition1 == singlePosition1Show || filterData1.length == 1) {
            lv_double_filter2.setSelection(singlePosition2);
        }

        lv_double_filter2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Commits the browsed category together with the tapped option. Tapping an option
                // in single mode confirms at once and closes the dialog.
                setPosition(singlePosition1Show, position);
                single_adapter.notifyDataSetChanged();
                list1Adapter.notifyDataSetChanged();
                singleConfirmListener.ConfirmClick(singlePosition1, singlePosition2);
                dismiss();
            }
        });
    }

    /**
     * 初始化list1，多选
     **/
    private void initMultipleList1() {
        if (filterData1 == null || filterData1.length == 0) {
            return;
        }
        list1Adapter = new list1Adapter();
        lv_double_filter1.setAdapter(list1Adapter);
        lv_double_filter1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple mode, switching categories keeps each category's stored option in
                // multiplePosition2.
                multiplePosition1Show = position;
                list1Adapter.notifyDataSetChanged();
                initMultipleList2();
            }
        });
        initMultipleList2();
    }

    /**
     * 初始化list2，多选
     **/
    private void initMultipleList2() {
        if (filterData2 == null || filterData2.size() == 0) {
            return;
        }
        multiple_adapter = new multipleAdapter();
        lv_double_filter2.setAdapter(multiple_adapter);
        // multiplePosition2 is indexed by category, so it needs an entry for every index of
        // filterData1.
        lv_double_filter2.setSelection(multiplePosition2[multiplePosition1Show]);
        lv_double_filter2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the option for the current category only and leaves the dialog open; the
                // result is reported from the confirm button.
                setPosition(multiplePosition1Show,position);
                multiple_adapter.notifyDataSetChanged();
                list1Adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 设置清空、确认按钮的点击事件
     *
     **/
    private void setListener() {

        switch (selectType) {
            case SINGLE:
                tv_empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With one category, clearing resets to category 0, option 0. Otherwise
                        // category -1 marks "none chosen". Option 0 counts as the default, since
                        // red points appear only for non-zero options. Clearing neither reports to
                        // the listener nor dismisses the dialog.
                        if (filterData1.length == 1){
                            setPosition(0,0);
                        }else {
                            setPosition(-1,0);
                        }
                        list1Adapter.notifyDataSetChanged();
                        single_adapter.notifyDataSetChanged();
                    }
                });
                tv_confirm.setOnClickListener(singleConfirm);
                break;
            case MULTIPLE:
                tv_empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets every category to option 0 in place. The array is the same object
                        // the caller passed to the constructor, so the caller sees the change.
                        for (int i = 0; i < multiplePosition2.length; i++) {
                            multiplePosition2[i] = 0;
                        }
                        if (list1Adapter != null) {
                            list1Adapter.notifyDataSetChanged();
                        }
                        if (multiple_adapter != null) {
                            multiple_adapter.notifyDataSetChanged();
                        }
                    }
                });
                tv_confirm.setOnClickListener(multipleConfirm);
                break;
        }
    }

    /**
     * Reports the committed pair, not the browsed one. For example, with (1,3) committed and
     * category 2 being browsed without a tap, confirm still reports (1,3).
     */
    private View.OnClickListener singleConfirm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            singleConfirmListener.ConfirmClick(singlePosition1, singlePosition2);
            dismiss();
        }
    };
    private View.OnClickListener multipleConfirm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the constructor's array object, now mutated by the user's taps, together with
            // the category last shown.
            multipleConfirmListener.ConfirmClick(multiplePosition1Show, multiplePosition2);
            dismiss();
        }
    };

    /**
     * 完成两个选中位置的赋值
     *
     **/
    private void setPosition(int position1, int position2) {
        switch (selectType) {
            case SINGLE:
                this.singlePosition1 = position1;
                this.singlePosition2 = position2;
                break;
            case MULTIPLE:
                this.multiplePosition1Show = position1;
                // Writes into the caller's array; position1 must be a valid category index.
                this.multiplePosition2[position1] = position2;
                break;
        }

    }

    /**
     * list1用adapter
     **/
    private class list1Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterData1.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.list_item_filter1, null);
            }
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            ImageView iv_red_point = (ImageView) convertView.findViewById(R.id.iv_red_point);
            tv_content.setText(filterData1[position]);
            switch (selectType){
                case SINGLE:
                    if (position == singlePosition1Show) {
                        tv_content.setTextColor(context.getResources().getColor(R.color.filter_item));
                        convertView.setBackgroundColor(Color.WHITE);
                    } else {
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.filter_double_bg));
                        tv_content.setTextColor(Color.BLACK);
                    }
                    // A red point marks a category whose option is not the default 0. With a
                    // single category, only singlePosition2 is checked.
                    if (filterData1.length == 1){
                        if (singlePosition2 != 0)
                            iv_red_point.setVisibility(View.VISIBLE);
                        else
                            iv_red_point.setVisibility(View.GONE);
                    }else {
                        // With several categories, only the committed category can carry a point.
                        // For example, with (2,3) committed, only row 2 shows one; with (2,0),
                        // none do.
                        if (position == singlePosition1 && singlePosition2 != 0)
                            iv_red_point.setVisibility(View.VISIBLE);
                        else
                            iv_red_point.setVisibility(View.GONE);
                    }
                    break;
                case MULTIPLE:
                    if (position == multiplePosition1Show) {
                        tv_content.setTextColor(context.getResources().getColor(R.color.filter_item));
                        convertView.setBackgroundColor(Color.WHITE);
                    } else {
                        convertView.setBackgroundColor(context.getResources().getColor(R.color.filter_double_bg));
                        tv_content.setTextColor(Color.BLACK);
                    }
                    // Each category carries its own point. For example, multiplePosition2 =
                    // {0,2,0} shows a point on row 1 only.
                    if (multiplePosition2[position] != 0)
                        iv_red_point.setVisibility(View.VISIBLE);
                    else if (multiplePosition2[position] == 0)
                        iv_red_point.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }
    }

    /**
     * 单选时list2用adapter
     **/
    private class singleAdapter extends BaseAdapter {
        String[] mData = filterData2.get(singlePosition1Show);

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.list_item_filter, null);
            }
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_check);
            tv_content.setText(mData[position]);
            // There are three cases. With one category, the committed option is checked. When
            // browsing the committed category, its option is checked. When browsing any other
            // category, row 0 is checked as the default.
            if (filterData1.length == 1) {
                if (singlePosition2 == position) {
                    tv_content.setTextColor(context.getResources().getColor(R.color.filter_item));
                    iv.setImageResource(R.drawable.filter_select);
                } else {
                    tv_content.setTextColor(Color.BLACK);
                    iv.setImageResource(R.drawable.filter_no_select);
                }
            }else {
                if (singlePosition1Show == singlePosition1){
                    if (singlePosition2 == position) {
                        tv_content.setTextColor(context.getResources().getColor(R.color.filter_item));
                        iv.setImageResource(R.drawable.filter_select);
                    } else {
                        tv_content.setTextColor(Color.BLACK);
                        iv.setImageResource(R.drawable.filter_no_select);
                    }
                }else {
                    // For example, with (1,3) committed and category 2 being browsed, row 0 of
                    // category 2 is checked and no other row is.
                    if (position == 0) {
                        tv_content.setTextColor(context.getResources().getColor(R.color.filter_item));
                        iv.setImageResource(R.drawable.filter_select);
                    } else {
                        tv_content.setTextColor(Color.BLACK);
                        iv.setImageResource(R.drawable.filter_no_select);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * 多选时list2用adapter
     **/
    private class multipleAdapter extends BaseAdapter {
        private String[] mData = filterData2.get(multiplePosition1Show);

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.list_item_filter, null);
            }
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_check);
            tv_content.setText(mData[position]);

            // Checks the row stored for the browsed category; exactly one row of the visible list
            // matches it.
            if (multiplePosition2[multiplePosition1Show] == position) {
                tv_content.setTextColor(context.getResources().getColor(R.color.filter_item));
                iv.setImageResource(R.drawable.filter_select);
            } else {
                tv_content.setTextColor(Color.BLACK);
                iv.setImageResource(R.drawable.filter_no_select);
            }
            return convertView;
        }
    }



    /**
     * Adapters are kept as fields so that click handlers in both lists can refresh each other's
     * views.
     */
    private list1Adapter list1Adapter;
    private singleAdapter single_adapter;
    private multipleAdapter multiple_adapter;
    /**
     * 两列显示数据
     **/
    private final String[] filterData1;
    private final ArrayList<String[]> filterData2;
    /**
     * The committed single selection. singlePosition1 is -1 when no category is chosen, and it
     * changes only through setPosition.
     */
    private int singlePosition1;
    private int singlePosition2;
    /**
     * 单选时list1当前显示的位置
     **/
    private int singlePosition1Show;
    /**
     * Category shown in multiple mode. It is also what the multiple listener receives as
     * position1show.
     */
    private int multiplePosition1Show;
    /**
     * One option index per category, owned by the caller and mutated in place; 0 is treated as the
     * default option.
     */
    private int[] multiplePosition2;

    /**
     * 单选监听
     **/
    public interface OnSingleConfirmListener {
        /**
         * Receives the committed category and option; the category is -1 after a clear when there
         * are several categories.
         */
        void ConfirmClick(int position1, int position2);
    }

    /**
     * 多选监听
     **/
    public interface OnMultipleConfirmListener {
        /**
         * Receives the last shown category and the per-category option array, which is the same
         * array passed to the constructor.
         */
        void ConfirmClick(int position1show, int[] position2);
    }


}
