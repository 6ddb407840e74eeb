/*
 * Builds a bottom-anchored, full-width share panel and sends each button to one channel using the
 * four values stored by setShareContent. The WeChat buttons pass those values to a new WeChatShare
 * with a scene number. The Weibo button starts ShareActivity with three of them as extras, and the
 * copy button puts the link on the clipboard. Every button, cancel included, ends by dismissing
 * the dialog.
 */
package com.cn.galsafen.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cn.galsafen.acitvity.ShareActivity;
import com.cn.caldedor.R;
import com.cn.ixvetec.WeChatShare;

/**
 * Bottom sheet that shares a link: to a WeChat chat or the WeChat timeline, to Weibo (through
 * ShareActivity), or by copying the link. setShareContent must be called before show().
 */
public class ShareDialog extends Dialog {
    /**
     * Kept after construction for starting ShareActivity, reaching the clipboard service and
     * building WeChatShare.
     */
    private Context context;
    /**
     * The four share fields stay null until setShareContent runs; the listeners read them at click
     * time, so whatever was set before the tap is what gets shared.
     */
    private String title;
    private String content;
    private String url;
    private String imgUrl;

    public ShareDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
        setContentView(R.layout.dialog_share_panel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the window to the display width so the panel spans the screen instead of wrapping
        // its content.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        // Must come after setContentView, because findViewById searches the inflated panel layout.
        initViews();
    }

    public void setShareContent(String title, String content, String url, String imgUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    private void initViews() {
        findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(1);
            }
        });
        findViewById(R.id.tv_share_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(0);
            }
        });
        findViewById(R.id.tv_share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareActivity.class);
                // Only img, title and url go to ShareActivity; content is not passed on this path.
                intent.putExtra("img", imgUrl);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                context.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.tv_share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the title and the clip text is the url, so pasting gives only
                // the link.
                clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
                Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * scene 1 sends to a chat, 0 to the timeline.
     */
    private void shareToWeChat(int scene) {
        // Each tap builds its own WeChatShare and fills it with the same four fields.
        WeChatShare weChatShare = new WeChatShare(context);
        weChatShare.setShareContent(title, content, url, imgUrl);
        weChatShare.share(scene);
        dismiss();
    }
}
