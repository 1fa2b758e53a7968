package sizing;

/**
 * Size of an autocomplete popup as its presenter asks for it. Widths and heights use -1 for
 * MATCH_PARENT and -2 for WRAP_CONTENT; the limits cap the measured size.
 */
public class PopupSizing {
    public int width = -1;
    public int height = -2;
    public int widthLimit = Integer.MAX_VALUE;
    public int heightLimit = Integer.MAX_VALUE;
}
