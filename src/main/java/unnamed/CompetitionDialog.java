/*
 * Draws a CompetitionBeen into a vertical panel and keeps the answer state in that same object.
 * choice holds the picked option (1-based, 0 for none) and correctIndex the right one (1-based, -1
 * for unknown). show(competition) stores the object and refreshes, reset clears both values, and
 * each refresh rebuilds every row from them. Until createView has made the layout, refresh does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.CompetitionBeen;

/**
 * The room's answer competition (答题): the question and its options. A tap picks an option
 * (once per question); when the room sends the result the counts and the right option show.
 */
public class CompetitionDialog extends BasePanel {

    public final Object owner;
    public final String userName;
    public final long masterId;
    public long roomId;
    public CompetitionBeen competition;
    public LinearLayout layout;

    public CompetitionDialog(Context context, Object owner, ViewGroup parent, String userName, long masterId) {
        super(context, parent);
        this.owner = owner;
        this.userName = userName;
        this.masterId = masterId;
    }

    public CompetitionDialog setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    @Override
    public View createView(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#E6000000"));
        int pad = DimenUtil.dp(12f);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    public void show(CompetitionBeen competition) {
        this.competition = competition;
        show();
        refresh();
    }

    /** A new question: the last choice and result are dropped. */
    public void reset() {
        if (competition != null) {
            // Reset writes into the object passed to show, so the caller's CompetitionBeen loses
            // its choice as well.
            competition.choice = 0;
            competition.correctIndex = -1;
        }
        refresh();
    }

    public void refresh() {
        if (layout == null || competition == null) {
            return;
        }
        layout.removeAllViews();
        TextView subject = new TextView(context);
        subject.setTextColor(Color.WHITE);
        subject.setText(competition.subject);
        layout.addView(subject);
        String[] options = competition.option == null ? new String[0] : competition.option;
        for (int i = 0; i < options.length; i++) {
            final int index = i + 1;
            TextView option = new TextView(context);
            StringBuilder text = new StringBuilder(options[i]);
            // Vote counts are optional and may be fewer than the options; an option without a
            // count shows none.
            if (competition.optionPeople != null && i < competition.optionPeople.length) {
                text.append("  ").append(competition.optionPeople[i]).append("人");
            }
            // The tick for the right option wins over the dot for the user's own choice, so choice
            // 2 with correctIndex 2 shows only ✓.
            if (competition.correctIndex == index) {
                text.append(" ✓");
            } else if (competition.choice == index) {
                text.append(" ●");
            }
            option.setText(text);
            option.setTextColor(Color.WHITE);
            int pad = DimenUtil.dp(8f);
            option.setPadding(pad, pad, pad, pad);
            option.setOnClickListener(v -> {
                // A second tap, or any tap after the result is known, is ignored. The first tap
                // redraws the rows with the dot.
                if (competition.choice == 0 && competition.correctIndex < 0) {
                    competition.choice = index;
                    refresh();
                }
            });
            layout.addView(option);
        }
    }
}
