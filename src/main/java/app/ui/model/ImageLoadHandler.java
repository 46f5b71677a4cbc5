/*
 * Handler that puts decoded bitmaps into PlaceDetailActivity's static image views on the handler's
 * thread. A message with what 1 carries a BitmapHolder for the thumbnail. A message with what 2
 * carries one for the detail image found under arg1 in imageViews. Other codes are ignored.
 */
package app.ui.model;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 画像読み込み時のハンドラ
 *
 */
public final class ImageLoadHandler extends Handler {
	//サムネイルの取得
	private static final int THUMBNAIL = 1;
	//詳細画像の取得
	private static final int IMAGE = 2;

	// 取得したものを反映
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case THUMBNAIL:
				//取得したbitmap情報をサムネイルにセット
				BitmapHolder thumbnailHolder = (BitmapHolder) msg.obj;
				if (PlaceDetailActivity.thumbnailView != null) {
					PlaceDetailActivity.thumbnailView.setImageBitmap(thumbnailHolder.getBitmap());
				}
				break;
			case IMAGE:
				//取得したbitmap情報を該当する詳細画像にセット
				BitmapHolder imageHolder = (BitmapHolder) msg.obj;
				// The collection and the view found under arg1 are each checked for null, so a
				// message that arrives after they are gone changes nothing.
				if (PlaceDetailActivity.imageViews != null) {
					ImageView imageView = PlaceDetailActivity.imageViews
							.get(msg.arg1);
					if (imageView != null) {
						imageView.setImageBitmap(imageHolder.getBitmap());
					}
				}
				break;
			default:
				break;
		}
	}

}
