/*
 * Screen that shows either a list of special medicines or the items of one order, both taken from
 * the launching Intent, above a grid for adding photos. onCreate builds the views before attaching
 * listeners, since the listeners use those views. photoItems backs the grid and keeps the
 * add-photo tile last, while selectedPhotos holds only the pictures the user added.
 * UploadPhotosTask encodes selectedPhotos and sends them with orderId. In isShowView mode, going
 * back returns the special-medicine list as the activity result.
 */
package com.renvinix.yaodongli.app.otc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.mine.MineInfo;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.json.JsonUtils;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaodongli.framework.ebussiness.PhotoUploadService;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTCActivity extends Activity implements ItemButtonBinder {
	
	private YDLActionbar actionBar;
	SpecialMedicineAdapter specialAdapter;
	ArrayList specialMedicines;
	/**
	 * Set only when isShowView is false; specialMedicines is set only when it is true.
	 */
	ArrayList orderItems;
	
	/**
	 * Decoded once; the same object is the add-photo tile's image and is matched with equals to
	 * find that tile in photoItems.
	 */
	Bitmap addPhotoBitmap;
	ArrayList photoItems;
	/**
	 * Photos the user added, in the order added; this is exactly what UploadPhotosTask sends.
	 */
	ArrayList selectedPhotos;
	ImageViewItem addPhotoItem;
	
	private CartService2 service;
	
	PhotoGridAdapter photoAdapter;
	ImageView addPhotoView;
	GridView gridView;
	Button uploadButton;
	Button uploadNotButton;
	
	IncludeListView listView;
	boolean isShowView;
	/**
	 * Read from the "id" extra only in order mode; otherwise it stays 0 and is still sent with the
	 * upload.
	 */
	int orderId;
	MineInfo mineInfo;
	
	View.OnClickListener clickListener = new OtcClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otc);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		initListeners();
	}
	
	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("拍照上传");
		actionBar.showBackButton();
		actionBar.setBackListener(new OtcBackListener(this));
		listView = (IncludeListView) findViewById(R.id.lv_otc);
		addPhotoView = (ImageView) this.findViewById(R.id.iv_add_photo);
		uploadButton = (Button) this.findViewById(R.id.bt_uploading_photo);
		uploadNotButton = (Button) this.findViewById(R.id.bt_uploading_photo_not);
		service = (CartService2) ServiceFactory.getInstance().getService(CartService2.class);
		
		selectedPhotos = new ArrayList();
		
		// false, which is also the default when the extra is missing, selects order mode.
		isShowView = getIntent().getBooleanExtra("isShowView", false);
		if(isShowView){
			specialMedicines = getIntent().getParcelableArrayListExtra("specialMedicine");
			specialAdapter = new SpecialMedicineAdapter(specialMedicines,this);
			specialAdapter.setItems(specialMedicines);
			listView.setAdapter(specialAdapter);
			specialAdapter.notifyDataSetChanged();
		}else{
			orderItems = getIntent().getParcelableArrayListExtra("orderItem");
			orderId = getIntent().getIntExtra("id",0);
			OrderItemAdapter otcAdapter = new OrderItemAdapter();
			otcAdapter.setItems(orderItems);
			listView.setAdapter(otcAdapter);
			otcAdapter.notifyDataSetChanged();
		}
		// Every add-photo tile check compares against this bitmap, so it must be the same instance
		// that is placed in addPhotoItem below.
		addPhotoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_photo);
		gridView = (GridView) findViewById(R.id.gridView);
		photoItems = new ArrayList();
		addPhotoItem = new ImageViewItem();
		addPhotoItem.setImage(addPhotoBitmap);
		photoItems.add(addPhotoItem);
		photoAdapter = new PhotoGridAdapter(addPhotoBitmap, photoItems);
		gridView.setAdapter(photoAdapter); // 绑定Adapter
		photoAdapter.setItems(photoItems);
		photoAdapter.notifyDataSetChanged();
	}
	
	private void initListeners() {
		// Runs after initViews, because gridView and uploadButton are null before it.
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
	}
	
	class UploadPhotosTask extends AsyncTask<String, Void, JSONObject> {
		protected JSONObject doInBackground(String... param) {
			return uploadPhotos(param);
		}

		protected void onPostExecute(JSONObject result) {
			handleResult( result );
		}
		
		protected JSONObject uploadPhotos(String... param) {
			PhotoUploadService service = (PhotoUploadService) ServiceFactory.getInstance().getService(PhotoUploadService.class);
			JSONArray imageArray = new JSONArray();
			for(int i = 0; i < selectedPhotos.size(); i++){
				JSONObject imageObject = new JSONObject();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				((ImageViewItem) selectedPhotos.get(i)).getImage().compress(Bitmap.CompressFormat.PNG, 100, bos);
				// Base64.DEFAULT wraps lines, so the string contains newlines.
				String imageData = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
				try {
					imageObject.put("image", imageData);
					// Index i keeps the array in selectedPhotos order; a JSONException is only
					// logged, and the loop goes on.
					imageArray.put(i,imageObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// handleResult treats a null return as a network failure.
			return service.uploadImages(orderId, imageArray);
		}
		
		/**
		 * Called on the UI thread from onPostExecute; it brings uploadButton back into view and
		 * hides uploadNotButton whatever the outcome.
		 */
		protected void handleResult(JSONObject data) {
			super.onPostExecute(data);
			uploadNotButton.setVisibility(View.GONE);
			uploadButton.setVisibility(View.VISIBLE);
			// null means no response: a retry toast is shown and the screen stays open.
			if (data == null) {
				Toast.makeText(OTCActivity.this, "网络较差，请稍后重新上传"
						, Toast.LENGTH_SHORT).show();
			} else {
				String status = JsonUtils.getString(data, "status", (String) null);
				// The server message is shown only for status "ok", but any non-null response
				// closes the screen.
				if ("ok".equals(status)) {
					String uploadResult = JsonUtils.getString(data, "message",(String) null);
					Toast.makeText(OTCActivity.this, uploadResult, Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}
	}
	
	/**
	 * Sets the result only in isShowView mode; in order mode the activity finishes without calling
	 * setResult.
	 */
	final void goBack() {
		if(isShowView){
			setResultData();
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是调用相机拍照时
		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				&& null != data && data.getExtras() != null) {
			Bitmap bitmap = data
					.getParcelableExtra("data");
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 设置想要的大小
			float density = getResources().getDisplayMetrics().density;
			// The target edge is 73 dp in pixels plus 0.5; at density 2.0 that gives 146.5.
			float newWidth = 0.5f + 73f * density;
			float newHeight = 0.5f + 73f * density;
			// 计算缩放比例
			float scaleWidth = newWidth / width;
			float scaleHeight = newHeight / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);
			// Takes the add-photo tile out, then appends the new photo and the tile again so the
			// tile stays last: [A, tile] becomes [A, B, tile].
			for (int i = 0; i < photoItems.size(); i++) {
				if (((ImageViewItem) photoItems.get(i)).getImage().equals(
						addPhotoBitmap)) {
					photoItems.remove(i);
				}
			}
			ImageViewItem item = new ImageViewItem();
			item.setImage(newBitmap);
			photoItems.add(item);
			photoItems.add(addPhotoItem);
			gridView.setAdapter(photoAdapter); // 绑定Adapter
			photoAdapter.setItems(photoItems);
			photoAdapter.notifyDataSetChanged();
			// The same item object now sits in both photoItems and selectedPhotos.
			selectedPhotos.add(item);
		}
		// 如果是直接从相册获取
		if (requestCode == 2 && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// 查询所选图片在媒体库中的记录
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			cursor.moveToFirst();
			// 最后根据索引值获取图片路径
			String path = cursor.getString(cursor
					.getColumnIndex(proj[0]));
			cursor.close();
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// 获得图片的宽高
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 设置想要的大小
			float density = getResources().getDisplayMetrics().density;
			float newWidth = 0.5f + 73f * density;
			float newHeight = 0.5f + 73f * density;
			// 计算缩放比例
			float scaleWidth = newWidth / width;
			float scaleHeight = newHeight / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);
			// Same tile handling as in the camera case.
			for (int i = 0; i < photoItems.size(); i++) {
				if (((ImageViewItem) photoItems.get(i)).getImage().equals(
						addPhotoBitmap)) {
					photoItems.remove(i);
				}
			}
			ImageViewItem item = new ImageViewItem();
			item.setImage(newBitmap);
			photoItems.add(item);
			photoItems.add(addPhotoItem);
			gridView.setAdapter(photoAdapter); // 绑定Adapter
			photoAdapter.setItems(photoItems);
			photoAdapter.notifyDataSetChanged();
			selectedPhotos.add(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the result and finishes, and then the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void bindButton(Button btn, int id) {
		btn.setOnClickListener(new ItemButtonClickListener(this,id));
	}

	final void setResultData() {
		Bundle extras = new Bundle();
		extras.putParcelableArrayList("cartItem", specialMedicines);
		// Reuses the launching Intent as the result Intent, so its original extras are returned
		// too.
		getIntent().putExtras(extras);
		setResult(Activity.RESULT_OK, getIntent());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause calls so each visit is recorded as one page view.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("OTCActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("OTCActivity");
	}
}
