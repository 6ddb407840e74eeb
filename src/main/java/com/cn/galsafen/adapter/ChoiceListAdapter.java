/*
 * Shows an array of option strings as list rows in which exactly one row is highlighted. A boolean
 * array of the same length marks the selected row. setSelectedPosition and setOptions rewrite that
 * array and call notifyDataSetChanged, and bindView paints each row's background from it.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;

/**
 * 枚举选项列表适配器
 */
public class ChoiceListAdapter extends HolderBaseAdapter{

        private String[] options;
        private int normalColor;
        private int selectedColor;
        /**
         * Index 0 starts selected in both the constructor and setOptions, so the options array
         * needs at least one entry.
         */
        private boolean[] selectedFlags;
        private int selectedPosition;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public ChoiceListAdapter(Context context, String[] options) {
            super(context);
            this.options = options;
            selectedFlags = new boolean[options.length];
            selectedFlags[0] = true;
            normalColor = context.getResources().getColor(R.color.f1f1f1);
            selectedColor = context.getResources().getColor(com.yunhetong.sdk.R.color.white);
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        public String getOption(int index) {
            return options[index];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_address_change;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent, SparseViewHolder holder) {
            TextView tvItme = (TextView) holder.findView(convertView, R.id.tv_item);
            if(!StringUtils.isEmpty(options[position])){
                tvItme.setText(options[position]);
            }
            // Both branches set a colour, so a recycled row never keeps an old highlight.
            if (selectedFlags[position]) {
                convertView.setBackgroundColor(selectedColor);
            } else {
                convertView.setBackgroundColor(normalColor);
            }
            return convertView;
        }

        /**
         * Clears every flag before setting one, so selecting 2 after 0 leaves only index 2
         * highlighted; an index outside the array throws.
         */
        public void setSelectedPosition(int position) {
            for (int i = 0; i < options.length; i++) {
                selectedFlags[i] = false;
            }
            selectedFlags[position] = true;
            selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * A new options array resizes the flags and moves the selection back to the first entry.
         */
        public void setOptions(String[] options){
            this.options = options;
            selectedFlags = new boolean[options.length];
            selectedFlags[0] = true;
            selectedPosition = 0;
            notifyDataSetChanged();
        }
}
