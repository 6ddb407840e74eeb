/*
 * Drop-down dialog for choosing an order type filter. It sits 46dp below the top of the screen,
 * spans the display width and does not dim the content behind it. The constructor calls initViews
 * first, which inflates the layout and binds the eight buttons, and only then highlightType, which
 * needs those buttons. Each button sends one type code to OnOrderTypeSelectedListener and closes
 * the dialog. The same codes pick the highlighted button, so passing back the last selected code
 * marks it when the dialog is reopened.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;

public class OrderTypeDialog extends Dialog {
    private OnOrderTypeSelectedListener listener;
    private Button allButton;
    private Button ticketButton;
    private Context context;
    private Button hotelButton;
    private Button routeButton;
    private Button scenicHotelButton;
    private Button groupButton;
    private Button pcButton;
    private Button selfDriveButton;

    public OrderTypeDialog(Context context, String type,OnOrderTypeSelectedListener listener) {
        super(context,R.style.dialogStyle);
        this.listener = listener;
        this.context = context;
        initViews();
        highlightType(type);

    }

    /**
     * 高亮被选中的order type 的按钮
     */
    private void highlightType(String type) {
        // Switching on a String throws NullPointerException when type is null. An unrecognised
        // code highlights no button and leaves every button in its default colour.
        switch (type){
            case "all":
                allButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
            // The ticket button uses the code scenic, the group button packetGroup, and the pc and
            // self-drive buttons the numeric strings 5 and 6. These must match the codes sent in
            // initViews.
            case "scenic":
                ticketButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
            case "hotel":
                hotelButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
            case "route":
                routeButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
            case "scenic_hotel":
                scenicHotelButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
            case "packetGroup":
                groupButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
            case "5":
                pcButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
            case "6":
                selfDriveButton.setTextColor(context.getResources().getColor(R.color.blue_word));
                break;
        }


    }

    private void initViews() {
        View orderTypeView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_order_type,null);
        setContentView(orderTypeView);
        Window window=getWindow();
        window.setGravity(Gravity.TOP);
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Moves the window 46dp, converted to pixels, down from the top gravity edge.
        p.y = CommonUtils.dpToPx(context,46);
        // Uses the full display width so the drop-down spans the screen.
        p.width = d.getWidth();
        p.dimAmount=0.0f;
        getWindow().setAttributes(p);
        allButton = (Button) orderTypeView.findViewById(R.id.all);
        ticketButton = (Button) orderTypeView.findViewById(R.id.ticket);
        hotelButton = (Button) orderTypeView.findViewById(R.id.hotel);
        routeButton = (Button) orderTypeView.findViewById(R.id.route);
        scenicHotelButton = (Button) orderTypeView.findViewById(R.id.scenic_hotel);
        groupButton = (Button) orderTypeView.findViewById(R.id.group);
        pcButton = (Button) orderTypeView.findViewById(R.id.pc);
        selfDriveButton = (Button) orderTypeView.findViewById(R.id.self_drive);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button handler reports its code before dismissing, so the listener runs
                // while the dialog is still showing.
                listener.onSelected("all");
                dismiss();
            }
        });
        ticketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected("scenic");
                dismiss();
            }
        });
        hotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected("hotel");
                dismiss();
            }
        });
        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected("packetGroup");
                dismiss();
            }
        });
        scenicHotelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected("scenic_hotel");
                dismiss();
            }
        });
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected("route");
                dismiss();
            }
        });
        pcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected("5");
                dismiss();
            }
        });
        selfDriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected("6");
                dismiss();
            }
        });
    }
    /**
     * Receives the selected type code: one of all, scenic, hotel, route, scenic_hotel,
     * packetGroup, 5 or 6.
     */
    public interface OnOrderTypeSelectedListener{
        public void onSelected(String type);
    }
}
