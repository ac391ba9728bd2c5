/*
 * Tests the toolkit pieces the screens rest on, using the shared emulator so the platform's Image
 * is available. These cover ImageLoader scaling through its cache, rotation split into a pixel
 * turn and a drawing turn, blank images and decoding from a byte range. They also cover the Insets
 * and GridLayout layouts, Rectangle overlap, and slide transitions, including replacing a child.
 * The helpers draw onto small white images and read the pixels back, so the checks test what
 * drawing produces.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The toolkit parts the screens rest on: images, transitions, layouts.
 */
public class ToolkitTest {

    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    /** The pixels of the image drawn through ImageGraphics on a blank square of the size. */
    private static int[] drawn(ImageLoader image, int size) {
        // A white background means only the image's own pixels differ from it.
        ImageLoader blank = ImageLoader.createBlank(size, size, 0xffffff);
        blank.getCanvas().drawImage(image, 0, 0);
        return blank.getPixels();
    }

    @Test
    public void imagesScaleThroughTheCacheAndRotateInTwoParts() throws Exception {
        int[] p = new int[8];
        for (int i = 0; i < 8; i++) {
            // Eight opaque pixels whose low bits differ, so each one can be told apart after
            // scaling.
            p[i] = 0xff000000 | i * 0x1f;
        }
        ImageLoader img = ImageLoader.createFromPixels(p, 4, 2);
        // A width of -1 keeps the aspect ratio: 4x2 scaled to height 4 gives 8x4.
        ImageLoader big = img.scaleTo(-1, 4);
        assertEquals(8, big.getWidth());
        assertEquals(4, big.getHeight());
        // the variant made for a size is found again for it, and the original for its own
        assertSame(big, img.scaleTo(8, 4));
        ImageLoader small = big.scaleTo(2, -1);
        // 8x4 scaled to width 2 gives 2x1, made of the original's second-row pixels at columns 1
        // and 3.
        assertArrayEquals(new int[] { p[5], p[7] }, small.getPixels());
        // Asking a variant for the original's size returns the original itself, so the cache is
        // shared across variants.
        assertSame(img, small.scaleTo(4, 2));

        // 135 degrees: 45 turn the pixels, 90 is kept for drawing
        Image r45 = (Image) Display.getInstance().getImplementation().rotate(Image.createRGBImage(p, 4, 2, true), 45);
        int[] expected = new int[r45.getWidth() * r45.getHeight()];
        // The expected pixels come from the platform rotating the same data by 45.
        r45.getRGB(expected, 0, r45.getWidth(), 0, 0, r45.getWidth(), r45.getHeight());
        ImageLoader turned = img.rotate(135);
        assertArrayEquals(expected, turned.getPixels());
        int n = r45.getWidth();
        // Drawing the turned image matches drawing the 45-degree pixels with a 90-degree sprite
        // transform, so the 90 is applied only when drawing.
        assertArrayEquals(drawn(new ImageLoader(Image.createImage(r45, 0, 0, n, n, Sprite.TRANS_ROT90)), n), drawn(turned, n));
        // a turn below 90 keeps the 90 an earlier turn left for drawing
        assertArrayEquals(drawn(turned, n), drawn(img.rotate(90).rotate(45), n));
        // createBlank makes the colour fully opaque.
        assertEquals(0xff00ff00, ImageLoader.createBlank(1, 1, 0x00ff00).getPixels()[0]);

        byte[] png = new byte[75];
        InputStream in = getClass().getResourceAsStream("/up_arrow_trans.png");
        // The PNG is read at offset 3 of a larger buffer, to check that decodeBytes uses the given
        // offset and length.
        assertEquals(72, in.read(png, 3, 72));
        assertEquals(16, ImageLoader.decodeBytes(png, 3, 72).getWidth());
    }

    private static Component2 sized(int w, int h) {
        Component2 c = new Component2();
        c.setPreferredSize(new Dimension(w, h));
        return c;
    }

