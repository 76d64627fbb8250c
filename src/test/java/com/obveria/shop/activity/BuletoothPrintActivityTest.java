package com.obveria.shop.activity;

import static com.obveria.shop.activity.ShopMainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Printing: Robolectric's Bluetooth adapter, devices and socket are the printer. */
@RunWith(RobolectricTestRunner.class)
public class BuletoothPrintActivityTest {

	private BluetoothDevice printer;
	private BluetoothSocket socket;
	private BuletoothPrintActivity print;
	private ListView list;

	/** Opens the print settings from Mine; discovery finds a bonded printer and one not yet paired. */
	@Before
	public void printSettings() throws IOException {
		Backend.start();
		BuletoothPrintActivity.conn = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		printer = device("00:11:22:33:44:55", "58小票机", BluetoothDevice.BOND_BONDED);
		socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
		MineActivity mine = Screens.tab(Screens.shopMain(), R.id.mine_item, MineActivity.class);
		mine.findViewById(R.id.buletooth).performClick();
		print = Screens.next(mine, BuletoothPrintActivity.class);
		for (BluetoothDevice found : new BluetoothDevice[] { printer, device("66:77:88:99:AA:BB", "新打印机", BluetoothDevice.BOND_NONE) }) {
			print.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		}
		ShadowLooper.idleMainLooper();
		list = (ListView) print.findViewById(R.id.listView);
		shadowOf(list).populateItems();
	}

	private static BluetoothDevice device(String address, String name, int bondState) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(bondState);
		return device;
	}

	private String state(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.item_buletooth_text2)).getText().toString();
	}

	private void choose(int row) {
		list.performItemClick(list.getChildAt(row), row, 0);
	}

	@Test
	public void printerIsChosenAndTheOrderTicketPrinted() throws Exception {
		assertEquals("58小票机", ((TextView) list.getChildAt(0).findViewById(R.id.item_buletooth_text1)).getText().toString());
		assertEquals("已配对", state(0));
		choose(1);// Robolectric's createBond starts no bond
		assertEquals("未连接", state(1));
		PipedOutputStream written = new PipedOutputStream();
		PipedInputStream sink = new PipedInputStream(written, 1 << 16);
		((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(written);
		choose(0);
		assertEquals("已连接", state(0));
		assertEquals("蓝牙已连接", ((TextView) Screens.open(MineActivity.class).findViewById(R.id.mine_center_textblue)).getText().toString());

		ShopOrder orders = Screens.tab(Screens.shopMain(), R.id.home_item, ShopOrder.class);
		ListView orderList = orders.order_list_listview.getRefreshableView();
		settle(() -> orderList.getCount() == 10);
		orderList.performItemClick(null, 0, 0);
		Screens.next(orders, ShopOrderWebViewActivity.class).findViewById(R.id.top_right_button).performClick();
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		String ticket = new String(bytes, "GBK");
		assertTrue(ticket, ticket.startsWith("\u001b@\n\u001d!\u0011\u001ba\u0001示例商城\n[在线支付]\n"));
		assertTrue(ticket, ticket.contains("订单编号:DD20250001\n"));
		assertTrue(ticket, ticket.contains("商品名称          数量      金额\n"));
		// a name too wide for its column takes a line of its own; every row but the last is followed by a blank line
		assertTrue(ticket, ticket.contains("可口可乐-500ml-冰镇\n                  2         3.00\n\n"));
		assertTrue(ticket, ticket.contains("乐事薯片-原味-70g 1         7.50\n"));
		assertTrue(ticket, ticket.contains("合计                       13.50\n"));
		assertTrue(ticket, ticket.endsWith("好邻居便利店\n13800000001\n\n\n\n\n"));
	}

	@Test
	public void failedConnectionIsNotShownAsConnected() throws IOException {
		socket.close();// 打印机不在
		((ShadowBluetoothSocket) Shadow.extract(socket)).setConnectException(new IOException("printer off"));
		choose(0);
		assertEquals("已配对", state(0));
		assertNull(BuletoothPrintActivity.conn);
	}

	@Test
	public void closedScreenListensNoMore() {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(print);
		instrumentation.callActivityOnStop(print);
		instrumentation.callActivityOnDestroy(print);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
	}
}
