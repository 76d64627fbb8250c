/*
 * Builds and submits an order from values passed in the launching intent, and shows the address,
 * remark, coupon, points and account-balance split for it. onCreate binds the views, initInfo sets
 * the title bar and row visibility from the "type" extra, and initLis fills address, prices,
 * points and the balance split and wires the listeners. Address, remark and coupon screens report
 * back through onActivityResult, which updates the shared fields and the displayed totals. The
 * confirm button leads through a dialog to postBill, which sends the normal or the group order
 * according to "type1". On success it opens OrderOkActivity or starts payment through ping. Many
 * values sent with the order are read back from TextViews, so what the screen displays is what
 * gets submitted.
 */
package com.obveria.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.AppManager;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.DateTimePickerDialog;
import com.obveria.o2oonesendshop.util.DateTimePickerDialog.OnDateTimeSetListener;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 提交订单
 *
 */
public class SubmitOrderActivity extends CommonActivity<O2oApplication> implements OnClickListener{
    private LinearLayout address;
    private TextView address_text;
    private TextView name, phone, time_sel;
    private LinearLayout time;
    private LinearLayout arrive_pay_layout,alipay_layout,arrive_wx_layout,good_list;
    private RadioButton arrive_rb;
    private LinearLayout remark,youhuiquan_ll;
    private TextView remark_text,youhuiquan_text;
    private TextView total_money;
    private TextView freight_price;
    private TextView integral_sum;
    private EditText integral_usable_edit;
    private TextView favorable_price;
    private LinearLayout sure_btn;
    private LinearLayout integral;
    private LinearLayout favorable;
    private View integral_view;
    private View favorable_view;
    private LinearLayout invite;
    private LinearLayout normal_dispatching;
    /**
     * me_balbance shows the stored account balance; play_balbance shows the part of the total paid
     * from it, and its text is sent as the balance amount in the normal order.
     */
    private TextView me_balbance,play_balbance;
    /**
     * "1" when the balance covers the whole total and "0" otherwise; set at the end of initLis and
     * checked first in the normal-order success handler.
     */
    private String isbalbance;
    private TextView good_list_index;
    private TextView add;
    /**
     * Starts true and turns false only when a default-address lookup finds nothing or fails; the
     * confirm button takes a stricter address check when it is false.
     */
    private boolean hasDefautlAddress = true;
    /**
     * Request code for AddressListActivity; onActivityResult reloads the address for this code and
     * for ADD_ADDRESS_REQUEST_CODE alike.
     */
    private static final int request_code = 20;// 跳转请求码
    private static final int ADD_ADDRESS_REQUEST_CODE = 21;// 跳转请求码
    private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);// 时
    private int minute = Calendar.getInstance().get(Calendar.MINUTE);// 分
    /**
     * False selects paying at the store; postBill forces pay_type_w to "0" whenever this is false.
     */
    private boolean aliOrArr = false;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Request code used by ping, so onActivityResult can recognise the payment screen's result.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private String jifen;
    /**
     * Compared in the success handlers: "1" and "2" hand the order to ping, and any other value
     * goes straight to OrderOkActivity.
     */
    private String pay_type_w = "0";// 支付类型
    private String remark_string = "";// 订单备注
    /**
     * Coupon amount and id stay "0" until the coupon screen returns; both are sent only with the
     * normal order.
     */
    private String youhui_price = "0";
    private String youhui_id = "0";

    /**
     * Raw "total_money" extra, kept as the base for the points and coupon arithmetic; the
     * displayed total_money text is derived from it and can differ.
     */
    private String total = "";
    /**
     * Latest text captured in onTextChanged and read by afterTextChanged, which runs after it for
     * the same edit.
     */
    CharSequence temp;// 监听前的文本
    String goods_id = "";

    /**
     * Filled from stored preferences or the default-address reply and sent with both order
     * requests.
     */
    private String address_id;
    private String orderId = "";// 订单id
    /**
     * Order link taken from the server reply; passed to OrderOkActivity directly or later from
     * onActivityResult after payment.
     */
    private String url = "";
    private String type = "";
    /**
     * "1" sends the normal order and "2" the group order; postBill sends nothing for other values.
     */
    private String type1;
    private ImageView top_back;
    private TextView top_title;
    private Context context = this;
    /**
     * Ratio extra used by both the points cap in initLis and the per-keystroke discount in the
     * text watcher.
     */
    private String integral_ratio;
    /**
     * Whole-number points cap computed in initLis and compared against in the text watcher.
     */
    private String integral_all;
    /**
     * Passed unchanged to the coupon screen.
     */
    private String chuan="1";

    @Override
    protected void onDestroy(){
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        setContentView(R.layout.activity_submit_order);

        // initView must run first, because initInfo and initLis use the view fields it assigns.
        initView();
        initInfo();
        initLis();
    }

    /**
     * Assigns every view field; depends on setContentView having set activity_submit_order.
     */
    private void initView() {
        address = (LinearLayout) findViewById(R.id.address);
        address_text = (TextView) findViewById(R.id.address_text);
        add = (TextView) findViewById(R.id.add);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        time = (LinearLayout) findViewById(R.id.time);
        time_sel = (TextView) findViewById(R.id.time_sel);
        arrive_rb = (RadioButton) findViewById(R.id.arrive_rb);
        good_list = (LinearLayout) findViewById(R.id.good_list);
        good_list_index = (TextView) findViewById(R.id.good_list_index);//商品清单
        freight_price = (TextView) findViewById(R.id.freight_price);
        integral_sum = (TextView) findViewById(R.id.integral_sum);
        integral_usable_edit = (EditText) findViewById(R.id.integral_usable_edit);
        favorable_price = (TextView) findViewById(R.id.favorable_price);
        remark = (LinearLayout) findViewById(R.id.remark);
        remark_text = (TextView) findViewById(R.id.remark_text);
        youhuiquan_ll = (LinearLayout) findViewById(R.id.youhuiquan);
        youhuiquan_text = (TextView) findViewById(R.id.youhuiquan_text);
        total_money = (TextView) findViewById(R.id.total_money);
        sure_btn = (LinearLayout) findViewById(R.id.sure_btn);

        integral = (LinearLayout) findViewById(R.id.integral);
        favorable = (LinearLayout) findViewById(R.id.favorable);
        integral_view = findViewById(R.id.integral_view);
        favorable_view = findViewById(R.id.favorable_view);
        normal_dispatching = (LinearLayout) findViewById(R.id.normal_dispatching);
        invite = (LinearLayout) findViewById(R.id.invite);
        arrive_pay_layout = (LinearLayout) findViewById(R.id.arrive_pay_layout);

        me_balbance = (TextView) findViewById(R.id.sub_balbance);
        play_balbance = (TextView) findViewById(R.id.play_balbance);

        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView)findViewById(R.id.top_back);
    }

    private void initInfo() {

        // Shows the stored balance string as stored; initLis later parses the same value for the
        // balance split.
        me_balbance.setText(O2oApplication.getO2oApplicationSPF().readshop_money());

        top_back.setImageResource(R.drawable.head_return_btn);
        top_back.setVisibility(View.VISIBLE);
        top_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_title.setText("提交订单");

        // Both extras are read once here; "type" picks the row visibility below and "type1" picks
        // the request in postBill.
        type = getIntent().getStringExtra("type");
        type1 = getIntent().getStringExtra("type1");
        // Both branches hide the integral and favorable rows; the only difference is
        // integral_view, hidden for type "0" and shown for any other value.
        if (type.equals("0")) {
            integral.setVisibility(View.GONE);
            favorable.setVisibility(View.GONE);
            integral_view.setVisibility(View.GONE);
            favorable_view.setVisibility(View.GONE);
        } else {
            integral.setVisibility(View.GONE);
            favorable.setVisibility(View.GONE);
            integral_view.setVisibility(View.VISIBLE);
            favorable_view.setVisibility(View.GONE);
        }
    }

    private void initLis() {
        // A stored address is used only when its text, name and phone are all non-empty; otherwise
        // the default address is fetched from the server behind a progress dialog.
        address_id = O2oApplication.getO2oApplicationSPF()
                .readAddressId(); // 地址id
        String readAddressSel = O2oApplication.getO2oApplicationSPF()
                .readAddressSel();
        String readAddressName = O2oApplication.getO2oApplicationSPF()
                .readAddressName();
        String readAddressPhone = O2oApplication.getO2oApplicationSPF()
                .readAddressPhone();
        if (readAddressSel != null && !readAddressSel.equals("")
                && readAddressName != null && !readAddressName.equals("")
                && readAddressPhone != null && !readAddressPhone.equals("")) {
            address_text.setText(readAddressSel);
            name.setText(readAddressName);
            phone.setText(readAddressPhone);
            add.setVisibility(View.VISIBLE);
        } else {
            PRogDialog.showProgressDialog(this, "加载中");
            AppAction.getInstance().getDefaultAddress(this, O2oApplication.getO2oApplicationSPF().readUserId(),
                    new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                            // A reply whose id, consignee, phone and city part are all empty is
                            // treated as having no default address.
                            address_id = FastJsonUtils.getStr(entity.getObj(), "addr_id");
                            String detailAddress = FastJsonUtils.getStr(entity.getObj(), "address");
                            String consignee = FastJsonUtils.getStr(entity.getObj(), "consignee");
                            String phoneTel = FastJsonUtils.getStr(entity.getObj(), "phone_tel");

                            String cityAddress = FastJsonUtils.getStr(entity.getObj(), "address_1");
                            // The city part and the detail part are joined without a separator for
                            // display.
                            if (address_id.equals("")&&consignee.equals("")&&phoneTel.equals("")&&cityAddress.equals("")) {
                                hasDefautlAddress = false;
                                // The confirm button compares address_text against this exact
                                // placeholder text, so the two must stay identical.
                                address_text.setText("添加默认收货地址");
                                add.setVisibility(View.INVISIBLE);
                            }else {
                                address_text.setText(cityAddress + detailAddress);
                                name.setText(consignee);
                                phone.setText(phoneTel);
                                add.setVisibility(View.VISIBLE);
                                hasDefautlAddress = true;
                            }
                        }

                        @Override
                        public void onResponesefinish() {
                            // Closes the dialog opened before getDefaultAddress.
                            PRogDialog.ProgressDialogDismiss();
                            super.onResponesefinish();
                        }

                        @Override
                        public void onResponeseFail(Throwable error, String content ) {
                            super.onResponeseFail(error, content);
                            // A failed lookup is handled the same way as an empty reply, so the
                            // user is asked to pick an address.
                            hasDefautlAddress = false;
                            address_text.setText("添加默认收货地址");
                            add.setVisibility(View.INVISIBLE);
                        }
                    }
            );

        }

        // 积分
        integral_sum.setText(O2oApplication.getO2oApplicationSPF()
                .readUserPayPoint());
        // 可用多少积分
        integral_usable_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only stores the text; all checking happens in afterTextChanged.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Each edit is checked against the stored points, then against the order cap. If both
            // pass, the discount and total are recomputed from total; otherwise the character
            // before the cursor is removed. That removal edits the text again, so this method runs
            // once more with the shorter value.
            @Override
            public void afterTextChanged(Editable s) {
                // 如果输入的内容不为空
                if (temp.length() != 0) {
                    // 判断当前的积分
                    String readUserPayPoint = O2oApplication
                            .getO2oApplicationSPF().readUserPayPoint();
                    // Cursor positions are taken before any delete, so selectionStart - 1 points
                    // at the character just typed.
                    int selectionStart = integral_usable_edit
                            .getSelectionStart();
                    int selectionEnd = integral_usable_edit.getSelectionEnd();
                    // 大于当前积分时，提示：已超过您的最大积分！
                    if (Integer.parseInt(temp.toString()) > Integer
                            .parseInt(readUserPayPoint)) {
                        // For example, with 300 stored points, typing a final "0" after "35" gives
                        // 350, which exceeds 300, so the "0" is removed and the field returns to
                        // 35.
                        ToastUtil.Show(SubmitOrderActivity.this, "已超过您的最大积分！");
                        // 超过的话删除多输入的字符
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                    // 否则，根据积分比例计算钱数
                    else {
                        // 积分对应的钱数
                        Double money_jifen = Double.parseDouble(temp.toString())
                                * (Double.parseDouble(integral_ratio) * 10);
                        // 未超过限制时，更新优惠金额和总额
                        if ((Double.parseDouble(total)
                                - Double.parseDouble(favorable_price.getText()
                                .toString())) >= 0
                                && money_jifen <= Double
                                .parseDouble(integral_all) / 10) {
                            // Worked example with integral_ratio 0.5 and integral_all 120:
                            // entering 2 gives money_jifen = 2 × (0.5 × 10) = 10, which is at most
                            // 120 / 10 = 12, so the discount shows 10 / 10 = 1.00 and, with total
                            // 12, the total shows 11.00. Entering 3 gives 15 > 12 and takes the
                            // reject branch.
                            DecimalFormat df = new DecimalFormat("##0.00");
                            favorable_price.setText(df
                                    .format((money_jifen / 10)));
                            // The total is recomputed from the raw total and the discount just
                            // written, so the balance split shown earlier is replaced.
                            total_money.setText(df.format(Double.parseDouble(total)
                                            - Double.parseDouble(favorable_price
                                            .getText().toString())));

                        } else {
                            // Also reached when total minus the discount shown before this edit is
                            // negative.
                            ToastUtil.Show(SubmitOrderActivity.this,
                                    "已超过当前订单积分使用最大限制！");
                            // 超过的话删除多输入的字符
                            s.delete(selectionStart - 1, selectionEnd);
                        }
                    }
                } else {
                    // An emptied field resets the discount to 0 and shows the raw total, e.g.
                    // "12.0" for total "12".
                    favorable_price.setText("0");
                    total_money.setText("" + Double.parseDouble(total));
                }
            }
        });

        // RadioButton 监听器
        arrive_rb.setChecked(true);

        // Clicking re-checks the button and selects store payment through aliOrArr.
        arrive_rb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                arrive_rb.setChecked(true);
                aliOrArr = false;
            }
        });

        // Price, goods and ratio extras are read here; goods_id is sent with both order requests.
        freight_price.setText(getIntent().getStringExtra("freight_price"));
        goods_id = getIntent().getStringExtra("goods_id");

        good_list_index.setText(getIntent().getStringExtra("goods_list_index"));
        integral_ratio = getIntent().getStringExtra("integral_ratio");
        integral_sum.setText(O2oApplication.getO2oApplicationSPF()
                .readUserPayPoint());

        total = getIntent().getStringExtra("total_money");
        // This display is overwritten by the balance split at the end of this method.
        total_money.setText("" + Double.parseDouble(total));

        // These shop values overwrite what the stored-address branch wrote above. onResume runs
        // after onCreate and re-applies a complete stored address, and the async lookup can also
        // overwrite them when it returns.
        address_text.setText(getIntent().getStringExtra("shop_address"));
        name.setText(getIntent().getStringExtra("shop_name"));
        phone.setText(getIntent().getStringExtra("shop_tel"));

        String jifen = (Double.parseDouble(total)
                * Double.parseDouble(integral_ratio) * (10 / Double
                .parseDouble(integral_ratio)))
                + "";
        // ratio × (10 / ratio) cancels out, so the cap is ten times the total. For total "12" and
        // ratio "0.5": 12 × 0.5 = 6.0, 10 / 0.5 = 20.0, 6.0 × 20.0 = 120.0, whose text "120.0" is
        // cut at the dot to "120".
        integral_all = jifen.substring(0, jifen.indexOf("."));
        // The hint shows the stored points, the same value the text watcher checks against.
        integral_usable_edit.setHint("可用：" + O2oApplication.getO2oApplicationSPF()
                .readUserPayPoint() + "积分");

        // Every clickable row routes to this activity's onClick, which switches on the view id.
        good_list.setOnClickListener(this);
        address.setOnClickListener(this);
        remark.setOnClickListener(this);
        youhuiquan_ll.setOnClickListener(this);
        time.setOnClickListener(this);


        sure_btn.setOnClickListener(this);

        // The stored balance pays first. For total 30 and balance 12.5, 12.5 comes from the
        // balance, 17.5 is shown as still to pay and isbalbance becomes "0".
        double total1 = Double.parseDouble(total);
        double balace = Double.parseDouble(O2oApplication.getO2oApplicationSPF().readshop_money());
        if (total1 > balace) {
            play_balbance.setText(O2oApplication.getO2oApplicationSPF().readshop_money());
            total_money.setText("" + (total1 - balace));
            isbalbance = "0";
        } else {
            // When the balance covers everything, the whole total is drawn from it, 0 is shown as
            // still to pay and isbalbance becomes "1".
            play_balbance.setText("" + total1);
            total_money.setText("" + 0);
            isbalbance = "1";
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.good_list:
                Intent goodsListIntent = new Intent();
                goodsListIntent.setClass(this, WebViewActivity.class);
                goodsListIntent.putExtra("new_title", "商品清单详情");
                // The goods-list link comes straight from the launching intent and opens in
                // WebViewActivity.
                goodsListIntent.putExtra("url", getIntent().getStringExtra("goods_list_message_url"));
                startActivity(goodsListIntent);
                break;

            case R.id.address:
                Intent addressIntent = new Intent(this, AddressListActivity.class);
                // The chosen address comes back through stored preferences, which onActivityResult
                // and onResume read.
                startActivityForResult(addressIntent, request_code);
                break;

            case R.id.time:
                setReminder();
                break;

            case R.id.remark:
                Intent remarkIntent = new Intent(this, InputTextActivity.class);
                remarkIntent.putExtra("title", "备注");
                remarkIntent.putExtra("text", remark_string);
                // Request code 44 is matched in onActivityResult; the current remark is passed in
                // so it can be edited.
                startActivityForResult(remarkIntent, 44);
                break;

            case R.id.youhuiquan:
                Intent couponIntent = new Intent(this, YouhuiquanActivity.class);
                // Sends the total as currently displayed, which may already be reduced by the
                // balance split or points.
                couponIntent.putExtra("money", total_money.getText().toString());
                couponIntent.putExtra("chuan", chuan);
                startActivityForResult(couponIntent, 45);


                break;

            case R.id.sure_btn:

                // 收货地址
                if (name.getText().toString().equals("")
                        && phone.getText().toString().equals("")) {
                    // This first check fails only when both name and phone are empty; one empty
                    // field still passes to the branches below.
                    ToastUtil.Show(this, "请选择收货地址");
                }
                else {
                    // With a default address known, only the payment confirmation is asked before
                    // postBill.
                    if (hasDefautlAddress) {
                        new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("是否确定用这种方式付款？")
                                .setPositiveButton("是",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                postBill();
                                            }
                                        }).setNegativeButton("否", null).create()
                                .show();
                    } else {
                        // Without a default address, the placeholder text or any empty name or
                        // phone blocks submission; otherwise the user confirms the shown address
                        // before postBill.
                        if(address_text.getText().toString().equals("添加默认收货地址")||name.getText().toString().equals("")
                                || phone.getText().toString().equals("")){
                            ToastUtil.Show(this, "请选择收货地址");
                        } else {
                            AlertDialog.Builder show = new AlertDialog.Builder(this);
                            show.setTitle("提示")
                                    .setMessage("您确定使用当前地址为收货地址吗？")
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    postBill();
                                                }
                                            }).setNegativeButton("取消", null);
                            show.create().show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    // 选择送达时间
    private void setReminder() {
        // The picker opens at the current time; the chosen time is shown in time_sel and sent with
        // the order as the delivery time.
        final DateTimePickerDialog d = new DateTimePickerDialog(
                SubmitOrderActivity.this, System.currentTimeMillis());
        d.setOnDateTimeSetListener(new OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                time_sel.setText(getStringDate(date));
            }
        });
        d.show();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getStringDate(Long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String dateString = dateFormat.format(date);
        return dateString;
    }

    @Override
    protected void onResume() {
        // 地址id
        super.onResume();
        // Runs on every return to the screen. A stored address with text, name and phone all
        // non-empty replaces the displayed one and sets hasDefautlAddress; otherwise the display
        // is left as it is.
        address_id = O2oApplication.getO2oApplicationSPF()
                .readAddressId();
        String readAddressSel = O2oApplication.getO2oApplicationSPF()
                .readAddressSel();
        String readAddressName = O2oApplication.getO2oApplicationSPF()
                .readAddressName();
        String readAddressPhone = O2oApplication.getO2oApplicationSPF()
                .readAddressPhone();
        if (readAddressSel != null && !readAddressSel.equals("")
                && readAddressName != null && !readAddressName.equals("")
                && readAddressPhone != null && !readAddressPhone.equals("")) {
            address_text.setText(readAddressSel);
            name.setText(readAddressName);
            phone.setText(readAddressPhone);
            add.setVisibility(View.VISIBLE);
            hasDefautlAddress = true;
        }
    }

    /**
     * Collects the order from the fields and displayed texts and sends it. The progress dialog
     * opened here is closed in each handler's finish callback.
     */
    private void postBill() {

        // Store payment always sends pay type "0", whatever pay_type_w held before.
        if (!aliOrArr) {
            pay_type_w = "0";
        }

        PRogDialog.showProgressDialog(this, "订单提交中......");

        jifen = integral_usable_edit.getText().toString();
        // An empty points field is sent as "0".
        if (jifen.equals("") || jifen.equals("0")) {
            jifen = "0";
        }
        if( type1.equals("1")){
            // Normal order: besides address and goods it sends the balance amount shown in
            // play_balbance, the isbalbance flag and the coupon id and amount.
            AppAction.getInstance().postInsertOrder(
                    this,
                    O2oApplication.getO2oApplicationSPF().readUserId(),
                    pay_type_w,
                    name.getText().toString(),
                    phone.getText().toString(),
                    address_text.getText().toString(),
                    remark_string,
                    goods_id,
                    time_sel.getText().toString(),
                    getIntent().getStringExtra("micro_time"),
                    address_id,
                    play_balbance.getText().toString(),
                    isbalbance,
                    "1",
                    youhui_id,
                    youhui_price,
                    new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int statusCode,
                                                      BaseJsonEntity entity) {
                            // When the balance covered the whole order, no further payment is
                            // needed, so OrderOkActivity opens at once with the reply's url.
                            if(isbalbance.equals("1")){
                                url = FastJsonUtils.getStr(entity.getObj(),"url");
                                Intent intent = new Intent(context,OrderOkActivity.class);
                                intent.putExtra("money", total_money.getText().toString());
                                intent.putExtra("url", url);
                                intent.putExtra("jifen", integral_usable_edit.getText().toString());
                                intent.putExtra("pay_type_w", pay_type_w);
                                startActivity(intent);
                                finish();
                            }
                            else {

                                url = FastJsonUtils.getStr(entity.getObj(),"message_url");
                                url = FastJsonUtils.getStr(entity.getObj(),"url");
                                // The order id from the reply is kept in orderId.
                                orderId = FastJsonUtils.getStr(entity.getObj(),"order_id");
                                // 总钱
                                String allMoney = total_money.getText().toString();

                                // Pay types "1" and "2" both hand the reply's "ping" value to
                                // ping; type "2" first stores url, total and points in
                                // preferences.
                                if (pay_type_w.equals("1")) {
                                    String ping = FastJsonUtils.getStr(entity.getObj(),"ping");
                                    ping(ping);
                                }
                                else if (pay_type_w.equals("2")) {
                                    System.out.println("------------------------------微信");
                                    O2oApplication.getO2oApplicationSPF()
                                            .saveOredrUrl(url);
                                    O2oApplication.getO2oApplicationSPF()
                                            .saveOredrMoney(allMoney);
                                    O2oApplication.getO2oApplicationSPF()
                                            .saveOredrJifen(jifen);

                                    String ping = FastJsonUtils.getStr(entity.getObj(),"ping");
                                    ping(ping);
                                }

                                else{
                                    //隐藏优惠券
                                    youhuiquan_ll.setVisibility(View.GONE);
                                    // 到店支付
                                    Intent i = new Intent(
                                            SubmitOrderActivity.this,
                                            OrderOkActivity.class);
                                    // Store payment finishes here: the displayed total and points
                                    // are passed on and this screen closes.
                                    i.putExtra("url", url);
                                    i.putExtra("money", allMoney);
                                    i.putExtra("jifen", jifen);
                                    i.putExtra("pay_type_w", pay_type_w);

                                    startActivity(i);
                                    finish();

                                }
                            }
                        }

                        @Override
                        public void onResponeseFail(Throwable e,
                                                    String content) {
                            super.onResponeseFail(e, content);
                            // The server's failure content is shown as a toast; the dialog is
                            // closed by onResponesefinish.
                            ToastUtils.show(SubmitOrderActivity.this, content);
                        }

                        @Override
                        public void onResponesefinish() {
                            PRogDialog.ProgressDialogDismiss();
                            super.onResponesefinish();
                        }
                    });
        }
        else if(type1.equals("2")){
            // 团购
            AppAction.getInstance().postGroupInsertOrder(
                    this,
                    pay_type_w,
                    name.getText().toString(),
                    phone.getText().toString(),
                    address_text.getText().toString(),
                    remark_string,
                    goods_id,
                    time_sel.getText().toString(),
                    jifen,
                    getIntent().getStringExtra("micro_time"),
                    address_id,
                    new HttpResponseHandler() {
                        // Group order success handler; it branches on aliOrArr rather than on
                        // isbalbance, because the group request carries no balance or coupon
                        // values.
                        @Override
                        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                            // The group reply's message_url is what gets passed on as url.
                            url = FastJsonUtils.getStr(entity.getObj(),
                                    "message_url");
                            orderId = FastJsonUtils.getStr(entity
                                    .getObj(), "order_id");

                            // 总钱
                            String allMoney = total_money
                                    .getText().toString();
                            // Online payment applies only when aliOrArr is true; pay types other
                            // than "1" or "2" then do nothing further.
                            if (aliOrArr) {
                                // 网络支付
                                if (pay_type_w.equals("1")) {
                                    // 支付宝
                                    String ping = FastJsonUtils.getStr(entity.getObj(),"ping");
                                    ping(ping);
                                }
                                // 微信
                                else if (pay_type_w
                                        .equals("2")) {
                                    O2oApplication.getO2oApplicationSPF()
                                            .saveOredrUrl(url);
                                    O2oApplication.getO2oApplicationSPF()
                                            .saveOredrMoney(allMoney);
                                    O2oApplication.getO2oApplicationSPF()
                                            .saveOredrJifen(jifen);

                                    String ping = FastJsonUtils.getStr(entity.getObj(),"ping");
                                    ping(ping);
                                }
                            }
                            // 到店支付
                            else {
                                //隐藏优惠券
                                youhuiquan_ll.setVisibility(View.GONE);
                                // Store payment hides the coupon row, opens OrderOkActivity and
                                // closes this screen.
                                Intent i = new Intent(
                                        SubmitOrderActivity.this,
                                        OrderOkActivity.class);
                                i.putExtra("url", url);
                                i.putExtra("money", allMoney);
                                i.putExtra("jifen", jifen);
                                i.putExtra("pay_type_w", pay_type_w);

                                startActivity(i);
                                finish();

                            }
                        }

                        @Override
                        public void onResponeseFail(Throwable e, String content) {
                            super.onResponeseFail(e, content);
                            ToastUtils.show(SubmitOrderActivity.this, content);
                        }


                        @Override
                        public void onResponesefinish() {
                            PRogDialog.ProgressDialogDismiss();
                            super.onResponesefinish();
                        }
                    });
        }

    }

    /**
     * Starts the payment screen with the reply's charge string; a null charge shows an error
     * dialog instead. The result comes back to onActivityResult under REQUEST_CODE_PAYMENT.
     */
    private void ping(String ping) {
        if (ping == null) {
            showMsg("请求出错");
            return;
        }
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The target activity is addressed by class name inside this app's own package.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", ping);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }


    /**
     * A null or empty message is shown as an empty dialog body rather than passed on as null.
     */
    public void showMsg(String msg1) {
        String msg = msg1;
        if (msg1 == null || msg1.length() == 0) {
            msg = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);

        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }


    /**
     * Dispatches on the request or result code: payment result, coupon, remark, then independently
     * the address screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        // Re-attaches the confirm listener after every returned result.
        sure_btn.setOnClickListener(this);

        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // The payment screen reports its outcome as the "pay_result" extra: "success",
                // "fail" or "cancel".
                String result = data.getExtras().getString("pay_result");
                // On success the order summary is rebuilt from the displayed total, the stored url
                // and the points field, and this screen closes.
                if("success".equals(result)){
                    Intent i = new Intent(
                            SubmitOrderActivity.this,
                            OrderOkActivity.class);
                    i.putExtra("money", total_money.getText().toString());
                    i.putExtra("url", url);
                    i.putExtra("jifen", integral_usable_edit.getText().toString());
                    i.putExtra("pay_type_w", pay_type_w);

                    startActivity(i);
                    finish();

                }

                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 */
                data.getExtras().getString("error_msg");
                data.getExtras().getString("extra_msg");
                // Failure and cancel each show their own message from string resources; other
                // results show nothing.
                String failMsg = getResources().getString(R.string.pay_fail);
                String cancelMsg = getResources().getString(R.string.pay_cancel);
                if ("fail".equals(result)) {
                    // 充值或消费失败！
                    showMsg(failMsg);
                } else if ("cancel".equals(result)){
                    showMsg(cancelMsg);

                }
            }

        }
        //优惠券返回后处理
        else if(resultCode == 45){
            // The coupon screen's answer is recognised by result code 45 and carries the coupon id
            // and the amount to subtract.
            youhui_id = data.getStringExtra("youhui_id");
            youhui_price = data.getStringExtra("Subtract");
            youhuiquan_text.setText(youhui_price + "元优惠券");

            DecimalFormat df = new DecimalFormat("#####0.00");
            // Starts again from the raw total, so for total "50" and a subtraction of "5" the
            // displayed total becomes "45.00", replacing any balance split or points discount
            // shown before.
            String money = df.format(Double.parseDouble(total) - Double.parseDouble(youhui_price));
            total_money.setText(money);


        }
        //输入备注后处理
        else if(requestCode == 44){
            // A remark is applied only when data came back; the text is both shown and kept for
            // postBill.
            if(data!=null){
                remark_string = data.getStringExtra("text");
                remark_text.setText(remark_string);
            }
        }

        // 收货地址
        // 这里请求码为20或21
        if (request_code == requestCode || ADD_ADDRESS_REQUEST_CODE == requestCode) {
            // Same rule as initLis: a complete stored address is shown directly, otherwise the
            // default address is fetched again from the server.
            address_id = O2oApplication.getO2oApplicationSPF()
                    .readAddressId(); // 地址id
            String readAddressSel = O2oApplication.getO2oApplicationSPF()
                    .readAddressSel();
            String readAddressName = O2oApplication.getO2oApplicationSPF()
                    .readAddressName();
            String readAddressPhone = O2oApplication.getO2oApplicationSPF()
                    .readAddressPhone();
            if (readAddressSel != null && !readAddressSel.equals("")
                    && readAddressName != null && !readAddressName.equals("")
                    && readAddressPhone != null && !readAddressPhone.equals("")) {
                address_text.setText(readAddressSel);
                name.setText(readAddressName);
                phone.setText(readAddressPhone);
                add.setVisibility(View.VISIBLE);
                hasDefautlAddress = true;
            }
            else {
                PRogDialog.showProgressDialog(this, "加载中");
                AppAction.getInstance().getDefaultAddress(this, O2oApplication.getO2oApplicationSPF().readUserId(),
                        new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                                address_id = FastJsonUtils.getStr(entity.getObj(), "addr_id");
                                String detailAddress = FastJsonUtils.getStr(entity.getObj(), "address");
                                String consignee = FastJsonUtils.getStr(entity.getObj(), "consignee");
                                String phoneTel = FastJsonUtils.getStr(entity.getObj(), "phone_tel");
                                String cityAddress = FastJsonUtils.getStr(entity.getObj(), "address_1");
                                // As in initLis: an all-empty reply means no default address.
                                if (address_id.equals("")&&consignee.equals("")&&phoneTel.equals("")&&cityAddress.equals("")) {
                                    // Clearing the flag sends the next confirm press through the
                                    // stricter address check.
                                    hasDefautlAddress = false;
                                    address_text.setText("添加默认收货地址");
                                    add.setVisibility(View.INVISIBLE);
                                }else {
                                    address_text.setText(cityAddress + detailAddress);
                                    name.setText(consignee);
                                    phone.setText(phoneTel);
                                    add.setVisibility(View.VISIBLE);
                                    hasDefautlAddress = true;
                                }
                            }

                            @Override
                            public void onResponesefinish() {
                                PRogDialog.ProgressDialogDismiss();
                                super.onResponesefinish();
                            }

                            @Override
                            public void onResponeseFail(Throwable error, String content ) {
                                super.onResponeseFail(error, content);
                                // A failed lookup shows the placeholder, which blocks submission
                                // until an address is picked.
                                hasDefautlAddress = false;
                                address_text.setText("添加默认收货地址");
                                add.setVisibility(View.INVISIBLE);
                            }
                        }
                );

            }

        }
    }


}
