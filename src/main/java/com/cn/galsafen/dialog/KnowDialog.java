/*
 * Single-button notice dialog. The content and button text given to the constructor are applied in
 * onCreate, once the layout exists, and the button reports confirmation to an OnKnowListener
 * before closing.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cn.caldedor.R;

public class KnowDialog extends Dialog {

    private Context context;
    private TextView confirmButton;
    private TextView contentView;
    private String content;
    private final String buttonText;
    private OnKnowListener listener;

    public KnowDialog(Context context, String content,String buttonText,OnKnowListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.know_dialog);
        // Outside touches are ignored, so the dialog closes through its button or, as Dialog
        // allows by default, the back key.
        setCanceledOnTouchOutside(false);
        initViews();


    }

    private void initViews() {
        confirmButton = (TextView) findViewById(R.id.tv_know);
        contentView = (TextView) findViewById(R.id.orderdialog_content);
        confirmButton.setText(buttonText);
        contentView.setText(content);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Always passes true, and the listener is called before dismiss.
               listener.onConfirm(true);
               dismiss();
            }
        });

    }

    /**
     * Callback for the confirm button; as used here, its argument is always true.
     */
    public interface OnKnowListener{
        public void onConfirm(boolean isChecked);
    }
}
