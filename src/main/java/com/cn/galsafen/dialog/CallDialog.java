/*
 * Builds and shows a title-less dialog that dials a fixed service number, first asking for the
 * phone permission if it is missing. It can also show a product code for the user to quote to
 * staff. The Context must be an Activity, because the permission request casts it.
 */
package com.cn.galsafen.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cn.jalnenex.NewContants;
import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;

public class CallDialog {
    private Context context;
    /**
     * Optional. When it is empty, the product code line keeps its layout default.
     */
    private String productCode;

    public CallDialog(Context context,String productCode){
        this.productCode=productCode;
        this.context=context;
    }

    public void show(){
        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_call,null);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE granted, a runtime permission request goes out under
                // REQUEST_CODE_CALL_PHONE. The dialog stays open and no call is placed on this
                // tap, so the user taps again after granting.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                                    Manifest.permission.CALL_PHONE},
                            NewContants.REQUEST_CODE_CALL_PHONE);
                } else {
                    // ACTION_CALL dials straight away rather than opening the dialer, which is why
                    // the permission check comes first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
                    context.startActivity(intent);
                    dialog.dismiss();
                }

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The hint line is made visible and filled only for a non-empty code.
        if (!StringUtils.isEmpty(productCode)){
            TextView tvProductCode=(TextView)view.findViewById(R.id.tv_product_code);
            tvProductCode.setVisibility(View.VISIBLE);
            tvProductCode.setText("为了方便沟通，请记住产品编号，并告知服务人员："+productCode);
        }
        dialog.show();
    }
}
