/*
 * Sizes and paints a label inside its padding. Where an icon is set, the label shows only the icon
 * and the text is ignored. Otherwise the text is either wrapped at spaces into lines by wrap or
 * kept on one line, which is cut and ended with .. where ellipsis is on and the text is too wide.
 * Both calcPreferredSize and paintContent use wrap. The painted lines are centred as a block
 * vertically, and each line is shifted by offset for the alignment.
 */
package unnamed;

import java.util.Vector;

/**
 * A line of text, text wrapped over lines, or an image, aligned left (1), centred (4) or right (3).
 */
public class Label extends Component2 {

    private String text;
    private ImageLoader icon;
    private int alignment = 1;
    private boolean textWrap;

    public Label() {
        this("");
    }

    public Label(String text) {
        this.text = text;
        // Every label starts with padding 2 on its style; the image constructor gets this too by
        // going through this("").
        getStyle().setPadding(2);
    }

    public Label(ImageLoader icon) {
        this("");
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTextWrap(boolean textWrap) {
        this.textWrap = textWrap;
    }

    protected Dimension calcPreferredSize() {
        Localizer font = getStyle().getFont();
        if (icon != null) {
            return new Dimension(icon.getWidth() + horizontalPadding(), icon.getHeight() + verticalPadding());
        }
        int w = font.stringWidth(text);
        int lines = 1;
        if (textWrap) {
            // Before the label has a width, wrapping is measured against the display width less
            // 24. Example: a display of 240 with padding totalling 4 wraps at 212.
            int available = (getWidth() > 0 ? getWidth() : Display.getInstance().getDisplayWidth() - 24) - horizontalPadding();
            w = Math.min(w, available);
            // At least one line, so empty text still asks for one line's height.
            lines = Math.max(1, wrap(text, font, available).size());
        }
        return new Dimension(w + horizontalPadding(), lines * font.getHeight() + verticalPadding());
    }

    /**
     * Splits the text at spaces into lines no wider than the width, where words allow.
     */
    static Vector wrap(String text, Localizer font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // The loop runs once past the last space: the final word is taken up to the end of the
        // text, and start then becomes text.length()+1, which ends the loop.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            String word = text.substring(start, end < 0 ? text.length() : end);
            String candidate = line.length() == 0 ? word : line + " " + word;
            // A new line is started only where the current line already has text, so a word wider
            // than width still gets a line of its own, wider than width. Example: "a bb cc" where
            // only "a bb" fits gives the lines "a bb" and "cc".
            if (line.length() > 0 && font.stringWidth(candidate) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = candidate;
            }
            start = end < 0 ? text.length() + 1 : end + 1;
        }
        // Empty text yields an empty Vector, not one empty line.
        if (line.length() > 0) {
            lines.addElement(line);
        }
        return lines;
    }

    protected void paintContent(ImageGraphics g) {
        super.paintContent(g);
        Style s = getStyle();
        int left = s.getPadding(false, 1);
        int width = getWidth() - horizontalPadding();
        if (icon != null) {
            g.drawImage(icon, left + offset(width, icon.getWidth()), s.getPadding(false, 0));
            return;
        }
        Localizer font = s.getFont();
        g.setFont(font);
        Vector lines = new Vector();
        if (textWrap) {
            lines = wrap(text, font, width);
        } else {
            String shown = text;
            // Drops one character at a time until the text plus ".." fits. shown == text compares
            // identity and is true only before the first cut, so the full text is measured without
            // the dots. Where no prefix fits, the line becomes just "..".
            while (isEllipsis() && shown.length() > 0 && font.stringWidth(shown + (shown == text ? "" : "..")) > width) {
                shown = shown.substring(0, shown.length() - 1);
            }
            lines.addElement(shown == text ? text : shown + "..");
        }
        // Centres the block of lines vertically, clamped so it never starts above the top.
        int y = Math.max(0, (getHeight() - lines.size() * font.getHeight()) / 2);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            g.drawString(line, left + offset(width, font.stringWidth(line)), y);
            y += font.getHeight();
        }
    }

    private int offset(int width, int contentWidth) {
        if (alignment == 4) {
            return (width - contentWidth) / 2;
        }
        // Any other alignment value places content at the left. The offset is negative where the
        // content is wider than width.
        return alignment == 3 ? width - contentWidth : 0;
    }
}
