/*
 * Shows one gift's details: its image, point price and a web description loaded from its
 * message_url. The exchange button is active only when result_type is 1. The gift arrives as the
 * "detail" extra and is passed on unchanged as "gift" to IntegeralConvertActivity. onCreate binds
 * the views, attaches listeners, then fills in the content.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.IntegeralShopEntity;

public class IntegralDetailActivity extends CommonActivity<O2oApplication> implements View.OnClickListener{
    private Context context = this;
    private IntegeralShopEntity.GiftCenterSonEntity giftCenterSonEntity;
    private ImageView top_back;
    private TextView top_title;
    private ImageView gift_detail_pic;
    private TextView gift_detail_point;
    private Button gift_detail_btn;
    private WebView gift_detail_web;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        giftCenterSonEntity = (IntegeralShopEntity.GiftCenterSonEntity) getIntent().getSerializableExtra("detail");
        initView();
        // setOnClickListener makes a view clickable again. setListener therefore has to run before
        // initInfo, or setClickable(false) there would not hold.
        setListener();
        initInfo();
    }

    private void initView() {
        gift_detail_pic = (ImageView) findViewById(R.id.gift_detail_pic);
        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        // The cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gift_detail_pic.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        // The image fills the screen width at half that height, so a 1080-pixel-wide screen gives
        // 1080×540.
        layoutParams.height = layoutParams.width / 2;
        gift_detail_pic.setLayoutParams(layoutParams);
        gift_detail_point = (TextView) findViewById(R.id.gift_detail_point);
        gift_detail_btn = (Button) findViewById(R.id.gift_detail_btn);
        gift_detail_web = (WebView) findViewById(R.id.gift_detail_web);
        gift_detail_web.getSettings().setJavaScriptEnabled(true);
        gift_detail_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        gift_detail_web.getSettings().setLoadsImagesAutomatically(true);
    }

    private void setListener() {
        gift_detail_btn.setOnClickListener(this);
        top_back.setOnClickListener(this);
    }

    private void initInfo() {
        top_title.setText("兑换详情");
        ImageLoader.getInstance().displayImage(giftCenterSonEntity.getIntegral_pic(), gift_detail_pic, ImageLoaderUtil.getPoints());
        gift_detail_point.setText(giftCenterSonEntity.getIntegral_price() + "积分");
        // result_type must be a numeric string. Integer.valueOf throws otherwise.
        if(Integer.valueOf(giftCenterSonEntity.getResult_type()) == 1){
            gift_detail_btn.setText(" 立即兑换  ");
            gift_detail_btn.setClickable(true);
            gift_detail_btn.setBackgroundColor(context.getResources().getColor(R.color.default_title_bg));
        }else{
            // Any other type shows the server's result text on a greyed, non-clickable button
            // instead of the exchange label.
            gift_detail_btn.setText(" "+giftCenterSonEntity.getResult());
            gift_detail_btn.setClickable(false);
            gift_detail_btn.setBackgroundColor(context.getResources().getColor(R.color.gift_detail_button));
        }
       // The description page loads with JavaScript enabled, as set in initView.
       gift_detail_web.loadUrl(giftCenterSonEntity.getMessage_url());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_detail_btn:
                Intent intent = new Intent(context, IntegeralConvertActivity.class);
                // The same deserialized entity goes on to the convert screen, which reads it back
                // with getSerializableExtra.
                intent.putExtra("gift", giftCenterSonEntity);
                startActivity(intent);
                break;
            case R.id.top_back:
                finish();
                break;
        }
    }
}
