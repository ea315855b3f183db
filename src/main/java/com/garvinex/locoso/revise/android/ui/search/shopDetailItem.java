/*
 * Builds one row of a shop detail page from a BeanDataFroms entry and opens the matching screen
 * when the row is tapped. The three-argument constructor stores the data bean and the company bean
 * before calling init. init finds the views and fills the title, the left number and the right
 * badge, mostly from the bean's b_type code. The AttributeSet constructor leaves both beans null,
 * so init stops after finding the views and no click handler is attached. myClickListener reads
 * b_type again to choose between DealsDetails, a wap page through Mode_Manger,
 * SitesWapPageActivity or TicketScenicdeTailedActivity.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenix.android.ticket.TicketScenicdeTailedActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.bin.BeanDataFroms;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.company.DealsDetails;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;

import java.util.HashMap;

public class shopDetailItem extends LinearLayout{
    private RelativeLayout common_layout ;
    private TextView tvLeft, tvTitle, tvRight;


    /**
     * Null when the row is inflated from XML; init then skips all filling and the click setup.
     */
    private BeanDataFroms beanDataFroms ;
    /**
     * Supplies the id sent as CompanyId for b_type "1" and "2" taps.
     */
    private BeanCompanyDetailInfo beanCompanyDetailInfo ;
    public shopDetailItem(Context context, BeanDataFroms bean,BeanCompanyDetailInfo beanCompanyDetailInfo) {
        super(context);
        this.beanDataFroms = bean ;
        this.beanCompanyDetailInfo = beanCompanyDetailInfo;
        // Stored before init because the click listener starts activities with this context.
        this.context = context ;
        LayoutInflater.from(context).inflate(
                R.layout.shopdetail_item_datafrom, this, true);
        init();
    }

    public shopDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        LayoutInflater.from(context).inflate(R.layout.shopdetail_item_datafrom, this,
                true);
        init();

    }

    Context context;

    private void init() {
        common_layout = (RelativeLayout) findViewById(R.id.common_layout);
        tvLeft = (TextView) findViewById(R.id.common_left);
        tvTitle = (TextView) findViewById(R.id.common_title);
        tvRight = (TextView) findViewById(R.id.common_right);
        // Without a data bean the views keep their layout defaults.
        if(beanDataFroms == null){
            return;
        }

        //设置标题
        if(!TextUtils.isEmpty(beanDataFroms.getSub_title())){
            tvTitle.setText(beanDataFroms.getSub_title());
        }else if(!TextUtils.isEmpty(beanDataFroms.getTitle())){
            tvTitle.setText(beanDataFroms.getTitle());
        }
        else {
            //如果是团购
            if("1".equals(beanDataFroms.getB_type())){
                tvTitle.setText("116114团购");
            }else if("2".equals(beanDataFroms.getB_type())){
                tvTitle.setText("116114优惠");
            }else if("4".equals(beanDataFroms.getB_type())){
                tvTitle.setText("116114优惠购票");
            }else if("5".equals(beanDataFroms.getB_type())){
                tvTitle.setText("116114优惠购票");
            }


        }




        //设置左边数字
        if(!TextUtils.isEmpty(beanDataFroms.getNum())){
            tvLeft.setText(beanDataFroms.getNum());
        }else {
            tvLeft.setText("1");
        }


        common_layout.setOnClickListener(myClickListener);

        // b_type picks the badge text, the left colour and the row background. Type "70" changes
        // only the left background, and unlisted types keep the layout styling.
        if(!TextUtils.isEmpty(beanDataFroms.getB_type())){
            //如果是1,团购
            if("1".equals(beanDataFroms.getB_type())){
                tvRight.setText("团");
                common_layout.setBackgroundResource(R.drawable.shopdetail_item_groupbuy);
                tvLeft.setBackgroundColor(getResources().getColor(R.color.orange));

            }else if("2".equals(beanDataFroms.getB_type())){

                tvRight.setText("惠");
                tvLeft.setBackgroundColor(Color.RED);
                common_layout.setBackgroundResource(R.drawable.shopdetail_item_coupon);

            }else if("70".equals(beanDataFroms.getB_type())){
                tvLeft.setBackgroundResource(R.drawable.intenet);

            }else if("4".equals(beanDataFroms.getB_type())){
                tvRight.setText("票");
                tvLeft.setBackgroundColor(getResources().getColor(R.color.ticket));
                common_layout.setBackgroundResource(R.drawable.shopdetail_item_ticket);

            }else if("5".equals(beanDataFroms.getB_type())){
                // A type "5" entry whose data_from is "7" hides the whole row instead of styling
                // it.
                if("7".equals(beanDataFroms.getData_from())){
                    this.setVisibility(View.GONE);
                }else{
                    tvRight.setText("票");
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.ticket));
                    common_layout.setBackgroundResource(R.drawable.shopdetail_item_ticket);
                }
            }
        }
    }


    /**
     * Set by a field initializer, which runs before the constructor body, so init can already
     * attach it.
     */
    OnClickListener myClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows with an empty b_type do nothing when tapped.
            if(!TextUtils.isEmpty(beanDataFroms.getB_type())){
                Intent intent = new Intent();
                if("1".equals(beanDataFroms.getB_type())){

                    intent.setClass(context, DealsDetails.class);
                    // The company id is converted to a string before it is put into the intent.
                    intent.putExtra("CompanyId", beanCompanyDetailInfo.getId()+"");
                    intent.putExtra("type", "1");

                }else if("2".equals(beanDataFroms.getB_type())){
                    intent.setClass(context, DealsDetails.class);
                    intent.putExtra("CompanyId", beanCompanyDetailInfo.getId()+"");
                    intent.putExtra("type", "2");

                }else if("70".equals(beanDataFroms.getB_type())){   //外链
                    HashMap<String,String> modes=new HashMap<String, String>();
                    modes.put("key","wap");
                    modes.put("url",beanDataFroms.getTitle());
                    modes.put("title", "商家详情");
                    Mode_Manger.startModesActivity(context, modes);
                    return;

                }else if("4".equals(beanDataFroms.getB_type())){
                    // Type "4" has three cases. An empty data_from with a url opens that url.
                    // data_from "7" with an o_id opens a page address built from the o_id.
                    // Anything else, such as data_from "7" with an empty o_id, opens the ticket
                    // screen.
                    if(TextUtils.isEmpty(beanDataFroms.getData_from())&&!TextUtils.isEmpty(beanDataFroms.getUrl())){
                        intent.setClass(context, SitesWapPageActivity.class);
                        intent.putExtra("title", "116114微生活");
                        intent.putExtra("setWebTitle", true);
                        intent.putExtra("param_wap_url", beanDataFroms.getUrl());
                    }else if(!TextUtils.isEmpty(beanDataFroms.getData_from())&&beanDataFroms.getData_from().equals("7") && !TextUtils.isEmpty(beanDataFroms.getO_id())){
                        intent.setClass(context, SitesWapPageActivity.class);
                        intent.putExtra("title", "116114微生活");
                        intent.putExtra("setWebTitle", true);
                        intent.putExtra("param_wap_url", "http://touch.17u.com/scenery/scenerydetail_"+ beanDataFroms.getO_id() +".html");
                    }else {
                        intent.setClass(context, TicketScenicdeTailedActivity.class);
                        intent.putExtra("id", beanDataFroms.getO_id());
                        intent.putExtra("name", "订票");
                        intent.putExtra("isVoice", false);
                    }

                }else if("5".equals(beanDataFroms.getB_type())){
                    //判断是否是第三方，
                    if("7".equals(beanDataFroms)){
                        return;
                    }else{
                        // Same ticket screen as type "4", but with isVoice set to true.
                        intent.setClass(context, TicketScenicdeTailedActivity.class);
                        intent.putExtra("id", beanDataFroms.getO_id());
                        intent.putExtra("name", "订票");
                        intent.putExtra("isVoice", true);
                    }
                }else {
                    // Unrecognised types start nothing.
                    return;
                }
                // Reached only by the branches that filled the intent; the type "70" branch and
                // the unknown-type branch return before this.
                context.startActivity(intent);
            }



        }
    };


}
