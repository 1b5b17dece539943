/*
 * Tests a Swing drawing panel by building it in a frame on the event thread, painting it into an
 * off-screen image and counting pixels near expected colours at the residue positions the panel
 * records in its view's annotation map. The helpers drive the panel through its popup items,
 * private fields read by reflection, and synthetic mouse and window events, all run through
 * invokeAndWait so that each step finishes before the next assertion. The helpers read p and s, so
 * show must run first, and close disposes every window after each test. The at helper maps drawing
 * coordinates to image pixels, adding the margin and the scroll offsets.
 */
package ZenleVex;

import static org.junit.Assert.*;

import ZenleVex.MolPack.ViewSpecs;
import ZenleVex.MolPack._Outer;
import ZenleVex.MolPack._SubUnit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What DrawPanel does, shown in a frame with the example's protein, as the example shows it.
 */
public class DrawPanelTest {

    /**
     * Gives each test a fresh directory for exported images, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // the compartment labels are drawn white at 0.9 alpha
    private static final Color LABEL = new Color(230, 230, 230);

    /**
     * The subunit shown and its panel are both set in show and read by every helper that follows.
     */
    private _SubUnit s;
    private DrawPanel p;

    @Before
    public void show() throws Exception {
        // Every test starts with the example's subunit shown; a test that needs another subunit
        // calls close and then show again.
        show(Example.sample());
    }

    private void show(_SubUnit sub) throws Exception {
        s = sub;
        edt(() -> {
            // The panel and its frame are built inside the event thread because Swing components
            // must be created and realized there.
            p = new DrawPanel(s, 5, true, ViewSpecs.CYAN, ViewSpecs.HELIX, true, false);
            JFrame frame = new JFrame();
            frame.getContentPane().add(p);
            // pack sizes the frame to the panel's preferred size, which gives p the nonzero width
            // and height that shot needs.
            frame.pack();
            frame.setVisible(true);
        });
        // Paints once up front, so values a test reads from vS before its own shot come from a
        // completed paint.
        shot();
    }

