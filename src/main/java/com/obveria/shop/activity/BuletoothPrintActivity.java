/*
 * Manages Bluetooth printing setup: a toggle turns the adapter on or off, and discovery results
 * arrive through a broadcast receiver and fill a list of devices. Tapping a device either bonds it
 * or connects to it. The receiver is registered in onCreate after the views are set up and
 * unregistered in onDestroy. Turning Bluetooth on goes through the system enable request, whose
 * result either starts discovery or unchecks the toggle. A successful connection is kept in a
 * static field, so it remains after this activity finishes.
 */
package com.obveria.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.util.buletoothConn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BuletoothPrintActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	Context context;
	ImageView top_back;
	TextView top_title;
	private ProgressBar buletooth_progre;//加载进度
	private TextView buletooth_text2;//取消扫描
	private ToggleButton buletooth_toggle;
	ListView listView;
	/**
	 * Set only when buletoothConn.connect returns true; a failed attempt keeps whatever connection
	 * was stored before.
	 */
	public  static buletoothConn conn;//蓝牙连接
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Devices found in the current scan, in discovery order. It is cleared whenever a new scan is
	 * started from the text button or Bluetooth is switched off.
	 */
	List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
	BlueAdapter adapter;//适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buletooth);
		context = this;
		initView();
		initInfo();
		
	}

	private void initInfo() {//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);// 扫到设备
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);// 开始查找
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// 完成查找
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 状态改变
		context.registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {//注销广播
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initView() {
		// 标题
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("打印设置");
		//扫描进度
		buletooth_progre = (ProgressBar) findViewById(R.id.buletooth_progre);
		buletooth_text2 = (TextView) findViewById(R.id.buletooth_text2);
		buletooth_text2.setOnClickListener(this);
		//打开
		buletooth_toggle = (ToggleButton) findViewById(R.id.buletooth_toggle);
	
		// The toggle is checked before its listener is attached, so this does not fire the enable
		// request. Scanning starts directly because Bluetooth is already on.
		if (bluetoothAdapter.isEnabled()) {//判断蓝牙是否打开
			buletooth_toggle.setChecked(true);
			Discovering();//扫描
		} else {
			buletooth_progre.setVisibility(View.GONE);
			buletooth_text2.setVisibility(View.GONE);
		}
		buletooth_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Intent intent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// onActivityResult checks for request code 1 to start discovery once the user
					// accepts.
					startActivityForResult(intent, 1);
					
				} else {//当蓝牙关闭的时候
					if (bluetoothAdapter.isDiscovering()) {
						bluetoothAdapter.cancelDiscovery();
					}
					// Dropping the found devices and refreshing the adapter empties the list view
					// while Bluetooth is off.
					list.clear();
					bluetoothAdapter.disable();
					adapter.notifyDataSetChanged();
					buletooth_progre.setVisibility(View.GONE);
					buletooth_text2.setVisibility(View.GONE);
				}
			}
		});
		//列表
		listView = (ListView) findViewById(R.id.listView);
		adapter = new BlueAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void Discovering() {//扫描蓝牙
		bluetoothAdapter.startDiscovery();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.buletooth_text2:
			// The same text acts as cancel while scanning and as rescan otherwise, and its label
			// is switched to match.
			if(bluetoothAdapter.isDiscovering()){
				bluetoothAdapter.cancelDiscovery();//取消扫描
				buletooth_progre.setVisibility(View.GONE);
				buletooth_text2.setText("再次扫描");
			}else {
				bluetoothAdapter.startDiscovery();
				list.clear();
				adapter.notifyDataSetChanged();
				buletooth_progre.setVisibility(View.VISIBLE);
				buletooth_text2.setText("取消扫描");
			}
			break;
		}

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		ProgressDialog progressDialog = null;

		@Override
		public void onReceive(Context context1, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				buletooth_progre.setVisibility(View.VISIBLE);
				buletooth_text2.setVisibility(View.VISIBLE);
				buletooth_text2.setText("取消扫描");
			}			
			// list.contains relies on BluetoothDevice equality, which compares hardware addresses,
			// so repeat broadcasts for one device add only one row.
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);// 从意图拿蓝牙对象
				if(!list.contains(device)){
					list.add(device);
					adapter.notifyDataSetChanged();
				}
			}
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				buletooth_progre.setVisibility(View.GONE);
				buletooth_text2.setText("再次扫描");
			}
		}
	};//扫描蓝牙广播

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 当蓝牙开启失败的时候
		// Any other outcome, including the user declining, unchecks the toggle. That runs the
		// listener's off branch, which cancels discovery, clears the list and disables the
		// adapter.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Discovering();
		} else {
			Toast.makeText(context, "蓝牙打开失败", Toast.LENGTH_SHORT).show();
			buletooth_toggle.setChecked(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击配对或连接
		// Discovery is stopped before bonding or connecting, and the label is set as if the scan
		// had finished.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
			buletooth_progre.setVisibility(View.GONE);
			buletooth_text2.setText("再次扫描");
		}
		BluetoothDevice item = list.get(position);
		ifbond(item, view);
	}
	
	/**
	 * view is the tapped row, so its status text is what the connection or pairing code updates.
	 */
	public  void ifbond(BluetoothDevice item, View view) {
		final TextView tv = (TextView) view.findViewById(R.id.item_buletooth_text2);
		if (item.getBondState() == BluetoothDevice.BOND_BONDED) {//连接
			buletoothConn c = new buletoothConn(context);
			if (c.connect(item, tv)) {//连接成功才算已连接
				conn = c;
			}
		} else {//配对
			final ProgressDialog p = ProgressDialog.show(context, "", "蓝牙配对中...", true);//弹出进度条
			try {
				// createBond is called through reflection and its result is not used. The bond
				// state is read right after the call, and the row shows 已配对 only if it is already
				// BOND_BONDED at that moment.
				Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
				createBondMethod.invoke(item);
			} catch (Exception e) {
				// On a reflection or invocation error the row is marked 未连接.
				tv.setText("未连接");
				p.dismiss();
				e.printStackTrace();
			}
			if (item.getBondState() == BluetoothDevice.BOND_BONDED) {//配对完成才算已配对
				tv.setText("已配对");
			}
			p.dismiss();//取消进度条
		}
	}
	
	class BlueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BluetoothDevice item = list.get(position);
			// A new row is inflated on every call without reusing convertView. Unbonded devices
			// therefore keep the layout's default status text, since only bonded ones get a status
			// here.
			View ll = View.inflate(context, R.layout.item_buletooth, null);
			TextView item_buletooth_text1 = (TextView) ll.findViewById(R.id.item_buletooth_text1);//名称
			TextView item_buletooth_text2 = (TextView) ll.findViewById(R.id.item_buletooth_text2);//状态
			item_buletooth_text1.setText(item.getName());
			if (item.getBondState() == BluetoothDevice.BOND_BONDED) {
				item_buletooth_text2.setText("已配对");
			}
			return ll;
		}
	}
}
