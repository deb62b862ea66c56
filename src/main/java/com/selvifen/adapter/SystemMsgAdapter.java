/*
 * Shows system messages in a ListView, one sys_msg_item row per SysMessage, with its creation time
 * reduced to month and day next to its content text. Rows are recycled through a ViewHolder kept
 * in the view tag. setMessages swaps the backing list, which then needs notifyDataSetChanged
 * before the change shows.
 */
package com.selvifen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.comotech.vv.R;
import com.selvifen.model.SysMessage;
import com.selvifen.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {

    private Context mContext;

    List<SysMessage> messages;

    public SystemMsgAdapter(Context context, List<SysMessage> messages) {
        mContext = context;
        this.messages = messages;

    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SysMessage sysMessage = messages.get(position);
        ViewHolder holder;
        // A newly inflated row's holder is attached to the tag only at the end of getView, and
        // that is what lets the recycling branch read it back on later calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.sys_msg_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.message = (TextView) convertView.findViewById(R.id.tv_msg);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String create_time = sysMessage.getCreate_time();
        // The creation time is parsed by DateUtil.getDate and reformatted as month and day. If
        // parsing throws, the row shows an empty time rather than failing.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        String we_time = "";
        try {
            Date date = DateUtil.getDate(create_time);

            we_time = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.time.setText(we_time);
        holder.message.setText(sysMessage.getContent());

        convertView.setTag(holder);
        return convertView;
    }

    public List<SysMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<SysMessage> messages) {
        this.messages = messages;
    }

    static class ViewHolder {

        private TextView time;
        private TextView message;

    }

}
