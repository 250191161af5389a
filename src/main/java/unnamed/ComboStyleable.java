package unnamed;

import com.ixraro.zzb.R;

/**
 * Attributes of the live room gift views. Index order:
 * ComboView 0 style; CustomGiftView 0 brush drawable, 1 max count, 2 mode, 3 brush width;
 * cxgProgressBar 0 arc margin, 1 count text size, 2 progress colour, 3 stroke width, 4 text colour,
 * 5 show text, 6 title text size; MarqueeTextView 0 min width, 1 first delay, 2 repeat delay,
 * 3 scroll mode, 4 scroll direction.
 */
public class ComboStyleable {
    public static final int[] ComboView = R.styleable.ComboView;
    public static final int[] CustomGiftView = R.styleable.CustomGiftView;
    public static final int[] cxgProgressBar = R.styleable.cxgProgressBar;
    public static final int[] MarqueeTextView = R.styleable.MarqueeTextView;
}