    @After
    public void close() throws Exception {
        edt(() -> {
            // Disposes every window in the JVM, including the popup and dialogs, so nothing stays
            // showing into the next test.
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * Unlike Runnable, this lets the lambdas passed to edt throw checked exceptions.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * Runs the action on the event thread and waits for it. A checked exception is wrapped in a
     * RuntimeException, and invokeAndWait rethrows it as an InvocationTargetException that fails
     * the test.
     */
    private static void edt(Action action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** what the panel shows */
    private BufferedImage shot() throws Exception {
        // TYPE_INT_RGB has no alpha channel, so translucent drawing blends with whatever the panel
        // painted first and reads back as opaque colour; the image takes the panel's current size.
        BufferedImage shot = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> p.paint(shot.getGraphics()));
        return shot;
    }

    /**
     * Reads a private DrawPanel field from the current p; a wrong name throws NoSuchFieldException
     * and fails the test.
     */
    private Object field(String name) throws Exception {
        Field f = DrawPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(p);
    }

    /**
     * Depth-first search through the menu tree, including submenus, returning the first item whose
     * text matches exactly, or null when no item matches.
     */
    private static JMenuItem find(MenuElement menu, String text) {
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
                return (JMenuItem) e;
            JMenuItem item = find(e, text);
            if (item != null)
                return item;
        }
        return null;
    }

    /** clicks the popup item or the dialog button held in a field */
    private void click(String item) throws Exception {
        Object menu = field("DrawPopMenu");
        edt(() -> {
            // Text not found in the popup is taken as a DrawPanel field name, which is how
            // OKButton and annotateSubmit press dialog buttons; doClick runs the listeners at once
            // on the event thread.
            JMenuItem found = find((MenuElement) menu, item);
            (found != null ? found : (AbstractButton) field(item)).doClick();
        });
    }

    /** where the residue with the 1-based number was drawn */
    private Point residue(int number) {
        // The map is keyed by 0-based index, so residue(50) looks up key 49.
        return (Point) p.vS.annotation.get(new Integer(number - 1));
    }

    /** the colour shown at a point of the drawing, dx, dy off it */
    private Color at(BufferedImage shot, Point point, int dx, int dy) {
        // Adds the 10-pixel margin and the scroll values times 5, and subtracts ymin because
        // drawing y can be negative; for example, point (40, -100) with ymin -150 and no scroll
        // reads pixel (50, 60).
        return new Color(shot.getRGB(point.x + dx + 10 + (int) p.getHorizontalValue() * 5,
                (int) (point.y - p.vS.ymin) + dy + 10 + (int) p.getVerticalValue() * 5));
    }

    private static boolean near(Color pixel, Color c) {
        // Tolerates antialiasing and blending: for example, (0,160,140) against (0,153,153)
        // differs by 0+7+13=20, which is under 60, so the two count as near.
        return Math.abs(pixel.getRed() - c.getRed()) + Math.abs(pixel.getGreen() - c.getGreen())
                + Math.abs(pixel.getBlue() - c.getBlue()) < 60;
    }

    /** how many pixels in the box x, y, w, h of the drawing have about the colour c */
    private int count(BufferedImage shot, Color c, int x, int y, int w, int h) {
        int n = 0;
        // The box is in drawing coordinates, and each point goes through at; a box reaching past
        // the image makes getRGB throw.
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                n += near(at(shot, new Point(i, j), 0, 0), c) ? 1 : 0;
        return n;
    }

    private int count(BufferedImage shot, Color c) {
        // Counts over the whole drawing, from x 0 to xmax and from y ymin to ymax.
        return count(shot, c, 0, (int) p.vS.ymin, (int) p.vS.xmax, (int) (p.vS.ymax - p.vS.ymin));
    }

    /** how many pixels of the top compartment label's colour the image has where the label goes */
    private static int topLabel(BufferedImage image) {
        // Reads raw image pixels rather than going through at, so it also works on exported
        // images, whose origin is not the panel's.
        int n = 0;
        for (int x = 0; x < 150; x++)
            for (int y = 0; y < 40; y++)
                n += near(new Color(image.getRGB(x, y)), LABEL) ? 1 : 0;
        return n;
    }

    private static int firstColumn(BufferedImage shot) {
        // Scans column by column for the first pixel that is not black; on an all-black image, x
        // runs past the width and getRGB throws.
        for (int x = 0; ; x++)
            for (int y = 0; y < shot.getHeight(); y++)
                if (shot.getRGB(x, y) != Color.black.getRGB())
                    return x;
    }

    @Test
    public void drawsTheSubunitAtItsScale() throws Exception {
        BufferedImage shot = shot();
        // One position is recorded per residue of the sequence.
        assertEquals(s.getSeq().length(), p.vS.annotation.size());
        // the outside loops above the bilayer, 0 to 195, the inside ones below it
        assertTrue(residue(50).y < 0 && residue(120).y < 0);
        assertTrue(residue(5).y > 195 && residue(85).y > 195);
        // Residue 30 is asserted to lie inside the bilayer, between its two edges.
        assertTrue(residue(30).y > 0 && residue(30).y < 195);
        // residues in cyan, seen through on black
        assertTrue(count(shot, new Color(0, 153, 153)) > 1000);
        // the compartment labels above and below, the region numbers in green
        assertTrue(count(shot, LABEL, 0, -120, 150, 25) > 50);
        assertTrue(count(shot, LABEL, 0, 380, 150, 25) > 50);
        assertTrue(count(shot, Color.green) > 100);

        float width = p.vS.xmax;
        // The scale goes from 5 to 10, and the fresh shot repaints so that vS.xmax is recomputed;
        // the width must double, within 2 px.
        p.setScale(10);
        shot();
        assertEquals(2 * width, p.vS.xmax, 2);
    }

    @Test
    public void bothLabelsShowOverShortOutsideLoops() throws Exception {
        // Five short pieces alternate with four 21-residue ones; in the alternating location list,
        // the two-residue pieces NG and QS take the periplasmic places.
        String[] pieces = {"MKSE", "LIVAFLGVLLAWIGTAVLFAV", "NG", "IGLLVMAFGLCIFTVLAGYLL", "RKHSED",
            "FVAWLIGSLLVTAIGVFLWAM", "QS", "LIVAFLGVLLAWIGTAVLFAV", "KRE"};
        int[] locations = {_Outer.CYTOPLASMATIC, _Outer.PERIPLASMIC, _Outer.CYTOPLASMATIC, _Outer.PERIPLASMIC,
            _Outer.CYTOPLASMATIC};
        // Disposes the frame built in the @Before method, so only the new panel's frame exists.
        close();
        show(Example.chain("short loops", pieces, locations));
        BufferedImage shot = shot();
        assertTrue(topLabel(shot) > 50);
        assertTrue(count(shot, LABEL, 0, 380, 150, 25) > 50);
    }

    @Test
    public void rightClickOpensThePopupThatHidesAndShowsNames() throws Exception {
        // The event's popup-trigger flag is false, so this passes only if the panel opens the
        // popup on the button-3 modifier itself.
        edt(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK, 300, 300, 1, false)));
        assertTrue(((Component) field("DrawPopMenu")).isVisible());
        // White pixels stand for the letters of the residue names: hiding them must remove more
        // than 500, and showing them again must restore the exact count.
        int letters = count(shot(), Color.white);
        click("Hide Residue Names");
        assertTrue(count(shot(), Color.white) < letters - 500);
        click("Show Residue Names");
        assertEquals(letters, count(shot(), Color.white));
    }

