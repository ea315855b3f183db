/*
 * Shows the preferential categories as a list and opens a search screen for the one tapped.
 * onCreate reads the caller's coordinates, wires the views and then fetches the categories.
 * PreferParser parses the reply and PreAdapter displays it. Each item carries a category id that
 * is passed on to FernerSearchActivity. Both search controls open NearInputActivity with a fixed
 * category id.
 */
package com.garvinex.locoso.revise.android.ui.preferential;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.Searchquery.FernerSearchActivity;
import com.garvinex.locoso.revise.android.ui.voice.NearInputActivity;

import java.util.List;

public class Preferentially extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView backTV;
    private TextView titleTV;
    private ImageView mainvoiceimage;
    private TextView mainvoicesearch;
    private ListView list;
    private List<Preferen> preList;
    private PreAdapter adapter;
    /**
     * These coordinates come from the GLAT and GLNG extras. They stay 0.0 when the intent has no
     * extras or lacks those keys, and they are forwarded to the next screens.
     */
    double lat;
    double lng;
    private MicrolifeAPIV1 api = new MicrolifeAPIV1();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefer);
        init();
        // The adapter must exist before getData, because the reply callback calls setData on it.
        adapter = new PreAdapter();
        getData();
    }

    private void init() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            lat = bundle.getDouble("GLAT", 0.0);
            lng = bundle.getDouble("GLNG", 0.0);
        }
        backTV = (TextView) findViewById(R.id.backTV);
        backTV.setVisibility(View.VISIBLE);
        backTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("优惠");
        mainvoiceimage = (ImageView) findViewById(R.id.voice_search_image);
        mainvoicesearch = (TextView) findViewById(R.id.main_voice_search);
        list = (ListView) findViewById(R.id.categorylist);
        mainvoiceimage.setOnClickListener(this);
        mainvoicesearch.setOnClickListener(this);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // The image launches the input screen without coordinates, while the text view below
            // also passes lat and lng. Both send category "210".
            case R.id.voice_search_image:
                Intent intent = new Intent(this, NearInputActivity.class);
                bundle.putString("key", "key");
                bundle.putString("categoryId", "210");
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            case R.id.main_voice_search:
                intent = new Intent(this, NearInputActivity.class);
                bundle.putDouble("GLAT", lat);
                bundle.putDouble("GLNG", lng);
                bundle.putString("categoryId", "210");
                bundle.putString("key", "key");
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;

        }
    }


    private void getData() {
        // The progress dialog is hidden in both callbacks, so it closes whether the request fails
        // or completes.
        this.showProgressDialog();
        api.getPrefer(new HttpRequestCompletedListener() {

            @Override
            public void httprequestException(HttpResponseResultModel result) {
                hideProgressDialog();
                Toast.makeText(Preferentially.this, "获取数据失败", Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void httprequestCompleted(HttpResponseResultModel arg0,
                                             boolean arg1) {
                hideProgressDialog();
                // On a failed result or an empty body nothing changes and no message is shown. The
                // toast appears only from httprequestException.
                if (arg0 != null && arg0.isIsSucess()) {
                    String result = arg0.getResult();
                    if (!TextUtils.isEmpty(result)) {
                        // getParse may return null, and the adapter then shows no rows rather than
                        // failing. The adapter is attached here, so the list stays empty until a
                        // reply arrives.
                        preList = new PreferParser().getParse(result);
                        adapter.setData(preList);
                        list.setAdapter(adapter);
                    }
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from the adapter. Its id becomes the categoryId for FernerSearchActivity,
        // sent together with the stored coordinates.
        Preferen p = (Preferen) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, FernerSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("GLAT", lat);
        bundle.putDouble("GLNG", lng);
        bundle.putString("categoryId", p.getId());
        intent.putExtras(bundle);
        this.startActivity(intent);
    }
}
