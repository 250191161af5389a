/*
 * Draws a dimmed full-size overlay with a centred white card. The card shows the vote count text
 * and a claim button. init builds the views, show attaches the overlay to parentLayout (building
 * it first if needed), and dismiss detaches it while keeping it for a later show. updatePeopleCard
 * keeps the stored count and the text in step, whether or not the views exist yet.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.livehall.BaseLayerNewFragment;

/**
 * Panel of the live room activity that shows how many popularity votes ("人气票") the user holds,
 * with a button to claim them. It lies over the parent layout until closed; a tap outside the card
 * closes it.
 */
public class InfoPanel {

    public final Activity activity;
    public final BaseLayerNewFragment fragment;
    public final RelativeLayout parentLayout;
    public final View anchor;
    /**
     * The current vote count. updatePeopleCard rewrites it, and init uses it for the first text.
     */
    public int peopleCard;
    public final boolean multiMode;
    /**
     * Decides once, in init, whether the claim button is enabled.
     */
    public final boolean active;
    public final View.OnClickListener claimListener;

    /**
     * Stays null until init runs. show and isShowing rely on this to tell whether the views exist.
     */
    public RelativeLayout overlay;
    public TextView countText;

    public InfoPanel(Activity activity, BaseLayerNewFragment fragment, RelativeLayout parentLayout, View anchor,
                     int peopleCard, boolean multiMode, boolean active, View.OnClickListener claimListener) {
        this.activity = activity;
        this.fragment = fragment;
        this.parentLayout = parentLayout;
        this.anchor = anchor;
        this.peopleCard = peopleCard;
        this.multiMode = multiMode;
        this.active = active;
        this.claimListener = claimListener;
    }

    public void init() {
        float density = activity.getResources().getDisplayMetrics().density;
        overlay = new RelativeLayout(activity);
        // Translucent black (alpha 0x66) that dims whatever lies under the panel.
        overlay.setBackgroundColor(0x66000000);
        // A tap anywhere on the dimmed area closes the panel.
        overlay.setOnClickListener(v -> dismiss());

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * density);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        card.setBackground(background);
        // The card consumes its own taps, so taps inside it do not fall through to the overlay's
        // dismiss handler.
        card.setClickable(true);

        countText = new TextView(activity);
        countText.setTextSize(15);
        countText.setTextColor(0xFF333333);
        card.addView(countText);

        TextView claim = new TextView(activity);
        claim.setText("领取");
        claim.setTextSize(15);
        claim.setTextColor(Color.WHITE);
        claim.setGravity(Gravity.CENTER);
        GradientDrawable button = new GradientDrawable();
        button.setColor(0xFFFC8652);
        button.setCornerRadius(16 * density);
        claim.setBackground(button);
        claim.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        // When active is false the button is disabled and its click handler does not run.
        claim.setEnabled(active);
        claim.setOnClickListener(v -> {
            if (claimListener != null) {
                claimListener.onClick(v);
            }
        });
        LinearLayout.LayoutParams claimParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        claimParams.topMargin = pad;
        card.addView(claim, claimParams);

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlay.addView(card, cardParams);
        // Runs after countText exists, so the initial count is shown.
        updatePeopleCard(peopleCard);
    }

    public void show() {
        if (overlay == null) {
            init();
        }
        // The overlay is added only when it has no parent, so repeated show calls do not add it
        // twice. With no parentLayout, nothing is shown.
        if (overlay.getParent() == null && parentLayout != null) {
            parentLayout.addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Removes the overlay from whatever parent holds it. The views are kept, so a later show
     * re-attaches them without rebuilding.
     */
    public void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    /**
     * The count is stored even before init. In that case init later puts it into the text.
     */
    public void updatePeopleCard(int count) {
        peopleCard = count;
        if (countText != null) {
            countText.setText("人气票：" + count);
        }
    }
}