    @Test
    public void insetsGrowRowsForMoreChildrenThanCellsAndGridTakesPercentages() {
        // A 2x2 grid given seven children grows to four rows of two.
        Container grid = new Container(new Insets(2, 2));
        for (int i = 0; i < 7; i++) {
            grid.addComponent(sized(30, 10));
        }
        // The preferred size is two columns of 30 and four rows of 10.
        assertEquals(new Dimension(60, 40), grid.getLayout().preferredSize(grid));
        grid.setWidth(100);
        grid.setHeight(80);
        grid.revalidate();
        Component2 c3 = grid.getComponent(3), c6 = grid.getComponent(6);
        // At 100x80 each cell is 50x20: child 3 sits in row 1, column 1, and child 6 in row 3,
        // column 0.
        assertEquals("50,20 50x20", c3.getX() + "," + c3.getY() + " " + c3.getWidth() + "x" + c3.getHeight());
        assertEquals("0,60 50x20", c6.getX() + "," + c6.getY() + " " + c6.getWidth() + "x" + c6.getHeight());

        Container table = new Container(new GridLayout(1, 3));
        Constraint wide = GridLayout.createConstraint(), narrow = GridLayout.createConstraint();
        wide.setWidthPercentage(35);
        narrow.setWidthPercentage(10);
        table.addWithConstraint(wide, sized(30, 10));
        table.addWithConstraint(narrow, sized(30, 16));
        table.addComponent(sized(30, 10));
        table.addWithConstraint(GridLayout.createConstraint(), sized(30, 10));
        table.addComponent(sized(30, 10));
        table.setWidth(200);
        table.revalidate();
        String placed = "";
        for (int i = 0; i < 5; i++) {
            Component2 c = table.getComponent(i);
            placed += c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight() + ";";
        }
        // Widths follow each child's own constraint: in the first row 35% and 10% of 200 give 70
        // and 20, and the third child takes the 110 left. The second row has no percentages, so
        // its two children split 200 evenly. Each row is as tall as its tallest child, 16 and then
        // 10.
        assertEquals("0,0 70x16;70,0 20x16;90,0 110x16;0,16 100x10;100,16 100x10;", placed);
    }

    @Test
    public void rectanglesTouchingAtAnEdgeDoNotOverlap() {
        // Rectangles that only share an edge do not overlap, on either side or below.
        assertFalse(Rectangle.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
        assertFalse(Rectangle.rectsOverlap(10, 0, 10, 10, 0, 0, 10, 10));
        assertFalse(Rectangle.rectsOverlap(0, 0, 10, 10, 0, 10, 10, 10));
        // A single shared pixel at 9,9 counts as overlap.
        assertTrue(Rectangle.rectsOverlap(0, 0, 10, 10, 9, 9, 10, 10));
        assertTrue(Rectangle.rectsOverlap(0, 0, 10, 10, 2, 2, 3, 3));
        // A rectangle of zero width never overlaps.
        assertFalse(Rectangle.rectsOverlap(0, 0, 10, 10, 2, 2, 0, 3));
        Rectangle wide = new Rectangle(0, 0, new Dimension(20, 5));
        assertTrue(wide.intersects(15, 0, 5, 5));
        // y 5 is where the 20x5 rectangle ends, so the rectangle starting there misses it.
        assertFalse(wide.intersects(0, 5, 5, 5));
    }

    private static Container box(int color) {
        Container c = new Container();
        // Full background transparency makes the box paint solid, so its colour shows in the
        // slide.
        c.getStyle().setBgColor(color);
        c.getStyle().setBgTransparency(255);
        c.setWidth(4);
        c.setHeight(4);
        return c;
    }

    private static int shown(Connection slide) {
        ImageLoader blank = ImageLoader.createBlank(4, 4, 0xffffff);
        slide.dispatch(blank.getCanvas());
        // Alpha is masked off, so only the RGB of the top-left pixel is compared.
        return blank.getPixels()[0] & 0xffffff;
    }

    @Test
    public void slideEndsOnTheArrivingComponentAndReplaceFinishes() {
        Connection slide = Border.createSlide(0, true, 100);
        slide.setEndpoints(box(0xff0000), box(0x0000ff));
        slide.onStart();
        // process returns true while the slide runs; the first frame still shows the leaving red
        // box.
        assertTrue(slide.process());
        assertEquals(0xff0000, shown(slide));
        Emulator.until(() -> !slide.process());
        // Once process returns false, the frame shows only the arriving blue box.
        assertEquals(0x0000ff, shown(slide));
        assertSame(slide, slide.withFlag(true));

        Component screen = new Component("slide");
        Container row = new Container();
        Label current = new Label("a"), next = new Label("b");
        row.addComponent(current);
        screen.addComponent(row);
        Emulator.run(() -> screen.show());
        // A replace with a transition is registered as an animation on the screen, and the old
        // child stays in place until the animation ends.
        Emulator.run(() -> row.replace(current, next, Border.createSlide(1, true, 300)));
        assertEquals(1, screen.getAnimations().size());
        assertSame(current, row.getComponent(0));
        Emulator.until(() -> screen.getAnimations().isEmpty());
        // Lets the event thread finish the swap queued after the last animation frame.
        Emulator.sync();
        assertEquals(1, row.getChildCount());
        assertSame(next, row.getComponent(0));
        assertSame(row, next.getParent());
        // The new child is now in the row with its parent set, and the old one is detached.
        assertNull(current.getParent());
    }
}
