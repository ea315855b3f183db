/*
 * Feeds a list of PersonItemBean entries into rows that each show an icon and a label. setData
 * first checks the stored login state and account type, removing entries keyed "password" for some
 * accounts, then stores the list and asks attached views to redraw. getView reuses row views
 * through a Tag holder that caches the two child views and records each row's key. The removal
 * works on the caller's own list object, so the caller sees the same change.
 */
package com.garvinex.locoso.revise.android.ui.person.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.person.model.PersonItemBean;

import java.util.List;

/**
 * 我的空间二级
 */
public class PersonSpaceMenuAdatper extends BaseAdapter  {

    /**
     * Used for the DB_User lookups, for row inflation and for resolving icon names to drawables.
     */
    private Context context;
    /**
     * Stays null until setData is called, which getCount treats as zero rows.
     */
    private List<PersonItemBean> list;


    public PersonSpaceMenuAdatper(Context c) {
        this.context = c;
    }


    public void setData(List<PersonItemBean> list) {
        // Both values come from separate DB_User instances built on the same context.
        String account = new DB_User(context).getAccounterType();
        boolean isloin = new DB_User(context).isLogin();
        if(isloin){//已经登录
            // Removal happens only for a logged-in account whose type string is not "0"; a null
            // type also counts as not "0".
            if(!"0".equals(account)){
                for (int i = 0; i < list.size(); i++) {
                    PersonItemBean itemBean = list.get(i);
                    String cont = itemBean.getKey();
                    if (cont != null) {
                        if ("password".equals(cont)) {
                            list.remove(i);
                        }
                    }

                }
            }

        }
        this.list = list;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Before setData has run, the adapter reports no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh Tag is built on every call but is replaced by the stored one when a reused view
        // is passed in.
        Tag tag = new Tag();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.person_personcenter_main_layout_item, null);
            tag.icon = (ImageView) convertView.findViewById(R.id.item_img);
            tag.name = (TextView) convertView.findViewById(R.id.item_txt);
            convertView.setTag(tag);
        } else {
            tag = (Tag) convertView.getTag();
        }

        PersonItemBean item = (PersonItemBean) this.getItem(position);
        if (item != null) {
            String name = item.getName();
            if (!TextUtils.isEmpty(name)) {
                tag.name.setText(name);
            } else {
                tag.name.setText("");
            }

            String icon = item.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                // The icon string is a drawable resource name looked up in the given package;
                // getIdentifier returns 0 when no drawable has that name.
                int imgId = context.getResources().getIdentifier(icon, "drawable", "com.garvinex.locoso.revise.android");
                tag.icon.setImageResource(imgId);
            } else {
                tag.icon.setImageDrawable(null);
            }


            // The key is only written when non-empty, so a reused Tag keeps whatever key it held
            // before for rows without one.
            String key = item.getKey();
            if (!TextUtils.isEmpty(key)) {
                tag.key = key;
            }
        }

        return convertView;
    }


    /**
     * Holder stored on each row view with setTag so later calls skip the findViewById lookups.
     */
    public class Tag {
        public ImageView icon;
        public TextView name;
        public String key;

    }

}
