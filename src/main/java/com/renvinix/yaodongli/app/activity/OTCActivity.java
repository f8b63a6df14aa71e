/*
 * Lets the user attach photos to an OTC medicine list and packages them for upload. onCreate shows
 * either the special medicines from the "specialMedicine" extra or the order items from
 * "orderItem", then sets up a photo grid that starts with a single add-photo tile.
 * onActivityResult takes a camera bitmap (request 1) or a gallery image (request 2), scales it to
 * a 73dp square, inserts it before the add tile and records it in selectedImageItems. encodeImages
 * turns those photos into a JSON array, and onJsonResult handles the upload reply; click handling
 * lives in separate listener classes that receive this activity.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.AddPhotoAdapter;
import com.renvinix.yaodongli.app.adapter.OtcCartAdapter;
import com.renvinix.yaodongli.app.callback.ButtonCallback;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.customView.ChoicePopupWindow;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.ImageViewItem;
import com.renvinix.yaodongli.framework.entity.OrderItemAdapter;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTC登记
 */
public class OTCActivity extends Activity implements JsonResultCallback, ButtonCallback {

	/**
	 * Upload button, made visible again by onJsonResult when any upload reply arrives;
	 * noPhotoButton is hidden at that same point.
	 */
	Button uploadPhotoButton;
	Button noPhotoButton;
	ChoicePopupWindow photoPickerDialog;
	/**
	 * Only the photos the user added, in arrival order; encodeImages reads this list rather than
	 * gridItems, so the add-photo placeholder is never encoded.
	 */
	ArrayList selectedImageItems;
	ArrayList specialMedicines;
	OtcCartAdapter specialMedicineAdapter;
	/**
	 * Read from the "isShowView" extra; true selects the special-medicine list and makes
	 * handleBack return that list as the result.
	 */
	boolean showSpecialMedicine;
	View.OnClickListener gridClickListener = new OtcPhotoSourceClickListener(this);
	private Bitmap addPhotoBitmap;
	private GridView imageGrid;
	private AddPhotoAdapter imageGridAdapter;
	/**
	 * Backing list of the photo grid; after each added photo it ends with addPhotoItem, so the add
	 * tile stays last.
	 */
	ArrayList gridItems;
	private ImageViewItem addPhotoItem;
	/**
	 * Order id from the "id" extra; stays 0 when the extra is absent or when special medicines are
	 * shown.
	 */
	int orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otc);
		// Registers with the application-wide activity list; onDestroy removes it again.
		YDLApplication.getInstance().addActivity(this);

		initViews();
		bindListeners();

	}

	private void initViews() {

		// 初始化ActionBar
		YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
		actionbar.setTitle(R.string.upload_image);

		// 隐藏导航按钮
		actionbar.hideAction();
		// 显示返回按钮
		actionbar.showBackButton(new OtcActionClickListener(this));

		IncludeListView lv_otc_medicine = (IncludeListView) findViewById(R.id.ilv_otc_medicine);

		uploadPhotoButton = (Button) findViewById(R.id.btn_uploading_photo);
		noPhotoButton = (Button) findViewById(R.id.btn_no_photo);

		selectedImageItems = new ArrayList();
		showSpecialMedicine = getIntent().getBooleanExtra("isShowView", false);
		if (showSpecialMedicine) {
			// The same list object goes to the adapter and is later returned by setResultWithCart
			// under "cartItem".
			specialMedicines = getIntent().getParcelableArrayListExtra("specialMedicine");
			// 设置并显示特殊药品清单
			specialMedicineAdapter = new OtcCartAdapter(specialMedicines, this);

			specialMedicineAdapter.setItems(specialMedicines);
			lv_otc_medicine.setAdapter(specialMedicineAdapter);
			specialMedicineAdapter.notifyDataSetChanged();
		} else {
			// 显示订单中的药品
			final ArrayList orderItem = getIntent().getParcelableArrayListExtra("orderItem");
			orderId = getIntent().getIntExtra("id", 0);

			// With no order items the medicine list gets no adapter and stays empty.
			if (orderItem != null && orderItem.size() > 0) {
				OrderItemAdapter adapter = new OrderItemAdapter();
				lv_otc_medicine.setAdapter(adapter);
				adapter.setItems(orderItem);
				adapter.notifyDataSetChanged();

			}
		}

		// This decoded bitmap also marks the placeholder: onActivityResult finds the add tile by
		// comparing each grid item's bitmap with it.
		addPhotoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_photo);
		imageGrid = (GridView) findViewById(R.id.gv_otc_image);

		gridItems = new ArrayList();
		addPhotoItem = new ImageViewItem();
		addPhotoItem.setBitmap(addPhotoBitmap);
		gridItems.add(addPhotoItem);

		imageGridAdapter = new AddPhotoAdapter(addPhotoBitmap, gridItems);
		imageGrid.setAdapter(imageGridAdapter);
		imageGridAdapter.setItems(gridItems);
		imageGridAdapter.notifyDataSetChanged();

	}

	private void bindListeners() {

		imageGrid.setOnItemClickListener(new OtcItemClickListener(this));
		uploadPhotoButton.setOnClickListener(new OtcSubmitClickListener(this));

	}

	/**
	 * Called from onKeyDown on the back key; a result is set only in special-medicine mode before
	 * finishing.
	 */
	final void handleBack() {
		if (showSpecialMedicine) {
			setResultWithCart();
		}
		this.finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
					final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with RESULT_OK (-1) carries a Bitmap in the "data" extra.
		if (requestCode == 1 && resultCode == -1) {
			if (data != null) {
				if (data.getExtras() != null) {
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");

					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					float density = getResources().getDisplayMetrics().density;
					// Target edge is 73dp in pixels, rounded by the +0.5; at density 2.0 that is
					// 146.5, so a 600x400 frame is scaled by 146.5/600 and 146.5/400, giving a
					// square thumbnail whatever the aspect ratio.
					float newWidth = 73 * density + 0.5F;
					float newHeight = 73 * density + 0.5F;

					Matrix matrix = new Matrix();
					matrix.postScale(newWidth / w, newHeight / h);

					bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

					// Takes the placeholder tile out so the new photo can be appended and the
					// placeholder re-added after it, keeping the add tile last.
					for (int i = 0; i < gridItems.size(); i++) {
						ImageViewItem image = (ImageViewItem) gridItems.get(i);
						if (image.getBitmap().equals(addPhotoBitmap)) {
							gridItems.remove(i);
						}
					}
					ImageViewItem imageviewItem = new ImageViewItem();

					imageviewItem.setBitmap(bitmap);
					gridItems.add(imageviewItem);
					gridItems.add(addPhotoItem);

					// The adapter is set again with the same list before notifying, so the grid
					// redraws with the new tiles.
					imageGrid.setAdapter(imageGridAdapter);
					imageGridAdapter.setItems(gridItems);
					imageGridAdapter.notifyDataSetChanged();

					// Only the real photo item is recorded for upload, never the placeholder.
					selectedImageItems.add(imageviewItem);

				}
			}

		}
		// Request 2 with RESULT_OK returns a content Uri; its file path is read from the
		// MediaStore DATA column.
		if (requestCode == 2 && resultCode == -1) {

			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Queried with a null projection (all columns); a missing DATA column gives index
				// -1, leaving picturePath null so the method ends without adding a photo.
				Cursor cursor = getContentResolver().query(selectedImage,
								null, null, null, null);
				if (cursor == null) {
					return;
				}
				String picturePath = null;
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
				if (picturePath == null) {
					return;
				}
				// Decodes at a reduced size that still covers the 73dp thumbnail.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, options);
				// Largest power-of-two sample size that keeps both edges at or above the target:
				// at density 2.0 the target is 146, and a 4000x3000 image steps to 2, 4, 8, 16 and
				// stops because 4000/32 = 125 and 3000/32 = 93 are below 146, decoding at about
				// 250x187.
				int target = (int) (73 * getResources().getDisplayMetrics().density + 0.5F);
				int sampleSize = 1;
				while (options.outWidth / (sampleSize * 2) >= target
								&& options.outHeight / (sampleSize * 2) >= target) {
					sampleSize *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
				// A file that fails to decode adds nothing to the grid.
				if (bitmap == null) {
					return;
				}

				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				// 缩放成统一宽高，73dp
				float density = getResources().getDisplayMetrics().density;
				float newWidth = 73 * density + 0.5F;
				float newHeight = 73 * density + 0.5F;

				// The subsampled bitmap is then stretched to the exact thumbnail size, as on the
				// camera path.
				float scaleWidth = ((float) newWidth) / w;
				float scaleHeight = ((float) newHeight) / h;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
				for (int i = 0; i < gridItems.size(); i++) {
					ImageViewItem image = (ImageViewItem) gridItems.get(i);
					if (image.getBitmap().equals(addPhotoBitmap)) {
						gridItems.remove(i);
					}
				}

				ImageViewItem imageviewItem = new ImageViewItem();
				imageviewItem.setBitmap(bitmap);
				gridItems.add(imageviewItem);
				gridItems.add(addPhotoItem);
				imageGrid.setAdapter(imageGridAdapter);
				imageGridAdapter.setItems(gridItems);
				imageGridAdapter.notifyDataSetChanged();

				selectedImageItems.add(imageviewItem);

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}
		// The key event still goes on to the superclass after handleBack has called finish.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onButtonResult(final Button button, final int btnId) {
		// Binds a CartItemRemoveClickListener that carries btnId and this activity to the given
		// button.
		button.setOnClickListener(new CartItemRemoveClickListener(this, btnId));

	}

	/**
	 * Writes specialMedicines back into the launching intent under "cartItem" and returns that
	 * intent with RESULT_OK (-1).
	 */
	final void setResultWithCart() {
		Bundle savedInstancesBundle = new Bundle();
		savedInstancesBundle.putParcelableArrayList("cartItem", specialMedicines);
		getIntent().putExtras(savedInstancesBundle);
		setResult(-1, getIntent());
	}

	@Override
	public void onJsonResult(final JSONObject object, final int orderId) {
		// Both buttons are reset first, whether or not the reply is null.
		noPhotoButton.setVisibility(View.GONE);
		uploadPhotoButton.setVisibility(View.VISIBLE);
		// A null reply keeps the page open for another try; any non-null reply finishes it, and
		// the server message is toasted only when status is "ok".
		if (object == null) {
			Toast.makeText(this, R.string.please_upload_again, Toast.LENGTH_SHORT)
							.show();
		} else {

			String status = JsonUtil.getString(object, "status", (String) null);
			if ("ok".equals(status)) {
				String message = JsonUtil.getString(object, "message", (String) null);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			this.finish();
		}

	}

	/**
	 * Builds [{"image": base64}, ...] from selectedImageItems in insertion order; each bitmap is
	 * PNG-compressed and Base64-encoded with DEFAULT flags, which insert line breaks. An empty
	 * selection yields an empty array.
	 */
	final JSONArray encodeImages() {
		JSONArray jsonArray = new JSONArray();

		for (int i = 0, len = selectedImageItems.size(); i < len; ++i) {
			JSONObject imageObj = new JSONObject();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap bitmap = ((ImageViewItem) selectedImageItems.get(i)).getBitmap();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			String encodedImage = Base64.encodeToString(b, android.util.Base64.DEFAULT);
			try {
				imageObj.put("image", encodedImage);
				jsonArray.put(i, imageObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return jsonArray;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking through MobclickAgent and StatService; the page name must match the one
		// passed to onPageEnd in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("OTCActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("OTCActivity");
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
