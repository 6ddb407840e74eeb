/*
 * Bottom-anchored, full-width dialog that lets the user pick adult ("成人") or child ("儿童") and
 * reports the pick through a TextCallback. The constructor sets up the window and then calls
 * initViews, which sets the starting choice from currentChoice. From then on the isAdult field
 * holds the current pick. Taps on maleView switch it to adult and taps on femaleView switch it to
 * child, and the pick reaches the listener only when ensureView is tapped. cancelView closes the
 * dialog without calling the listener.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cn.galsafen.base.TextCallback;
import com.cn.caldedor.R;

public class GenderDialog extends Dialog {
    private View ensureView;
    private View cancelView;
    private Context context;
    /**
     * Initial choice; it must be non-null because initViews calls equals on it.
     */
    private String currentChoice;
    private TextCallback listener;
    private TextView maleView;
    private TextView femaleView;
    private boolean isAdult;      //是否是成人

    public GenderDialog(Context context, String currentChoice, TextCallback listener) {
        super(context,R.style.dialogStyle);
        this.context = context;
        this.currentChoice = currentChoice;
        this.listener = listener;
        setContentView(R.layout.layout_old);
        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        // Sets the dialog to the full display width so the bottom sheet spans the screen.
        p.width = d.getWidth();

        getWindow().setAttributes(p);
        // Runs after setContentView so that the findViewById calls inside can find the layout's
        // views.
        initViews();

    }

    private void initViews() {
        cancelView = findViewById(R.id.tv_cancel);
        ensureView = findViewById(R.id.tv_ensure);
        femaleView = (TextView) findViewById(R.id.tv_female);
        maleView =  (TextView) findViewById(R.id.tv_male);
        // Only the exact string "儿童" starts in child mode; any other value, such as "成人", starts
        // as adult.
        if(currentChoice.equals("儿童")){
            isAdult = false;
            highlightChild();
        }else {
            isAdult = true;
            highlightAdult();

        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        ensureView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // The listener receives the same two strings that currentChoice is compared
                // against, so passing the result back in reopens the dialog on the same choice.
                if(isAdult){
                    listener.onText("成人");
                }else {
                    listener.onText("儿童");
                }
                dismiss();
            }
        });

        maleView.setOnClickListener(new View.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping the option that is already selected does
                                            // nothing, which keeps isAdult matching the highlight
                                            // without restyling.
                                            if(!isAdult){
                                                highlightAdult();
                                                isAdult = true;                               //如果成人没被选中点击后选中成人
                                            }

                                        }
                                    }

        );
        femaleView.setOnClickListener(new View.OnClickListener()

                                      {
                                          @Override
                                          public void onClick(View v) {
                                              if(isAdult){
                                                  highlightChild();
                                                  isAdult = false;
                                              }

                                          }
                                      }

        );

    }

    /**
     * Styles maleView as selected (24sp, the used colour, bordered background) and femaleView as
     * unselected (22sp, the gred colour, transparent background); highlightChild does the mirror
     * image.
     */
    private void highlightAdult() {
        femaleView.setTextSize(22);
        femaleView.setTextColor(context.getResources().getColor(R.color.gred));
        maleView.setTextSize(24);
        maleView.setTextColor(context.getResources().getColor(R.color.used));
        maleView.setBackgroundResource(R.drawable.layout_biankuang);
        femaleView.setBackgroundColor(Color.TRANSPARENT);

    }

    private void highlightChild() {
        maleView.setTextSize(22);
        maleView.setTextColor(context.getResources().getColor(R.color.gred));
        femaleView.setTextSize(24);                       //儿童性别高亮并设置
        femaleView.setTextColor(context.getResources().getColor(R.color.used));
        femaleView.setBackgroundResource(R.drawable.layout_biankuang);
        maleView.setBackgroundColor(Color.TRANSPARENT);
    }
}
