/*
 * Turns each skin entry into a grid cell and handles taps in onSkinClicked, which either switches
 * skin straight away or downloads the picture on ThreadPoolHelper's pool. The adapter reports to
 * the activity only through activity.handler messages and never calls notifyDataSetChanged itself,
 * so any redraw after currentId changes has to come from the activity.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_Skin;
import com.ixraro.zzb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The skin grid of CYSecurity_Skin. Each entry is "id#name#iconUrl#imageUrl#label" (the default
 * list is just "0"). Tapping a skin whose picture is cached (or the default) makes it current and
 * posts 37 with its id; otherwise the picture is downloaded into CYSecurity_Skin.getSkinDir and 41
 * reports "true" / "false".
 */
public class SkinAdapter extends BaseAdapter {

    public final BaseActivity activity;
    public final String[] skins;
    public int currentId;

    public SkinAdapter(BaseActivity activity, String[] skins, int currentId) {
        this.activity = activity;
        // A null array becomes empty, so getCount is 0 and no entry is read.
        this.skins = skins == null ? new String[0] : skins;
        this.currentId = currentId;
    }

    @Override
    public int getCount() {
        return skins.length;
    }

    @Override
    public Object getItem(int position) {
        return skins[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Examples: "3#Blue#..." gives 3 and "0" gives 0; a non-numeric id or a null entry also falls
     * back to 0.
     */
    public static int skinId(String entry) {
        try {
            return Integer.parseInt(entry.split("#")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The cached picture of a skin entry, or null for the default skin. */
    public File skinFile(String entry) {
        String[] item = entry.split("#");
        if (item.length < 4) {
            return null;
        }
        String url = item[3];
        // The file is named after the last path part of the image url, appended to getSkinDir's
        // text as is: a url ending in /img/sk1.jpg maps to that directory text followed by
        // sk1.jpg.
        return new File(CYSecurity_Skin.getSkinDir(activity) + url.substring(url.lastIndexOf("/") + 1));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String entry = skins[position];
        String[] item = entry.split("#");
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DimenUtil.dp2px(activity, 6f);
        cell.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(activity);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(activity, 120f)));
        if (item.length > 2) {
            ImageLoader2.displayImage(activity, item[2], R.drawable.default_bg, icon);
        } else {
            icon.setImageResource(R.drawable.default_bg);
        }
        TextView name = new TextView(activity);
        name.setGravity(Gravity.CENTER);
        String label = item.length > 1 ? item[1] : "默认";
        // The entry whose id equals currentId is labelled 使用中 in red.
        boolean current = skinId(entry) == currentId;
        name.setText(current ? label + "(使用中)" : label);
        name.setTextColor(current ? Color.RED : Color.DKGRAY);
        cell.addView(name);
        cell.setOnClickListener(v -> onSkinClicked(entry));
        return cell;
    }

    public final void onSkinClicked(final String entry) {
        final File file = skinFile(entry);
        // An entry with no picture part, or a picture already on disk, switches at once: currentId
        // changes, ConfigStore.setCurSkin gets the id, and message 37 carries it.
        if (file == null || file.exists()) {
            currentId = skinId(entry);
            ConfigStore.setCurSkin(currentId);
            activity.handler.obtainMessage(37, String.valueOf(currentId)).sendToTarget();
            return;
        }
        if (!NetworkUtil.isConnected(activity)) {
            // When offline, only message 42 is sent and nothing is downloaded.
            activity.handler.obtainMessage(42).sendToTarget();
            return;
        }
        // Index 3 exists here because skinFile returned a file, which needs at least four parts.
        final String url = entry.split("#")[3];
        ThreadPoolHelper.getInstance().execute(() -> {
            boolean ok = false;
            try (okhttp3.Response response = CyjApi.client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    file.getParentFile().mkdirs();
                    // Bytes go to a .part file that is renamed only on completion, so a broken
                    // download never makes file.exists() true and is not taken as cached.
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    ok = part.renameTo(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent whether the download worked, failed or threw; the skin is not switched here, so
            // a later tap finds the file and takes the cached path.
            activity.handler.obtainMessage(41, String.valueOf(ok)).sendToTarget();
        });
    }
}
