/*
 * Turns system-message beans into rows of sys_msg_item for the message list. Rows are recycled,
 * and each row's child views are cached in a holder stored as the view's tag. setNotis replaces
 * null with an empty list, so getCount and getItem always have a list to read. updateData swaps in
 * a new list and asks the list view to redraw.
 */
package galsalia.tv.cdtv2.module.sysmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.Noti;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2_2.R;

public class SysMsgAdapter extends BaseAdapter {

    private ArrayList<Noti> notis;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * in the rows.
     */
    public void setNotis(ArrayList<Noti> notis) {
        if (notis != null) {
            this.notis = notis;
        } else {
            this.notis = new ArrayList<Noti>();
        }
    }
    
    public SysMsgAdapter(ArrayList<Noti> notis, Context context) {
        setNotis(notis);
        this.inflater = LayoutInflater.from(context);    
    }
    
    public void updateData(ArrayList<Noti> notis){
        setNotis(notis);
        notifyDataSetChanged();        
    }
    
    @Override
    public int getCount() {
        return notis.size();
    }

    @Override
    public Object getItem(int position) {
        return notis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from parsing the bean's idx string, so a non-numeric idx throws
        // NumberFormatException here.
        return Integer.parseInt(notis.get(position).getIdx());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation runs only when there is no view to recycle. Otherwise the holder saved in
            // the tag below is reused.
            convertView = inflater.inflate(R.layout.sys_msg_item, null);
            holder.ivHeadPic = (ImageView) convertView.findViewById(R.id.iv_noti_head_pic);
            holder.tvNotiContent = (TextView) convertView.findViewById(R.id.tv_noti_system_content);
            holder.tvSendTime = (TextView) convertView.findViewById(R.id.iv_noti_send_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Noti noti = notis.get(position);
        // The image is set again on every bind, so a recycled row never keeps a picture from an
        // earlier position.
        holder.ivHeadPic.setImageResource(R.drawable.mymessage_default_head);
        // trim is called on the name, so getName must not return null.
        holder.tvNotiContent.setText(Utils.ToDBC(noti.getName().trim()));
        holder.tvSendTime.setText(noti.getTime());
        
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivHeadPic;
        private TextView tvNotiContent;
        private TextView tvSendTime;
    }
}
