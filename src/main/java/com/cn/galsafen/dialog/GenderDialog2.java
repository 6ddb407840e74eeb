package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cn.galsafen.base.TextCallback;
import com.cn.caldedor.R;

/**
 * Bottom sheet that picks the user's gender, "男" or "女", on the same layout as GenderDialog, and
 * reports it through TextCallback only when the user confirms.
 */
public class GenderDialog2 extends Dialog {
    private static final String MALE = "男";
    private static final String FEMALE = "女";
    private Context context;
    private TextCallback listener;
    private TextView maleView;
    private TextView femaleView;
    private boolean isMale;

    public GenderDialog2(Context context, String currentChoice, TextCallback listener) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.layout_old);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(p);

        maleView = (TextView) findViewById(R.id.tv_male);
        femaleView = (TextView) findViewById(R.id.tv_female);
        maleView.setText(MALE);
        femaleView.setText(FEMALE);
        highlight(!FEMALE.equals(currentChoice));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenderDialog2.this.listener.onText(isMale ? MALE : FEMALE);
                dismiss();
            }
        });
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlight(true);
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlight(false);
            }
        });
    }

    /**
     * The chosen option gets 24sp text, the used colour and the border; the other drops to 22sp and
     * the gred colour.
     */
    private void highlight(boolean male) {
        isMale = male;
        TextView chosen = male ? maleView : femaleView;
        TextView other = male ? femaleView : maleView;
        other.setTextSize(22);
        other.setTextColor(context.getResources().getColor(R.color.gred));
        other.setBackgroundColor(Color.TRANSPARENT);
        chosen.setTextSize(24);
        chosen.setTextColor(context.getResources().getColor(R.color.used));
        chosen.setBackgroundResource(R.drawable.layout_biankuang);
    }
}