    @Test
    public void coloringMenuRecoloursTheResidues() throws Exception {
        // High alpha, with the names hidden, leaves the plain fill colour at each residue's
        // centre.
        click("High");
        click("Hide Residue Names");
        click("Red");
        assertEquals(Color.red, at(shot(), residue(50), 0, 0));
        click("by Electrostatic Potential");
        BufferedImage shot = shot();
        // These are the letter colours MolPackTest checks through getColor, here read at the
        // residues that carry those letters.
        assertEquals(Color.red, at(shot, residue(47), 0, 0));
        assertEquals(Color.blue, at(shot, residue(57), 0, 0));
        assertEquals(Color.gray, at(shot, residue(45), 0, 0));
        click("by Hydrophobic Potential");
        assertEquals(Color.orange, at(shot(), residue(52), 0, 0));
    }

    @Test
    public void backgroundColourIsChosenOrKept() throws Exception {
        Color blue = new Color(0, 0, 120);
        // Fetched before the dialog opens; setColor changes only the chooser's selection until OK
        // is pressed.
        javax.swing.JColorChooser chooser = (javax.swing.JColorChooser) field("backgroundColorChooser");
        click("Background Color...");
        // The panel stays disabled while the colour dialog is open.
        assertFalse(p.isEnabled());
        chooser.setColor(blue);
        click("Cancel");
        assertEquals(Color.black, p.getBackground());
        click("Background Color...");
        Window frame = (Window) field("ColorFrame");
        // Closing the window the way the title bar would must re-enable the panel and keep the old
        // colour.
        edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(p.isEnabled());
        assertEquals(Color.black, p.getBackground());
        click("Background Color...");
        chooser.setColor(blue);
        click("OKButton");
        assertTrue(p.isEnabled());
        // Drawing point (0, ymin) is the corner of the margin, so it shows the background colour.
        assertEquals(blue, at(shot(), new Point(0, (int) p.vS.ymin), 0, 0));
    }

