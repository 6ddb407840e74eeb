/*
 * Shows a styled dialog listing travellers, one row per Tourist with the name and ID number, plus
 * a close button that dismisses it.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.cn.jalnenex.Tourist;
import com.cn.galsafen.adapter.BaseHolderAdapter;
import com.cn.galsafen.adapter.CommonViewHolder;
import com.cn.caldedor.R;

import java.util.ArrayList;

public class TravellerDialog extends Dialog {
    /**
     * Everything is built in the constructor, so the list is fixed once the dialog exists; the
     * caller still has to call show() to display it.
     */
    public TravellerDialog(Context context, ArrayList<Tourist> travelerList){
        super(context,R.style.dialogStyle);

        setContentView(R.layout.dialog_traveller);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravellerDialog.this.dismiss();
            }
        });
        // Each row reuses item_order_ic_card and binds the tourist's name and id_code into its two
        // text views.
        BaseHolderAdapter<Tourist> adapter=new BaseHolderAdapter<Tourist>(context,travelerList,R.layout.item_order_ic_card) {
            @Override
            public void bindView(CommonViewHolder holder, Tourist model, int position) {

                holder.setText2(R.id.tv_order_item_name,model.getName());
                holder.setText2(R.id.tv_order_item_idcard_num,model.getId_code());
            }
        };
        ListView lvTraveller=(ListView)findViewById(R.id.lv_traveller);
        lvTraveller.setAdapter(adapter);
    }
}
