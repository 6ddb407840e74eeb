/*
 * Page for editing a free-text special request. The box is prefilled from the "text" extra. The
 * confirm button returns the text under "special" with result code NewContants.SPECIAL. The title
 * back icon finishes without setting a result.
 */
package com.cn.galsafen.acitvity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.caldedor.R;

public class HotelSpecialActivity extends BaseActivity{
    private EditText specialEdit;
    private Button cleanCancel;
    private String specialText;
    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the page opens, even though the edit box is prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentViewItem(R.layout.activity_pubs_special, "特殊要求");
        //返回键
        ImageView backImage=(ImageView)findViewById(R.id.title_back);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        specialEdit=(EditText) findViewById(R.id.special);
        cleanCancel=(Button) findViewById(R.id.clean_cancel);

        cleanCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                specialText=specialEdit.getText().toString();
                //intent的使用给要求赋值传值
                resultIntent=new Intent();
                resultIntent.putExtra("special", specialText);
                // The result code is the same constant that HotelWriteOrderActivity uses as its
                // request code for this page.
                setResult(NewContants.SPECIAL, resultIntent);
                finish();
            }
        });
        //回显直接获得文本
        String text=getIntent().getStringExtra("text");
        // A missing extra gives null, which leaves the box empty.
        specialEdit.setText(text);
    }


}
