/*
 * Base for popup holders whose content view is inflated from getLayoutId. The constructor inflates
 * it, calls recreate, then calls initViews, so initViews can look up child views through findView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class InflatedView extends PopupHolder {
  public InflatedView(Context context, View targetAnchorView) {
    super(context, targetAnchorView);
    contentView = View.inflate(context, getLayoutId(), null);
    this.recreate();
    initViews();
  }

  // 返回用于inflate出contentView的布局ID
  public abstract int getLayoutId();

  public abstract void initViews();

  public View findView(int id) {
    return contentView.findViewById(id);
  }

}
