package unnamed;

/**
 * What to play as an SVGA animation in the live room (an entry, a gift, an upgrade) and the text shown
 * with it. The file comes from url/svgaUrl/svgaPath/filePath (network) or fileName/svgaPath with
 * fromAsset(s) set (assets).
 */
public class SvgaConfig {

    /** 1 entry, 2 gift, 3 gift special effect */
    public int type;
    /** 2 lottery, 5 level upgrade */
    public int animType;
    public boolean enabled;
    public boolean autoPlay;
    public boolean repeat;
    public boolean clickable;
    public boolean fromAssets;
    public boolean fromAsset;
    public boolean isUpgrade;

    public String url;
    public String svgaUrl;
    public String svgaPath;
    public String filePath;
    public String fileName;
    public String animName;
    /** Identifies one queued play, e.g. to match its end. */
    public String uniqueId;

    public String text;
    public String tipText;
    public String textColor;

    public int level;
    public int wealthLevel;
    public int anchorLevel;
}