    @Test
    public void annotationDialogAddsEditsAndClearsLabels() throws Exception {
        JComboBox list = (JComboBox) field("residueComboBox");
        javax.swing.JTextArea text = (javax.swing.JTextArea) field("annotationTextArea");
        Color box = Color.orange;
        click("Annotation...");
        assertEquals(s.getSeq().length(), list.getItemCount());
        // each corner puts the label's box on its side of the residue
        String[] corners = {"ur", "ul", "dr", "dl"};
        // For corner c, an odd c puts the box left and c < 2 puts it up; for example, c=2 (dr)
        // gives left=3 and up=3, so the 60-pixel box starts at (r.x+3, r.y+3) and the mirrored box
        // at (r.x-63, r.y-63) must stay empty.
        for (int corner = 0; corner < 4; corner++) {
            click("Annotation...");
            int c = corner;
            edt(() -> {
                // Combo index 84 is residue 85, as the 1-based getAnnotationAt(85) below confirms.
                list.setSelectedIndex(84);
                text.setText("Loop\nsite");
                ((AbstractButton) field(corners[c])).setSelected(true);
            });
            click("annotateSubmit");
            assertEquals("Loop\nsite", s.getAnnotationAt(85));
            BufferedImage shot = shot();
            Point r = residue(85);
            int left = (c % 2 == 1) ? -63 : 3, up = (c < 2) ? -63 : 3;
            assertTrue(count(shot, box, r.x + left, r.y + up, 60, 60) > 100);
            assertEquals(0, count(shot, box, r.x - left - 60, r.y - up - 60, 60, 60));
        }
        // back to the residue: its text and corner come back; cleared and submitted, it goes
        click("Annotation...");
        edt(() -> list.setSelectedIndex(84));
        // The last loop pass chose dl, so reselecting the residue brings back that corner along
        // with the text.
        assertEquals("Loop\nsite", text.getText());
        assertTrue(((AbstractButton) field("dl")).isSelected());
        edt(() -> text.setText(""));
        click("annotateSubmit");
        assertNull(s.getAnnotationAt(85));
        // With the dl corner, the box would sit left of and below the residue, so that is where it
        // must now be gone.
        assertEquals(0, count(shot(), box, residue(85).x - 60, residue(85).y, 60, 60));
        // text left by selecting another residue is dropped when the window closes
        click("Annotation...");
        Window dialog = (Window) field("AnnotationFrame");
        edt(() -> {
            list.setSelectedIndex(9);
            text.setText("draft");
            // Moving the selection commits the text typed for combo index 9, which is residue 10.
            list.setSelectedIndex(10);
        });
        assertEquals("draft", s.getAnnotationAt(10));
        edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        // The close discards the draft but keeps residue 116's annotation, which comes with the
        // example.
        assertNull(s.getAnnotationAt(10));
        assertNotNull(s.getAnnotationAt(116));
        // the example's label is drawn; hidden with setAnnotationStatus(false)
        assertTrue(count(shot(), box) > 100);
        // Hiding affects only the drawing: the model still holds an annotation, as ifHasAnnotation
        // shows.
        p.setAnnotationStatus(false);
        assertEquals(0, count(shot(), box));
        assertTrue(p.ifHasAnnotation());
        // emptied and left for another residue, an annotation goes
        click("Annotation...");
        edt(() -> {
            list.setSelectedIndex(115);
            // Text of a single space counts as empty, so leaving residue 116 removes the last
            // annotation.
            text.setText(" ");
            list.setSelectedIndex(0);
        });
        assertFalse(p.ifHasAnnotation());
        // opening the dialog and closing it keeps residue 1's annotation
        s.setAnnotation(1, "N-term", 3);
        click("Annotation...");
        edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertEquals("N-term", s.getAnnotationAt(1));
    }

    @Test
    public void strandStyleDrawsBoxesWithoutLipidsBetween() throws Exception {
        float helixWidth = p.vS.xmax;
        // Strand style draws the membrane segment as a gray box and narrows the drawing by more
        // than 20 px.
        click("Strand");
        assertEquals(Color.gray, at(shot(), residue(30), 0, 0));
        assertTrue(p.vS.xmax < helixWidth - 20);
        click("Helix");
        assertNotEquals(Color.gray, at(shot(), residue(30), 0, 0));
        // With the subunit's own style set to BBARREL, choosing Helix still gives the gray box.
        s.tmrStyle = ViewSpecs.BBARREL;
        click("Helix");
        assertEquals(Color.gray, at(shot(), residue(30), 0, 0));
    }

    @Test
    public void alphaHighIsOpaqueAndLowSeeThrough() throws Exception {
        click("Hide Residue Names");
        click("High");
        // High alpha gives exactly cyan; Low lets the black show through, so green drops below
        // 230.
        assertEquals(Color.cyan, at(shot(), residue(50), 0, 0));
        click("Low");
        assertTrue(at(shot(), residue(50), 0, 0).getGreen() < 230);
    }

