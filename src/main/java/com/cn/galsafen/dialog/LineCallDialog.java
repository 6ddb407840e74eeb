/*
 * Shows a dialog styled with dialogStyle that dials a fixed service number when tapped, closes on
 * cancel, and shows a product code when one is given.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;

public class LineCallDialog {
    private Context context;
    private String productCode;
    /**
     * The cityCode argument is stored as productCode and shown under a product-number label.
     */
    public LineCallDialog(Context context,String cityCode){
        this.context=context;
        this.productCode=cityCode;
    }
    public void show(){
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_line_call,null);
        dialog.setContentView(view);

        view.findViewById(R.id.tv_line_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_CALL places the call directly, and the dialog closes once the call
                // activity is started.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
                context.startActivity(intent);
                dialog.dismiss();

            }
        });
        //关闭对话框
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The code row is shown only for a non-empty code; otherwise it keeps its layout
        // visibility.
        if (!StringUtils.isEmpty(productCode)){
            TextView tvProductCode=(TextView)view.findViewById(R.id.tv_line_code);
            tvProductCode.setVisibility(View.VISIBLE);
            tvProductCode.setText("产品编号："+productCode);
        }
        dialog.show();
    }
}
