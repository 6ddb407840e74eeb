/*
 * Builds a bottom dialog three quarters of the display high that shows a room's name, an optional
 * picture and a text block of labelled facts. The facts are collected with appendLine, which drops
 * every empty field, and the buy row is set up from the two flags: hidden, active with the
 * listener, or marked full.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.fresh.RoomShow;
import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;

/**
 * Bottom sheet with a room's picture and facts. With showBuy it also shows the price and a book
 * button, which is active only when canBuy is true and then reports to BuyListener.
 */
public class RoomInfoDialog extends Dialog {

    public interface BuyListener {
        void onBuyClick();
    }

    public RoomInfoDialog(Context context, RoomShow room, boolean showBuy, boolean canBuy, final BuyListener listener) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_room_info_detail);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        // Height is 3/4 of the display; 1920 pixels high gives 1440.
        lp.height = window.getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
        window.setAttributes(lp);

        ((TextView) findViewById(R.id.tv_room_info_name)).setText(room.getRoom_name());
        ImageView thumb = (ImageView) findViewById(R.id.iv_room_info_thumb);
        // An empty thumbnail URL hides the image rather than leaving a blank area.
        if (StringUtils.isEmpty(room.getThumb())) {
            thumb.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(room.getThumb()).into(thumb);
        }

        // Each present fact becomes one label：value line; trimming the result drops the final
        // newline, and a room with no facts gives an empty text.
        StringBuilder detail = new StringBuilder();
        appendLine(detail, "面积", room.getArea());
        appendLine(detail, "床型", room.getBed_type());
        appendLine(detail, "床宽", room.getBed_width());
        appendLine(detail, "楼层", room.getFloor());
        appendLine(detail, "可住人数", room.getIn_number());
        appendLine(detail, "早餐", room.getBreakfast());
        appendLine(detail, "宽带", room.getBroadband());
        appendLine(detail, "加床", room.getIs_extra_bed());
        appendLine(detail, "无烟房", room.getNo_smoking());
        appendLine(detail, "房间设施", room.getRoom_facilities());
        appendLine(detail, "取消规则", room.getCancel_instructions());
        ((TextView) findViewById(R.id.tv_room_info_detail)).setText(detail.toString().trim());

        View buyLayout = findViewById(R.id.lo_room_info_buy);
        TextView buyButton = (TextView) findViewById(R.id.tv_room_info_buy);
        // An empty price shows nothing rather than a bare ￥ sign.
        if (showBuy) {
            ((TextView) findViewById(R.id.tv_room_info_price)).setText(
                    StringUtils.isEmpty(room.getGalsafen_price()) ? "" : "￥" + room.getGalsafen_price());
            // Without canBuy the button gets no click listener, so a full room shows 满房 on grey
            // and does nothing when tapped.
            if (canBuy) {
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        listener.onBuyClick();
                    }
                });
            } else {
                buyButton.setText("满房");
                buyButton.setBackgroundColor(Color.LTGRAY);
            }
        } else {
            // When showBuy is false, canBuy and the listener are unused, so the listener may then
            // be null.
            buyLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_room_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds nothing for a value StringUtils.isEmpty reports as empty, so absent facts leave no bare
     * label.
     */
    private static void appendLine(StringBuilder builder, String label, String value) {
        if (!StringUtils.isEmpty(value)) {
            builder.append(label).append("：").append(value).append('\n');
        }
    }
}
