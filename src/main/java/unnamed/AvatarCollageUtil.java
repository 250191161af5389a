/*
 * Draws a 300x300 collage of the caller's own avatar and the avatars of the listed room members,
 * uploads it as one image and returns the URL from the upload result. The number of members picks
 * a fixed tile layout: larger tiles for one to four members and a smaller three-column grid for
 * more. createAvatar is a plain alias for createCollageAvatar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixraro.entity.UploadBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarCollageUtil {


	public static String createCollageAvatar(Context mContext,
			List<RoomMember> avatarList, String uhead) {
		// The list size alone selects the layout. An empty list falls into the default branch,
		// which draws only the caller's own avatar.
		int size = avatarList.size();
		Bitmap collageBitmap = Bitmap.createBitmap(300, 300,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(collageBitmap);

		// The background is filled before any tile is drawn, so the margins between tiles show
		// this color.
		canvas.drawColor(mContext.getResources().getColor(R.color.title_bg));
		try {
			// The caller's own avatar is loaded once, before the switch. Cases 1 to 3 and the
			// default draw it first. Case 4 overwrites the variable without drawing it.
			Bitmap avatarBitmap = BitmapUtil.loadAvatarBitmap(mContext, uhead,
					true, ZZBUtil.From.AVATER);

			switch (size) {
			// One member: two 135px tiles side by side at x=10 and x=160. A top of y=82 leaves
			// roughly equal space above and below (82 + 135 = 217, and 83px remain).
			case 1:
				avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
				canvas.drawBitmap(avatarBitmap, 10, 82, null);

				avatarBitmap = BitmapUtil.loadAvatarBitmap(mContext, avatarList
						.get(0).getAvatarUrl(), true, ZZBUtil.From.AVATER);
				avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
				canvas.drawBitmap(avatarBitmap, 160, 82, null);
				break;
			// Two members: the own tile sits on the left at y=53, midway between the right-hand
			// tiles at y=10 and y=160.
			case 2:
				avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
				canvas.drawBitmap(avatarBitmap, 10, 53, null);

				for (int i = 0; i < size; i++) {
					avatarBitmap = BitmapUtil.loadAvatarBitmap(mContext,
							avatarList.get(i).getAvatarUrl(), true,
							ZZBUtil.From.AVATER);

					if (i == 0) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 160, 10, null);
					} else {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 160, 160, null);
					}
				}
				break;
			// Three members: a 2x2 grid of 135px tiles with rows at y=33 and y=160. The own avatar
			// takes the top-left cell.
			case 3:
				avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
				canvas.drawBitmap(avatarBitmap, 10, 33, null);

				for (int i = 0; i < size; i++) {
					avatarBitmap = BitmapUtil.loadAvatarBitmap(mContext,
							avatarList.get(i).getAvatarUrl(), true,
							ZZBUtil.From.AVATER);

					if (i == 0) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 160, 33, null);
					} else if (i == 1) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 10, 160, null);
					} else {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 160, 160, null);
					}
				}
				break;
			// Four members fill the whole 2x2 grid, so the own avatar does not appear.
			case 4:
				for (int i = 0; i < size; i++) {
					avatarBitmap = BitmapUtil.loadAvatarBitmap(mContext,
							avatarList.get(i).getAvatarUrl(), true,
							ZZBUtil.From.AVATER);

					if (i == 0) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 10, 33, null);
					} else if (i == 1) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 160, 33, null);
					} else if (i == 2) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 10, 160, null);
					} else {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 135);
						canvas.drawBitmap(avatarBitmap, 160, 160, null);
					}
				}
				break;
			// Five or more members, or none: 87px tiles in columns at x=10, 107 and 204 (each 87px
			// wide plus a 10px gap) and rows at y=53 and y=160. The own avatar takes the first
			// cell, so only members at indices 0 to 4 have a cell.
			default:
				avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 87);
				canvas.drawBitmap(avatarBitmap, 10, 53, null);

				for (int i = 0; i < 7 && i < size; i++) {
					avatarBitmap = BitmapUtil.loadAvatarBitmap(mContext,
							avatarList.get(i).getAvatarUrl(), true,
							ZZBUtil.From.AVATER);

					if (i == 0) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 87);
						canvas.drawBitmap(avatarBitmap, 107, 53, null);
					} else if (i == 1) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 87);
						canvas.drawBitmap(avatarBitmap, 204, 53, null);
					} else if (i == 2) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 87);
						canvas.drawBitmap(avatarBitmap, 10, 160, null);
					} else if (i == 3) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 87);
						canvas.drawBitmap(avatarBitmap, 107, 160, null);
					} else if (i == 4) {
						avatarBitmap = BitmapUtil.scaleBitmap(avatarBitmap, 87);
						canvas.drawBitmap(avatarBitmap, 204, 160, null);
					}
				}
				break;
			}

			// The finished collage is sent as a one-element list with upload type 7.
			final ArrayList<byte[]> img = new ArrayList<byte[]>();
			img.add(BitmapUtil.bitmapToBytes(collageBitmap));
			final UploadBean uploadBean = new UploadBean();
			CyjApi.uploadPics(img, 7).onResult(
					resultval -> uploadBean.setResultUrl(resultval));

			// Returns whatever URL the bean holds once uploadPics(...).onResult has returned.
			return uploadBean.getResultUrl();
		} catch (Exception e) {
			// Any failure while loading, scaling or uploading ends in a null return.
			e.printStackTrace();
		}
		return null;
	}


	/** Same as createCollageAvatar. */
	public static String createAvatar(Context context, List<RoomMember> members, String ownHead) {
		// Delegates unchanged, so both names behave the same.
		return createCollageAvatar(context, members, ownHead);
	}
}
