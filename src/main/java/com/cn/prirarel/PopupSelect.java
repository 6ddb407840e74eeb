/*
 * A bottom-anchored dialog that spans the screen width and lists the given strings, highlighting
 * the row at the preselected index. The constructor stores its arguments and then runs the view
 * setup, which fills a ListView through an inner adapter. Tapping a row passes that row's index to
 * the supplied callback and closes the dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

public class PopupSelect extends Dialog {
    private final Activity context;
    private final String title;
    private final String[] mData;
    private int selectedPosition;

    /**
     * The content view must be set, and the listener stored, before initView runs, because that
     * setup looks up views by id and installs the click handler.
     */
    public PopupSelect(Activity context, String title, String[] mData, int selectedPosition, OnListItemClickListener listener) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.popup_select);
        this.context = context;
        this.title = title;
        this.selectedPosition = selectedPosition;
        this.mData = mData;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // With no entries, a message is shown and setup stops, so the list gets no adapter or
        // click handler.
        if (CommonUtils.isArrayEmpty(mData)) {
            CommonUtils.showMessage(context, "暂无筛选条件");
            return;
        }
        TextView filterTitle = findViewById(R.id.tv_filter_title);
        ListView filterItem = findViewById(R.id.lv_filter_item);
        if (StringUtils.isEmpty(title)) {
            filterTitle.setVisibility(View.GONE);
        } else {
            filterTitle.setText(title);
        }

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        mWindow.setWindowAnimations(R.style.mystyle); // 添加动画

        Display d = mWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set to the display width so the bottom-gravity dialog stretches edge to
        // edge.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);

        filterItem.setAdapter(new listAdapter());
        // This scrolls the list so that the preselected row is visible when the dialog opens.
        filterItem.setSelection(selectedPosition);
        filterItem.setOnItemClickListener(itemClickListener);
        // A single row gets a 40dp list. More than five rows cap it at 200dp so the list scrolls,
        // for example with 8 items. Two to five rows keep the layout's own height.
        if (mData.length == 1) {
            ViewGroup.LayoutParams params = filterItem.getLayoutParams();
            params.height = CommonUtils.dpToPx(context, 40.0F);
            filterItem.setLayoutParams(params);
        }
        if (mData.length > 5) {
            ViewGroup.LayoutParams params = filterItem.getLayoutParams();
            params.height = CommonUtils.dpToPx(context, 200.0F);
            filterItem.setLayoutParams(params);
        }
    }

    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            // This returns the index rather than the string, and the click handler relies only on
            // the position argument.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.list_item_single, null);
            }
            TextView text = convertView.findViewById(R.id.tv_content);
            text.setText(mData[position]);
            // Both branches set the color because a recycled row would otherwise keep the
            // highlight from its earlier position.
            if (selectedPosition == position) {
                text.setTextColor(context.getResources().getColor(R.color.filter_item));
            } else {
                text.setTextColor(Color.BLACK);
            }

            return convertView;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // The callback receives the index into mData, then the dialog dismisses itself.
            listener.setClick(position);
            dismiss();
        }
    };

    public interface OnListItemClickListener {
        void setClick(int position);
    }

    private OnListItemClickListener listener;

    private View mView;
}
