/*
 * Shows a plain confirmation dialog with a message and two buttons whose labels the caller
 * supplies. Submit reports true and cancel reports false through OrderDialogListener, and each
 * button then dismisses the dialog. Views are built in onCreate rather than in the constructor, so
 * they exist only once the dialog is first shown.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cn.caldedor.R;

public class OrderConfirmDialog extends Dialog {
    private final String submitText;
    private final String cancelText;
    private Context context;
    private TextView submitView, cancelView, contentView;
    private String content;
    private OrderDialogListener listener;


    public OrderConfirmDialog(Context context, String content, String submitText, String cancelText, OrderDialogListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws;
        // this removes the default title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orde_dialog);
        initViews();
    }

    private void initViews() {
        submitView = (TextView) findViewById(R.id.submit);
        cancelView = (TextView) findViewById(R.id.cancel);

        contentView = (TextView) findViewById(R.id.orderdialog_content);

        submitView.setText(submitText);
        cancelView.setText(cancelText);
        contentView.setText(content);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onResult(true);
                dismiss();
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(false);
                dismiss();
            }
        });
    }

    /**
     * Receives the user's choice: true for the submit button and false for the cancel button.
     */
    public interface OrderDialogListener {
        public void onResult(boolean flag);
    }
}
