/*
 * Binds company search results to rows showing the name, the address, the joined phone numbers,
 * and an icon that marks history entries. Each row's call button carries a BeanCompanyDetailInfo
 * built from the item. Tapping the button saves the item to history through QuerysController, then
 * dials the row's numbers, or shows CustomErrorDialog when there are none. A single number is
 * dialled at once; several are first offered in a picker dialog. The list is held by reference, so
 * clearData and addData change the list that was passed in.
 */
package com.garvinex.locoso.revise.android.ui.querys.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.framework.bitmapfun.ImageCache;
import com.garvinex.framework.bitmapfun.ImageFetcher;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanSearchCompanyListItem;
import com.garvinex.locoso.revise.android.ui.querys.util.QuerysController;
import com.garvinex.locoso.revise.android.ui.search.CustomErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class QuerysResultListAdapter extends BaseAdapter {

    Context context;
    List<BeanSearchCompanyListItem> list;
    LayoutInflater layoutInflater;
    private ImageFetcher mImageWorker;

    /**
     * Sets only the context, leaving the inflater and image fetcher null. getView still works
     * because it inflates through LayoutInflater.from.
     */
    public QuerysResultListAdapter(Context context) {
        this.context = context;
    }

    public QuerysResultListAdapter(Context context,
            List<BeanSearchCompanyListItem> arrayList) {
        this.context = context;
        this.list = arrayList;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Gives the image fetcher a cache named "images" and a placeholder to show while loading.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                context, "images");
        mImageWorker = new ImageFetcher(context, 250);
        mImageWorker.addImageCache(cacheParams);
        mImageWorker.setLoadingImage(R.drawable.att_company_item_iv_default);
    }

    /**
     * A null or empty list is ignored, but observers are still notified; use clearData to empty
     * the rows.
     */
    public void setData(List<BeanSearchCompanyListItem> list) {
        if (list != null && list.size() > 0)
            this.list = list;
        notifyDataSetChanged();

    }

    /**
     * Empties the held list in place, and that list is the same object passed to setData or the
     * constructor.
     */
    public void clearData() {
        if (list != null) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use. A null argument fails at addAll.
     */
    public void addData(List<BeanSearchCompanyListItem> data) {
        if (list == null) {
            list = new ArrayList<BeanSearchCompanyListItem>();
        }
        Log.e("list sizde", "" + list.size());
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public BeanSearchCompanyListItem getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Child views are looked up once at inflation and kept in a Tag on the row; each bind
        // below sets their content again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.querys_result_item, null);
            Tag tag = new Tag();
            tag.tvNum = (TextView) convertView
                    .findViewById(R.id.querys_item_num);
            tag.tvNum.setTag("num");
            tag.address = (TextView) convertView
                    .findViewById(R.id.querys_item_address);
            tag.address.setTag("address");
            tag.tvName = (TextView) convertView
                    .findViewById(R.id.querys_item_name);
            tag.tvName.setTag("name");

            tag.ivSrc = (ImageView) convertView
                    .findViewById(R.id.iv_search_left);
            tag.ivCall = (ImageView) convertView.findViewById(R.id.iv_call);

            tag.view = convertView.findViewById(R.id.v_dir);
            tag.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);

            convertView.setTag(tag);
        }

        Tag tag = (Tag) convertView.getTag();

        TextView name = (TextView) tag.tvName;
        TextView num = (TextView) tag.tvNum;
        TextView address = (TextView) tag.address;
        ImageView src = (ImageView) tag.ivSrc;
        ImageView call = (ImageView) tag.ivCall;
        ImageView more = (ImageView) tag.ivMore;
        View dir = (View) tag.view;
        // The more icon and the direction view are hidden on every row.
        more.setVisibility(View.GONE);
        dir.setVisibility(View.GONE);

        final BeanSearchCompanyListItem result = getItem(position);
        // Built on each bind and captured by the call listener, so a tap uses the numbers of the
        // row as last bound. It stays empty for rows with id "-1".
        final StringBuffer phones = new StringBuffer();

        // A source value of 2 marks a history entry. Any other value, or a null item, gets the
        // search icon.
        if (result != null && 2 == result.getSrc()) {
            src.setImageResource(R.drawable.iv_history);
        } else {
            src.setImageResource(R.drawable.iv_search);
        }
        // An address that is null, empty, or the literal text "null" hides the field.
        if (result != null && !"null".equals(result.getAddress())
                && !TextUtils.isEmpty(result.getAddress())) {
            address.setVisibility(View.VISIBLE);
            address.setText(result.getAddress().trim());
        } else {
            address.setVisibility(View.GONE);
        }
        if (result != null && result.getName() != null) {
            name.setText(result.getName().trim());
        }
        // Id "-1" hides the number and makes the call button INVISIBLE, which keeps its space. The
        // no-phone cases below use GONE instead.
        if ("-1".equals(result.getId())) {
            num.setVisibility(View.GONE);
            call.setVisibility(View.INVISIBLE);
        } else {
            num.setVisibility(View.VISIBLE);
            call.setVisibility(View.VISIBLE);
            if (result != null && result.getPhone() != null) {
                // Numbers are joined with commas and no trailing comma, so ["111", "222"] gives
                // "111,222".
                for (int i = 0; i < result.getPhone().size(); i++) {
                    if (i == result.getPhone().size() - 1) {
                        phones.append(result.getPhone().get(i));
                    } else {
                        phones.append(result.getPhone().get(i) + ",");
                    }
                }
                // An empty phone list joins to "", which hides both the number and the call
                // button, as a null list does.
                if (!TextUtils.isEmpty(phones.toString())) {
                    num.setText(phones.toString());
                    call.setVisibility(View.VISIBLE);
                    call.setImageResource(R.drawable.ic_phone);
                    num.setVisibility(View.VISIBLE);
                } else {
                    num.setText("");
                    call.setVisibility(View.GONE);
                    call.setImageResource(R.drawable.ic_phone);
                    num.setVisibility(View.GONE);
                }

            } else {
                num.setText("");
                call.setVisibility(View.GONE);
                call.setImageResource(R.drawable.ic_phone);
                num.setVisibility(View.GONE);
            }

        }
        BeanCompanyDetailInfo bean = new BeanCompanyDetailInfo();
        // Address and name are trimmed only when present; id is trimmed with no null check, so it
        // must be non-null or this throws.
        if (result.getAddress() != null) {
            bean.setAddress(result.getAddress().trim());
        }
        if (result.getName() != null) {
            bean.setName(result.getName().trim());
        }
        bean.setId(result.getId().trim());

        // The bean is stored on the call button's tag so the listener can pass it to
        // CustomErrorDialog through v.getTag().
        call.setTag(bean);
        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only a non-null phone list saves the item to history, as a one-item list, and
                // this happens before any dialling or error dialog.
                if (result.getPhone() != null) {
                    QuerysController controller = new QuerysController(context);
                    List<BeanSearchCompanyListItem> tempBeans = new ArrayList<BeanSearchCompanyListItem>();
                    tempBeans.add(0, result);
                    controller.saveHistory(tempBeans);

                    String name = "";
                    if (result != null && result.getName() != null) {
                        name = result.getName().trim();
                    }
                    String[] telP = null;
                    String showPhoneStr = phones.toString();
                    // An empty joined string, or one equal to the fixed text checked here, shows
                    // the phone error dialog instead of dialling.
                    if (TextUtils.isEmpty(showPhoneStr)
                            || "暂无电话".equals(showPhoneStr)) {
                        CustomErrorDialog.showErrorDialog(context,
                                "phoneError", (BeanCompanyDetailInfo) v.getTag());
                    } else {
                        // Spaces, commas, "|", and the full-width comma, enumeration comma,
                        // full-width period and full-width semicolon all become ";". For example,
                        // "111,222" becomes "111;222" and splits into two numbers for the picker.
                        // "111" has no ";", so telP stays null and the number is dialled directly.
                        showPhoneStr = showPhoneStr.replace(" ", ";").replace(
                                ",", ";");
                        showPhoneStr = showPhoneStr.replace("|", ";").replace(
                                ",", ";");
                        showPhoneStr = showPhoneStr.replace("，", ";").replace(
                                "、", ";");
                        showPhoneStr = showPhoneStr.replace("。", ";").replace(
                                "；", ";");
                        // Any separator makes telP non-null. Even a string that splits into one
                        // number, such as "111;", therefore goes through the picker.
                        if (showPhoneStr.contains(";")) {
                            telP = showPhoneStr.split(";");
                        }
                        if (telP == null || telP.length < 1) {

                            callPhone(showPhoneStr);
                        } else {

                            showDialog(telP);
                        }
                    }

                } else {
                    String name = "";
                    if (result != null && result.getName() != null) {
                        name = result.getName().trim();
                    }
                    CustomErrorDialog.showErrorDialog(context, "phoneError",
                            (BeanCompanyDetailInfo) v.getTag());
                }

            }
        });

        return convertView;
    }

    /**
     * Lists the numbers as items, and picking one dials it. The cancel button only closes the
     * dialog.
     */
    private void showDialog(final String[] arrP) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("请选择号码");
        dialog.setNegativeButton("取消", null);
        dialog.setItems(arrP, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callPhone(arrP[which]);
            }
        });
        dialog.create().show();
    }

    /**
     * An empty number is ignored. "118114" is started with ACTION_CALL, which places the call at
     * once and needs the CALL_PHONE permission. Every other number uses ACTION_DIAL, which opens
     * the dialer with the number filled in.
     */
    private void callPhone(String phoneNum) {

        if (!TextUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent();
            if ("118114".equals(phoneNum)) {
                intent.setAction(Intent.ACTION_CALL);
            } else
                intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNum));
            context.startActivity(intent);
        }
    }

    /**
     * Holds a row's child views; ivMore and view are hidden on every bind.
     */
    private class Tag {
        public TextView tvNum;
        public TextView tvName;
        public TextView address;
        public ImageView ivSrc;
        public ImageView ivCall;
        public ImageView ivMore;
        public View view;
    }

}
