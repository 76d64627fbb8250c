/*
 * Reads barcodes from the camera preview and opens a product search for the first one found.
 * openCamera starts the preview and asks for one frame; onPreviewFrame decodes it on a background
 * thread and posts the result back to the main thread, which opens the search or asks for the next
 * frame. onResume creates the decode thread and reopens the camera if the surface still exists,
 * and onPause releases the camera before quitting the thread.
 */
package com.obveria.shop.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;

/**
 * 扫一扫
 * 相机预览帧交给 zxing 解码，扫到条码后打开扫码搜索结果(CodeSearchListActivity)，shop_id 原样带过去
 */
public class CaptureActivity extends CommonActivity<O2oApplication> implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private ImageView top_back;
	private TextView top_title;
	private SurfaceView preview_view;
	private Camera camera;
	/**
	 * Lets onResume open the camera only when the surface already exists; otherwise surfaceCreated
	 * opens it.
	 */
	private boolean hasSurface;
	private MultiFormatReader multiFormatReader;
	private HandlerThread decodeThread;// 解码线程
	private Handler decodeHandler;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initView();
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(null);// 所有码制
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("扫一扫");
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on each resume because onPause quits the previous thread.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		if (hasSurface) {
			openCamera(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		decodeThread.quit();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * 打开相机并开始预览，取一帧去解码
	 */
	private void openCamera(SurfaceHolder holder) {
		// Returns early when already open, so the calls from onResume and surfaceCreated cannot
		// open it twice.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {// 没有相机或没有权限
			e.printStackTrace();
			// Releases a camera that opened but failed to attach to the surface, then leaves the
			// screen.
			closeCamera();
			ToastUtils.show(this, "无法打开相机");
			finish();
			return;
		}
		if (isPortrait()) {
			camera.setDisplayOrientation(90);
		}
		camera.startPreview();
		// A one-shot callback delivers one frame, and another is requested only after a failed
		// decode, so one frame is decoded at a time.
		camera.setOneShotPreviewCallback(this);
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		final Camera.Size size = camera.getParameters().getPreviewSize();
		final boolean portrait = isPortrait();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, size.width, size.height, portrait);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// closeCamera nulls the camera on pause, so a late result neither
						// navigates nor re-arms the callback.
						if (CaptureActivity.this.camera == null) {// 已离开界面
							return;
						}
						if (result != null) {
							handleDecode(result.getText());
						} else {// 没扫到，取下一帧
							CaptureActivity.this.camera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		});
	}

	/**
	 * 解码一帧(NV21，只用前面的亮度数据)，竖屏时先转 90 度，条形码才是横的
	 */
	private Result decode(byte[] data, int width, int height, boolean portrait) {
		if (portrait) {
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Clockwise turn: pixel (x, y) goes to row x, column height-1-y. In a 4x2
					// frame (0,0) lands at 0*2+2-1-0 = 1 and (0,1) at 0, so the old left column
					// becomes the new top row.
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			data = rotated;
			int temp = width;
			width = height;
			height = temp;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after success and failure alike, clearing reader state before the next frame.
			multiFormatReader.reset();
		}
	}

	/**
	 * 扫到条码：按条码搜索商品
	 */
	private void handleDecode(String number) {
		Intent intent = new Intent(this, CodeSearchListActivity.class);
		intent.putExtra("number", number);
		// shop_id is forwarded unchanged from this screen's intent; finishing keeps the scanner
		// off the back stack.
		intent.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
		startActivity(intent);
		finish();
	}
}
