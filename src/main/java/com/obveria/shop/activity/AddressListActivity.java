/*
 * Shows the user's saved addresses and lets them select, add, edit or delete one. initInfo binds
 * an adapter to listEntities and requests the list once through PostListData, which appends; every
 * later reload goes through PostlistRData, which clears the list first. Tapping a row sends its id
 * to the server and, on success, copies the row into the app's preferences as the selected
 * address, then either returns to a caller that expects a result or reloads the list. A long press
 * offers delete, which removes the row locally, or edit, which opens ModifyAddressActivity. A
 * RESULT_OK from either the add or the edit screen reloads the list and passes RESULT_OK on to
 * this screen's own caller.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import cn.fenrilio.android.widget.util.ToastUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.AddressAdapter;
import com.obveria.shop.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends CommonActivity<O2oApplication> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    private TextView top_title;
    private ImageView top_back, top_add;
    private ListView listView;
    /**
     * Backing list handed to the adapter; the handlers change it in place and then call
     * notifyDataSetChanged, so the adapter keeps the same list instance.
     */
    private List<AddressEntity> listEntities;
    private int index = 0;
    private Context context = this;
    private AddressAdapter searchListAdapter;
    /**
     * The first handler serves only the initial load into the empty list; the second serves every
     * reload and replaces the contents.
     */
    private PostListData postListData;
    private PostlistRData postlistdateR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        top_add = (ImageView) findViewById(R.id.top_right_image);
        top_add.setImageResource(R.drawable.found_release);
        top_add.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.adress_listview);
    }


    private void initInfo() {
        top_title.setText("地址管理");
        top_back.setOnClickListener(this);
        postListData = new PostListData();
        postlistdateR = new PostlistRData();
        listEntities = new ArrayList<>();
        searchListAdapter = new AddressAdapter(this, listEntities);
        listView.setAdapter(searchListAdapter);
        // The list stays empty until this response arrives; PostListData appends to it without
        // clearing.
        AppAction.getInstance().postMyAddress(this, O2oApplication.getO2oApplicationSPF().readUserId(), postListData);
    }

    private void initLis() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        top_back.setOnClickListener(this);
        top_add.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        PRogDialog.showProgressDialog(this, "设置中......");
        // The row's address_id is sent first; only a successful response copies that row into the
        // saved selection.
        AppAction.getInstance().IsAddress(AddressListActivity.this,
                O2oApplication.getO2oApplicationSPF().readUserId(),
                listEntities.get(position).getAddress_id(),
                new HttpResponseHandler() {

                    @Override
                    public void onResponeseSucess(int statusCode,
                                                  BaseJsonEntity entity) {
                        O2oApplication.getO2oApplicationSPF().saveAddressId(listEntities.get(position).getAddress_id());
                        // The saved selection text is address_1 immediately followed by address,
                        // with no separator.
                        O2oApplication.getO2oApplicationSPF().saveAddressSel(listEntities.get(position).getAddress_1() + listEntities.get(position).getAddress());
                        O2oApplication.getO2oApplicationSPF().saveAddressName(listEntities.get(position).getConsignee());
                        O2oApplication.getO2oApplicationSPF().saveAddressPhone(listEntities.get(position).getPhone_tel());
                        // The result is set before branching, so the caller receives RESULT_OK
                        // whether this screen finishes now or later.
                        setResult(RESULT_OK);
                        // getCallingActivity is non-null only when this screen was opened with
                        // startActivityForResult; in that case the selection ends it.
                        if (getCallingActivity() != null) {// 选择地址时返回
                            finish();
                            return;
                        }
                        // When opened without a result request, the screen stays open and reloads
                        // the list with the replacing handler.
                        AppAction.getInstance().postMyAddress(AddressListActivity.this, O2oApplication.getO2oApplicationSPF().readUserId(), postlistdateR);
                    }

                    @Override
                    public void onResponeseFail(Throwable e, String message) {
                        super.onResponeseFail(e, message);
                        ToastUtils.show(AddressListActivity.this, message);
                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        // The "设置中" dialog is dismissed in the finish callback whichever way the
                        // request ends.
                        PRogDialog.ProgressDialogDismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Created on every click but only used by the add case.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_image:
                intent.setClass(this, AddressAddActivity.class);
                // Request code 25 is shared with the edit dialog, so onActivityResult cannot tell
                // add from edit and reloads after either.
                startActivityForResult(intent, 25);
                break;

            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 25) {
            AppAction.getInstance().postMyAddress(AddressListActivity.this, O2oApplication.getO2oApplicationSPF().readUserId(), postlistdateR);
            // Passes RESULT_OK on so this screen's own caller also receives it after an add or
            // edit.
            setResult(RESULT_OK);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        final AddressEntity address = listEntities.get(position);// a reload may replace the rows before the delete answers
        final String addressId = address.getAddress_id();
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请选择")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PRogDialog.showProgressDialog(AddressListActivity.this, "删除中......");
                        AppAction.getInstance().postDelAddress(AddressListActivity.this, addressId, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                                ToastUtil.Show(AddressListActivity.this, entity.getMessage());
                                // Deleting a row whose type is "1" also resets the saved address
                                // id, text, name and phone to empty strings.
                                if (address.getType().equals("1")) {
                                    O2oApplication.getO2oApplicationSPF().saveAddressId("");
                                    O2oApplication.getO2oApplicationSPF().saveAddressSel("");
                                    O2oApplication.getO2oApplicationSPF().saveAddressName("");
                                    O2oApplication.getO2oApplicationSPF().saveAddressPhone("");
                                }
                                // The row long-pressed is removed locally instead of reloading
                                // the list.
                                listEntities.remove(address);
                                searchListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity entity) {
                                ToastUtil.Show(AddressListActivity.this, entity.getMessage());
                                super.onResponeseFail(entity);
                            }

                            @Override
                            public void onResponesefinish() {
                                // The delete dialog is dismissed here once the request finishes.
                                PRogDialog.ProgressDialogDismiss();
                            }
                        });

                    }
                })
                .setNegativeButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(AddressListActivity.this,
                                ModifyAddressActivity.class);
                        // The extras are read from the row at position when the button is pressed;
                        // getcity carries address_1.
                        intent.putExtra("address_id", listEntities.get(position).getAddress_id());
                        intent.putExtra("getAddress", listEntities.get(position).getAddress());
                        intent.putExtra("getConsignee", listEntities.get(position).getConsignee());
                        intent.putExtra("getPhone_tel", listEntities.get(position).getPhone_tel());
                        intent.putExtra("getcity", listEntities.get(position).getAddress_1());
                        startActivityForResult(intent, 25);
                    }
                }).create();
        alertDialog.show();

        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }


    /**
     * Reload handler: clearing before adding means repeated reloads replace the rows instead of
     * duplicating them.
     */
    private class PostlistRData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode,
                                      BaseJsonEntity entity) {
            listEntities.clear();
            List<AddressEntity> list = FastJsonUtils.getObjectsList(entity.getObj(), AddressEntity.class);
            listEntities.addAll(list);
            searchListAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponeseFail(Throwable e, String message) {
            super.onResponeseFail(e, message);
            ToastUtils.show(AddressListActivity.this, message);
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();

        }
    }

    /**
     * Initial-load handler: it appends without clearing, which yields the correct list only
     * because the list starts empty.
     */
    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode,
                                      BaseJsonEntity entity) {
            List<AddressEntity> list = FastJsonUtils.getObjectsList(entity.getObj(), AddressEntity.class);
            listEntities.addAll(list);
            searchListAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponeseFail(Throwable e, String message) {
            super.onResponeseFail(e, message);
            ToastUtils.show(AddressListActivity.this, message);
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();

        }
    }


}
