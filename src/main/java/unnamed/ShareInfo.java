/*
 * A plain Serializable holder of a post's share data with public fields plus getters and setters,
 * so it can be passed in an Intent or Bundle while each field stays serializable.
 */
package unnamed;

import java.io.Serializable;

/**
 * 分享一篇帖子所需的内容：标题、图标资源、摘要和地址
 */
public class ShareInfo implements Serializable {

    public String title;
    /**
     * A resource id, not image data; 0 until set.
     */
    public int imageResource;
    public String summary;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