    @Test
    public void dragAndScrollValuesMoveTheDrawing() throws Exception {
        int left = firstColumn(shot());
        edt(() -> {
            // The press and the drag at the same point set the origin; the 10-pixel drag then
            // gives a horizontal value of 5, which at 5 px per unit shifts the image by 25.
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 100, 100, 1, false));
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 100, 100, 1, false));
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 110, 100, 1, false));
        });
        assertEquals(5, p.getHorizontalValue(), 0);
        assertEquals(left + 25, firstColumn(shot()));
        p.setHorizontalValue(0);
        // A vertical value moves no columns, so with the horizontal value back at 0, the left edge
        // returns.
        p.setVerticalValue(2);
        assertEquals(left, firstColumn(shot()));
        // For example, a preferred width of 800 and an xmax of 610 give a margin of 100, so
        // alignDraw must put the first column at left+90.
        float margin = (p.getPreferredSize().width - (p.vS.xmax - 10)) / 2;
        p.alignDraw();
        assertEquals(left - 10 + (int) margin, firstColumn(shot()), 1);
    }

    @Test
    public void featuresAddAndRemoveTheirOwnMarks() throws Exception {
        // the bridge is drawn at 0.7 alpha: yellow over black
        Color sugar = Color.magenta, lipid = new Color(0, 170, 0), yellow = new Color(178, 178, 0);
        p.setAnnotationStatus(false);
        assertTrue(p.ifHasSignal() && p.ifHasPTM() && p.ifHasCARBOHYD() && p.ifHasLIPID() && p.ifHasDisulfid());
        // A one-residue subunit with an empty description reports no signal.
        assertFalse(new DrawPanel(new _SubUnit("", "M"), 5, true, 10).ifHasSignal());
        // signal on by default: the red rings of residues 1 to 10; the bindings off
        BufferedImage shot = shot();
        assertTrue(count(shot, Color.red, residue(5).x - 10, residue(5).y - 10, 20, 20) > 10);
        assertEquals(0, count(shot, sugar) + count(shot, yellow)
                + count(shot, lipid, residue(15).x, residue(15).y, 30, 30));
        assertFalse(p.getPTMStatus());
        p.setGlycoStatus(true);
        p.setLipidStatus(true);
        p.setMod_resStatus(true);
        p.setDisulfidStatus(true);
        // The status getters reflect the last paint rather than the setters: CARBOHYD stays false
        // until the next shot.
        assertFalse(p.getCARBOHYDStatus());
        shot = shot();
        assertTrue(p.getPTMStatus() && p.getCARBOHYDStatus() && p.getLIPIDStatus());
        assertTrue(count(shot, sugar, residue(44).x, residue(44).y - 30, 30, 30) > 20);
        assertTrue(count(shot, lipid, residue(15).x, residue(15).y, 30, 30) > 10);
        assertTrue(count(shot, Color.red, residue(84).x, residue(84).y, 30, 30) > 20);
        // the bridge, yellow over the residues, joins the two cysteines it names
        Color over = new Color(178, 224, 46);
        assertTrue(count(shot, over, residue(48).x - 2, residue(48).y - 2, 5, 5) > 0);
        assertTrue(count(shot, over, residue(116).x - 2, residue(116).y - 2, 5, 5) > 0);
        int red = count(shot, Color.red);
        p.setSignalStatus(false);
        p.setGlycoStatus(false);
        shot = shot();
        assertEquals(0, count(shot, Color.red, residue(5).x - 10, residue(5).y - 10, 20, 20));
        assertTrue(count(shot, Color.red) < red);
        assertEquals(0, count(shot, sugar));
        // Turning off the signal and glyco marks leaves the lipid marks and the bridge drawn.
        assertTrue(count(shot, lipid, residue(15).x, residue(15).y, 30, 30) > 10 && count(shot, yellow) > 10);
        // Unlike setDisulfidStatus, this must remove every yellow bridge pixel.
        p.setDisulfid(false);
        assertEquals(0, count(shot(), yellow));
    }

    @Test
    public void printerFriendlyDrawsOnWhite() throws Exception {
        click("High");
        p.setGlycoStatus(true);
        // Printer-friendly mode must give a white background, with cyan residues, black outlines
        // and magenta sugar marks; switching it off brings the black back.
        p.setPrinterFriendly(true);
        BufferedImage shot = shot();
        assertEquals(Color.white, p.getBackground());
        assertEquals(Color.white, at(shot, new Point(0, (int) p.vS.ymin), 0, 0));
        assertTrue(count(shot, Color.cyan) > 1000);
        assertTrue(count(shot, Color.black) > 1000);
        assertTrue(count(shot, Color.magenta) > 20);
        p.setPrinterFriendly(false);
        assertEquals(Color.black, at(shot(), new Point(0, (int) p.vS.ymin), 0, 0));
    }

    @Test
    public void jpegGoesToAFileOrInAnAppletToSystemOut() throws Exception {
        File file = folder.newFile("view.jpg");
        edt(() -> p.outPutJPG(400, 300, file.getPath()));
        BufferedImage jpeg = ImageIO.read(file);
        assertEquals(400, jpeg.getWidth());
        assertEquals(300, jpeg.getHeight());
        // on the panel's black background, the white label shows
        assertTrue(topLabel(jpeg) > 50);
        // A size of -999 must give the ViewSpecs screen width less 40 and height less 30.
        edt(() -> p.outPutJPG(-999, -999, file.getPath()));
        jpeg = ImageIO.read(file);
        assertEquals(ViewSpecs.getWidth() - 40, jpeg.getWidth());
        assertEquals(ViewSpecs.getHeight() - 30, jpeg.getHeight());

        // never shown: the four-argument panel draws off-screen, the loops above the membrane too
        File hidden = folder.newFile("hidden.jpg");
        // Never shown, this panel must still lay the drawing out, with residue 50 (index 49)
        // bluish 5 px above its point.
        DrawPanel offScreen = new DrawPanel(Example.sample(), 5, true, ViewSpecs.CYAN);
        offScreen.outPutJPG(400, 300, hidden.getPath());
        jpeg = ImageIO.read(hidden);
        Point top = (Point) offScreen.vS.annotation.get(new Integer(49));
        assertTrue(new Color(jpeg.getRGB(top.x, (int) (top.y - offScreen.vS.ymin) - 5)).getBlue() > 100);
        int cyan = 0;
        // The loose thresholds on blue and red tolerate JPEG artefacts around the cyan.
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++)
                if (new Color(jpeg.getRGB(x, y)).getBlue() > 120 && new Color(jpeg.getRGB(x, y)).getRed() < 80)
                    cyan++;
        assertTrue(cyan > 500);

        // With the last flag true, saveToJPG writes a 100-by-100 JPEG to System.out, which is
        // captured here.
        DrawPanel applet = new DrawPanel(Example.sample(), 5, true, ViewSpecs.CYAN, ViewSpecs.HELIX, true, true);
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is restored in the finally block even if saveToJPG throws.
        System.setOut(new PrintStream(bytes));
        try {
            applet.saveToJPG();
        } finally {
            System.setOut(out);
        }
        jpeg = ImageIO.read(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(100, jpeg.getWidth());
        assertEquals(100, jpeg.getHeight());
    }

    /**
     * Depth-first search by type; text is compared only when it is given, by casting to
     * AbstractButton, so text must be passed only with button types.
     */
    private static Component component(Container c, Class type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return child;
            if (child instanceof Container) {
                Component found = component((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** picks the file type and name in the open export dialog and presses OK */
    private File export(String extension) throws Exception {
        // invokeLater is used because the export dialog would block invokeAndWait; the loop then
        // polls up to 100 times at 100 ms, about 10 s, for a showing dialog.
        SwingUtilities.invokeLater(() -> p.saveToJPG());
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    dialog = (JDialog) w;
        }
        File file = new File(folder.getRoot(), "view." + extension);
        JDialog shown = dialog;
        edt(() -> {
            JComboBox types = (JComboBox) component(shown, JComboBox.class, null);
            // Picks the file type whose first extension matches the one asked for.
            for (int i = 0; i < types.getItemCount(); i++)
                if (((org.freehep.graphicsbase.util.export.ExportFileType) types.getItemAt(i)).getExtensions()[0].equals(extension))
                    types.setSelectedIndex(i);
            ((JTextField) component(shown, JTextField.class, null)).setText(file.getPath());
            ((AbstractButton) component(shown, AbstractButton.class, "OK")).doClick();
        });
        // Lets the events queued by the OK click run before the caller reads the file.
        edt(() -> { });
        return file;
    }

    @Test
    public void exportDialogWritesTheWholeDrawing() throws Exception {
        p.setDisulfidStatus(true);
        shot();
        // The export is expected to be the drawing's width, and its height plus 39 times 5 pixels.
        int width = (int) p.vS.xmax, height = (int) (p.vS.ymax - p.vS.ymin + 39 * 5);
        BufferedImage png = ImageIO.read(export("png"));
        assertEquals(width, png.getWidth());
        assertEquals(height, png.getHeight());
        // the outside loops and the label over them are in
        Point top = residue(50);
        assertTrue(new Color(png.getRGB(top.x, (int) (top.y - p.vS.ymin) - 5)).getBlue() > 100);
        assertTrue(topLabel(png) > 50);

        // ISO-8859-1 maps each byte to one character, so the PostScript header text reads
        // unchanged.
        String eps = new String(Files.readAllBytes(export("eps").toPath()), "ISO-8859-1");
        assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF"));
        // fitted to the page, in the drawing's proportions
        String[] box = eps.split("%%BoundingBox: ")[1].split("\\s+");
        float boxWidth = Float.parseFloat(box[2]) - Float.parseFloat(box[0]);
        float boxHeight = Float.parseFloat(box[3]) - Float.parseFloat(box[1]);
        assertEquals((float) width / height, boxWidth / boxHeight, 0.01);
    }
}
