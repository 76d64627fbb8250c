/*
 * Sends a shop order to a Bluetooth receipt printer. connect opens an RFCOMM socket with the
 * standard Serial Port Profile UUID and keeps its output stream in the instance. writ then streams
 * the receipt over that stream, mixing PrintUtil command bytes with GBK-encoded text lines in a
 * fixed order. That order is the title and payment method, the times and order number, the item
 * table, the total and paid status, the customer details, and finally the shop name and phone.
 * writ depends on an earlier successful connect on the same instance.
 */
package com.obveria.o2oonesendshop.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.shop.entity.ShopOrderEntitySonEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class buletoothConn {
    private static final UUID uuid= UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * This is set only by a successful connect, and until then it is null and writ cannot print.
     */
    OutputStream outputStream = null;
    Context context;
    public buletoothConn(Context context) {
        this.context=context;
    }

    /**
     * Blocks while the socket connects. On any exception it returns false and leaves the status
     * label unchanged, and only on success does it mark the label as connected.
     */
    public boolean connect(BluetoothDevice bluetoothDevice,TextView printLinkStatue) {
        try{
            BluetoothSocket bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
            bluetoothSocket.connect();
            //蓝牙模块的传输流
            outputStream= bluetoothSocket.getOutputStream();
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        printLinkStatue.setText("已连接");
        printLinkStatue.setTextColor(0xFF60A8E2);
        return true;
    }

    // 写数据
    public void writ(ShopOrderEntity shopOrderEntity) {
        PrintUtil printUtil=new PrintUtil();
        try {
            // Each section begins with init_printer() and then re-sends its own size, alignment
            // and PrintUtil layout commands.
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.nextLine(1));
            outputStream.write(printUtil.fontSizeSetBig(3));//大号字体
            outputStream.write(printUtil.alignCenter());
            byte[] title1 = ("示例商城" + "\n")
                    .getBytes("gbk");
            outputStream.write(title1);
            String payType=shopOrderEntity.getPay_type();
            // getPay_type() must be non-null. The checks use contains in this order, so a value
            // holding both digits, such as "10", prints cash on delivery, and a value with neither
            // digit prints online payment.
            if(payType.contains("0")){
                byte[] title = ("[货到付款]" + "\n").getBytes("gbk");
                outputStream.write(title);
            }else if(payType.contains("1")){
                byte[] title = ("[在线支付]" + "\n").getBytes("gbk");
                outputStream.write(title);
            }else{
                byte[] title = ("[在线支付]" + "\n").getBytes("gbk");
                outputStream.write(title);
            }
            outputStream.write(printUtil.init_printer());

            //期望时间
            outputStream.write(printUtil.with());
            byte[] shipTime = ("期望到达时间:" + shopOrderEntity.getShip_time() + "\n").getBytes("gbk");
            outputStream.write(printUtil.fontSizeSetBig(2));//大号字体
            outputStream.write(shipTime);
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.with());
            //订单编号
            byte[] orderSn = ("订单编号:" + shopOrderEntity.getOrder_sn() + "\n").getBytes("gbk");
            outputStream.write(orderSn);
            //下单时间
            byte[] addTime = ("下单时间:" + shopOrderEntity.getAdd_time() + "\n")
                    .getBytes("gbk");
            outputStream.write(addTime);
            outputStream.write(printUtil.with());
            outputStream.write(printUtil.fontSizeSetBig(2));//大号字体
            //标题：名称-数量-金额
            byte[] goodsTitle = (printUtil.liftCenterRightTitle("商品名称", "数量", "金额") + "\n")
                    .getBytes("gbk");
            outputStream.write(goodsTitle);
            //商品信息
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.with1());
            outputStream.write(printUtil.fontSizeSetBig(1));//中号字体
            // getSon() is read on every pass and must be non-null. An empty list prints the column
            // header with no item rows under it.
            for(int i=0;i<shopOrderEntity.getSon().size();i++){
                ShopOrderEntitySonEntity shopOrderEntitySonEntity=shopOrderEntity.getSon().get(i);
                //商品名称及规格
                String goodsName = shopOrderEntitySonEntity.getGoods_name() + "-" + shopOrderEntitySonEntity.getSpec_1() + "-"
                        + shopOrderEntitySonEntity.getSpec_2();

                String num = "" + shopOrderEntitySonEntity.getNum();
                String prices = "" + shopOrderEntitySonEntity.getPrice();
                String goodsLine = printUtil.liftCenterRight(goodsName, num, prices)
                        + "\n";
                // With 3 items, items 1 and 2 end in two newlines and item 3 ends in one. A blank
                // line therefore separates the rows, but not the last row from the total.
                if (i != (shopOrderEntity.getSon().size() - 1)) {// 如果是最后个不用换行
                    goodsLine = goodsLine + "\n";
                }
                byte[] goodsBytes = (goodsLine).getBytes("gbk");
                outputStream.write(goodsBytes);
            }
            outputStream.write(printUtil.with1());
            byte[] allPay = (printUtil.liftRight(shopOrderEntity.getAll_price()) + "\n")
                    .getBytes("gbk");
            outputStream.write(allPay);
            outputStream.write(printUtil.alignRight());
            String isPay = shopOrderEntity.getIs_pay();
            // This follows the same order rule as the pay type: "1" is tested first, so "10"
            // prints paid, while "0" or any other value prints unpaid.
            if (isPay.contains("1")) {
                byte[] title = ("顾客已付款" + "\n").getBytes("gbk");
                outputStream.write(title);
            } else if (isPay.contains("0")) {
                byte[] title = ("顾客未付款" + "\n").getBytes("gbk");
                outputStream.write(title);
            }else{
                byte[] title = ("顾客未付款" + "\n").getBytes("gbk");
                outputStream.write(title);
            }
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.with());
            outputStream.write(printUtil.fontSizeSetBig(2));
            //收货信息
            String custName = "姓名:" + shopOrderEntity.getConsignee() + "\n";
            byte[] consignee = (custName).getBytes("gbk");
            outputStream.write(consignee);
            // The account line is skipped when it is null. The other customer fields are printed
            // even when null, and then appear as the text "null".
            if(shopOrderEntity.getUserAccount() !=null){
                String customAccount = "订货账号:" + shopOrderEntity.getUserAccount() + "\n";
                byte[] account = customAccount.getBytes("gbk");
                outputStream.write(account);
            }

            String custAddr = "地址:" + shopOrderEntity.getAddress() + "\n";
            byte[] address = (custAddr).getBytes("gbk");
            outputStream.write(address);
            String custTel = "电话:" + shopOrderEntity.getMobile() + "\n";
            byte[] mobile = (custTel).getBytes("gbk");
            outputStream.write(mobile);
            String custRemark = "备注:" + shopOrderEntity.getRemark() + "\n";
            byte[] remark = (custRemark).getBytes("gbk");
            outputStream.write(remark);
            outputStream.write(printUtil.init_printer());
            outputStream.write(printUtil.with());
            //商家信息
            String stName = shopOrderEntity.getShop_name() + "\n";
            byte[] storeName = (stName).getBytes("gbk");
            outputStream.write(storeName);
            // The trailing newlines feed blank lines after the shop phone, which is the last text
            // of the receipt.
            byte[] shopTel = (shopOrderEntity.getShop_tel()+"\n\n\n\n\n").getBytes("gbk");
            outputStream.write(shopTel);
        } catch (IOException e) {
            ToastUtils.show(context,"打印错误");
            e.printStackTrace();
        }
    }
}
