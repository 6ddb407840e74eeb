/*
 * Binds the main page's bottom product list to rows with an image, a title, a subtitle, an
 * optional tag and a yen price. Rows are recycled through a MainViewHolder stored in each view's
 * tag. setBeans swaps the whole list and notifies the list view. getCount, getBean and getView all
 * read the current list, so a replaced list shows on the next layout pass.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cn.jalnenex.fresh.MainPage;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.GlideRoundTransform;
import com.galsafen.views.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class MainListAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this empty list with its argument, so passing null makes getCount
     * throw NullPointerException.
     */
    private List<MainPage.BottomListBean.ListBean> beans = new ArrayList<>() ;
    private Context context ;

    public MainListAdapter(Context context,List<MainPage.BottomListBean.ListBean> beans){
        this.context = context ;
        this.beans = beans ;
    }

    public void setBeans(List<MainPage.BottomListBean.ListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public MainPage.BottomListBean.ListBean getBean(int position){
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainViewHolder holder = null ;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main,null);
            holder = new MainViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MainViewHolder)convertView.getTag();
        }
        MainPage.BottomListBean.ListBean bean = getBean(position);
        // CenterCrop runs before GlideRoundTransform, so the rounding applies to the cropped
        // image. main_moren shows while the image loads.
        Glide.with(context).load(bean.getProduct_thumb())
                .transform(new CenterCrop(context),new GlideRoundTransform(context,3))
                .placeholder(R.drawable.main_moren)
                .into(holder.image);
        holder.title.setText(bean.getProduct_title());
        holder.subTitle.setText(bean.getProduct_sec_title());
        // An empty tag hides the label with INVISIBLE, keeping its space so the row does not
        // shift. Visibility is set on both branches, so a recycled row never keeps an old state.
        if(!StringUtils.isEmpty(bean.getProduct_tag())){
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(bean.getProduct_tag());
        }else{
            holder.type.setVisibility(View.INVISIBLE);
        }
        holder.price.setText("￥"+CommonUtils.formatNumberString(bean.getProduct_price()));
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. All lookups happen once, in the
     * constructor.
     */
    public static class MainViewHolder{
        public View root ;
        public RatioImageView image ;
        public TextView title ;
        public TextView subTitle ;
        public TextView type ;
        public TextView num ;
        public TextView price ;

        public MainViewHolder(View root){
            this.root = root ;
            image = (RatioImageView) root.findViewById(R.id.iv_parent);
            title = (TextView) root.findViewById(R.id.tv_title);
            subTitle = (TextView) root.findViewById(R.id.tv_sub_title);
            type = (TextView) root.findViewById(R.id.tv_type);
            num = (TextView) root.findViewById(R.id.tv_num);
            price = (TextView) root.findViewById(R.id.tv_price);
        }
    }

}
