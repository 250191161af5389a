/*
 * Shows one quiz from the room and allows at most one choice per open question. show(quiz) works
 * out the panel state and any earlier choice from the quiz, and updateOptions merges the room's
 * later pushes into that same quiz object. Every change ends in refresh, which rewrites the topic
 * and both option texts from quiz, choice and the two counts. refresh writes nothing while view or
 * quiz is null, so the texts are only filled once the view exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.VieToAnswerBeen;

/**
 * The room's guess (竞猜) panel: the question and its two options with their counts. While the
 * question is open (STATE_ANSWERING) an option tap is a choice; once the room locks it or the
 * answer is out it shows the result (STATE_RESULT).
 */
public class QuizPanel extends BasePanel {

    public interface Listener {
        /** option is 1 (left) or 2 (right). */
        void onChoose(int option, long quizId);
    }

    /**
     * STATE_NONE lasts only until the first show with a non-null quiz.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ANSWERING = 1;
    public static final int STATE_RESULT = 2;

    public Listener listener;
    public VieToAnswerBeen quiz;
    public int state = STATE_NONE;
    /**
     * -1 means no choice yet; otherwise it is 1 or 2, the option that refresh marks with ✓.
     */
    public int choice = -1;
    public TextView topicText;
    public TextView option1Text;
    public TextView option2Text;

    public QuizPanel(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = DimenUtil.dp(12f);
        layout.setPadding(pad, pad, pad, pad);
        topicText = new TextView(context);
        topicText.setTextColor(Color.WHITE);
        LinearLayout options = new LinearLayout(context);
        option1Text = makeOption(context, 1);
        option2Text = makeOption(context, 2);
        // Width 0 with weight 1 splits the row evenly between the two options, each 40dp tall.
        options.addView(option1Text, new LinearLayout.LayoutParams(0, DimenUtil.dp(40f), 1f));
        options.addView(option2Text, new LinearLayout.LayoutParams(0, DimenUtil.dp(40f), 1f));
        layout.addView(topicText);
        layout.addView(options);
        return layout;
    }

    public TextView makeOption(Context context, final int option) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        // option is captured per view, so each listener keeps its own 1 or 2.
        text.setOnClickListener(v -> choose(option));
        return text;
    }

    public void choose(int option) {
        // A tap is ignored unless the question is open, a quiz is set and no choice is held. A
        // second tap, even on the other option, does nothing until resetChoice clears choice.
        if (state != STATE_ANSWERING || quiz == null || choice != -1) {
            return;
        }
        // The choice is marked on screen before the listener hears of it; resetChoice undoes the
        // mark.
        choice = option;
        refresh();
        if (listener != null) {
            listener.onChoose(option, quiz.quizId);
        }
    }

    public void show(VieToAnswerBeen quiz) {
        this.quiz = quiz;
        // A null quiz is still stored, so later choose, updateOptions and refresh all return
        // early; the panel is not hidden here.
        if (quiz == null) {
            return;
        }
        // A quiz the user already answered comes back with its choice, which also blocks choose.
        choice = quiz.isHasAnswered() ? quiz.getChoice() : -1;
        // Answering is open only while states is 0 and no result is published. For example, states
        // 0 with publishedResults true gives STATE_RESULT.
        state = quiz.states == 0 && !quiz.publishedResults ? STATE_ANSWERING : STATE_RESULT;
        show();
        refresh();
    }

    public int getState() {
        return state;
    }

    /** New state and counts from the room: states other than 0 close the answering. */
    public void updateOptions(int states, int selectType, int count1, int count2) {
        if (quiz == null) {
            return;
        }
        quiz.states = states;
        quiz.selectType = selectType;
        quiz.options1Count = count1;
        quiz.options2Count = count2;
        // Only a move away from 0 changes the panel state; a later states 0 does not reopen
        // answering.
        if (states != 0) {
            state = STATE_RESULT;
        }
        refresh();
    }

    /** A failed choice may be made again. */
    public void resetChoice() {
        // state is left alone, so a new choice goes through only while still STATE_ANSWERING.
        choice = -1;
        refresh();
    }

    public void refresh() {
        if (view == null || quiz == null) {
            return;
        }
        topicText.setText(quiz.topic);
        // Example: options1 "Yes", count 12 and choice 1 give "Yes 12 ✓".
        option1Text.setText(quiz.getOptions1() + " " + quiz.options1Count + (choice == 1 ? " ✓" : ""));
        option2Text.setText(quiz.getOptions2() + " " + quiz.options2Count + (choice == 2 ? " ✓" : ""));
    }
}
