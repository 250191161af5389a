/*
 * Opens the image browser when an image in a grid is tapped. The browser gets the tapped URL, the
 * whole list as an array, and the index, so it can start on the tapped image and page through the
 * rest.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;

import java.util.List;

/**
 * Opens the tapped image of a comment's image grid in the image browser, with all the comment's
 * images to page through.
 */
public class ImageItemClickListener implements AdapterView.OnItemClickListener {

    public Activity activity;
    public List<String> imageUrls;

    public ImageItemClickListener(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap outside the list, or a null list, does nothing and opens no browser.
        if (imageUrls == null || position < 0 || position >= imageUrls.size()) {
            return;
        }
        Intent intent = new Intent(activity, CYChat_ImgBrowser.class);
        intent.putExtra("imgUrl", imageUrls.get(position));
        // Fixed source tag that the browser receives with every open from here.
        intent.putExtra("from", "info");
        // Sent as an array, so the browser gets a copy of the list as it is at this moment.
        intent.putExtra("imgUrlArr", imageUrls.toArray(new String[0]));
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
