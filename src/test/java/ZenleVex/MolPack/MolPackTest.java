/*
 * Tests the model classes and ViewSpecs drawing on a plain 300-by-300 image, with no window:
 * subunits in a molecule, outer regions holding structs, how strands and helices place residues
 * and move the pen, residue colours per colouring, binding marks gated by their flags, and
 * annotation order. Each drawing test builds a fresh ViewSpecs on the shared image, with the pen
 * at x 100, y 0, calls put, and then checks pixels and the view's pen, side and annotation values.
 */
package ZenleVex.MolPack;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The model and the rules the drawing rests on, on a plain image.
 */
public class MolPackTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts on a black image; a
     * test that draws twice clears it in between.
     */
    private final BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);

    private ViewSpecs view(int coloring) {
        ViewSpecs v = new ViewSpecs(img.createGraphics(), 5, 0, 0, false, coloring, false);
        // The pen starts at x 100, y 0, the origin the expected positions below are worked from.
        v.setXY(100, 0);
        return v;
    }

    private Color at(float x, float y) {
        return new Color(img.getRGB((int) x, (int) y));
    }

    /** whether anything is drawn up and right of x, y */
    private boolean drawn(int x, int y) {
        // Looks for any non-black pixel in a box 25 wide and 31 tall, reaching up from y.
        for (int i = x; i < x + 25; i++)
            for (int j = y - 30; j <= y; j++)
                if (img.getRGB(i, j) != Color.black.getRGB())
                    return true;
        return false;
    }

    @Test
    public void moleculeHoldsSubUnitsAndRegions() {
        _Molecule m = new _Molecule("M");
        m.tmrStyle = ViewSpecs.BBARREL;
        _SubUnit a = new _SubUnit("A", "MKLV");
        m.addSubUnit(a);
        m.tmrStyle = ViewSpecs.HELIX;
        m.addSubUnit(new _SubUnit("B", ""));
        // The subunit keeps the style the molecule had when it was added, not the later change.
        assertEquals(ViewSpecs.BBARREL, a.tmrStyle);
        // An index of -1 selects the last subunit.
        assertEquals("B", m.getSubUnit(-1).getDescription());
        m.removeSubUnit(1);

        _Outer loop = new _Outer(_Outer.CYTOPLASMATIC);
        loop.AddStruct(new _Loop(0, "MK"));
        loop.AddStruct(new _Loop(2, "LV"));
        a.addOuter(loop);
        m.trimAll();
        assertEquals("-A\f0\fMK\nLV\n", m.getTree());
        // a loop is type 3 and comes back as a _Loop; -1 is the last struct
        assertTrue(loop.getStruct(0) instanceof _Loop);
        assertEquals("LV", loop.getStruct(-1).getSeq());
        assertEquals(0, loop.getStartPoint());
        // The loops start at 0 and hold four residues, MK and LV, so the last one is at index 3.
        assertEquals(3, loop.getEndPoint());

        _Outer none = new _Outer(_Outer.UNKNOWN);
        assertEquals("", none.getSeq());
        none.AddStruct(new _Loop(-1, "X"));
        assertEquals("null", none.getSeq());
        assertEquals(1, new _Struct(7, "").getNumOfRes());
    }

    @Test
    public void strandIsAZigzagWithOneColourPerResidueOrABox() {
        ViewSpecs v = view(ViewSpecs.ELECTROSTATIC);
        _Strand strand = new _Strand(0, "DKDKDK");
        // 6 residues, 3 steps of 6.8: 102 px at scale 5, centred in 102 from y = 0
        strand.put(102, 0, 0, 0, true, 0, v, ViewSpecs.HELIX);
        for (int i = 0; i < 6; i++) {
            double t = (3 * i + 1) * Math.PI / 3;
            // For i=0, t is π/3, giving x = 100+(0.5+1)*5 = 107.5 and y = 6.8/6*5 ≈ 5.67; even
            // residues are D (red) and odd ones K (blue).
            float x = 100 + (float) (Math.cos(t) + 1) * 5, y = (float) (6.8 * t / (2 * Math.PI)) * 5;
            assertEquals(i % 2 == 0 ? Color.red : Color.blue, at(x, y));
        }
        // 6.8*16/6*5 ≈ 90.67.
        assertEquals(6.8f * 16 / 6 * 5, strand.enumYE, 0.01);
        assertEquals(102, v.getY(), 7);

        v = view(ViewSpecs.CYAN);
        // Box style paints gray and leaves the pen at (110, 102), with enumYE at the full 102.
        strand.put(102, 0, 0, 0, true, 0, v, ViewSpecs.BOX);
        assertEquals(Color.gray, at(105, 50));
        assertEquals(110, v.getX(), 0.01);
        assertEquals(102, v.getY(), 0.01);
        assertEquals(102, strand.enumYE, 0.01);
    }

    @Test
    public void helixRecordsItsEntryAndExitOnTheirSides() {
        ViewSpecs v = view(ViewSpecs.CYAN);
        ArrayList none = new ArrayList();
        // backward, from the bottom up: entry on side 1 at the pen's x, exit on side 0
        new _Helix(0, "LLLLLLLLLLLLLLLLLLLL").put(-185, 0, 0, 0, false, 1, v, ViewSpecs.HELIX, none);
        assertEquals(100, v.getStartOuterX(1), 0.01);
        assertEquals(v.getX(), v.getEndOuterX(0), 0.01);
        assertTrue(v.getStartOuterY(1) > v.getEndOuterY(0));
        // forward: 30 units centred in 205 px, entry on side 0 one diameter right of the pen
        v.setX(200);
        new _Helix(20, "LLLLLLLLLLLLLLLLLLLL").put(205, 0, 0, 0, true, 2, v, ViewSpecs.HELIX, none);
        assertEquals(223, v.getStartOuterX(0), 0.01);
        // 20 residues are 30 units, or 150 px; centred in 205, they start at (205-150)/2 = 27.5.
        assertEquals(27.5, v.getStartOuterY(0), 0.01);
        assertEquals(v.getX(), v.getEndOuterX(1), 0.01);
        // with the start already set, the next entry on that side is an end
        v.setX(300);
        new _Helix(40, "LLLLLLLLLLLLLLLLLLLL").put(-185, 0, 0, 0, false, 3, v, ViewSpecs.HELIX, none);
        assertEquals(300, v.getEndOuterX(1), 0.01);
        // drawing the N-terminal tail unsets side 1's start
        new _Outer(_Outer.CYTOPLASMATIC).putFirst(100, 195, null, v, none);
        assertEquals(0, v.getStartOuterX(1), 0);
    }

    @Test
    public void helixBoxStyleDrawsABoxWithItsResiduesAlongIt() {
        ViewSpecs v = view(ViewSpecs.CYAN);
        _Helix helix = new _Helix(10, "LLLLLLLLLL");
        // 10 residues are 15 units, 75 px, centred in 200: from 62.5 down
        helix.put(200, 0, 0, 0, true, 0, v, ViewSpecs.BOX, new ArrayList());
        assertEquals(Color.gray, at(105, 100));
        assertEquals(123, v.getX(), 0.01);
        assertEquals(137.5, v.getY(), 0.01);
        assertEquals(10, v.annotation.size());
        assertEquals(new Point(111, 66), v.annotation.get(new Integer(10)));

        v = view(ViewSpecs.CYAN);
        // Clears the box drawing, so the next gray check cannot see it.
        img.createGraphics().clearRect(0, 0, 300, 300);
        helix.put(200, 0, 0, 0, true, 0, v, ViewSpecs.HELIX, new ArrayList());
        assertNotEquals(Color.gray, at(105, 100));
        assertEquals(10, v.annotation.size());
    }

    @Test
    public void residueColoursFollowTheColoring() {
        ViewSpecs v = view(ViewSpecs.ELECTROSTATIC);
        assertEquals(Color.red, v.getColor('E'));
        assertEquals(Color.blue, v.getColor('H'));
        assertEquals(Color.gray, v.getColor('G'));
        v.colorType = ViewSpecs.HYDROPHOBIC;
        assertEquals(Color.orange, v.getColor('W'));
        assertNotEquals(Color.orange, v.getColor('S'));
        v.colorType = ViewSpecs.GREEN;
        assertEquals(Color.green, v.getColor('E'));
        v.colorType = ViewSpecs.YELLOW;
        assertEquals(Color.yellow, v.getColor('W'));
    }

    @Test
    public void eachBindingIsDrawnOnlyUnderItsOwnFlag() {
        int[] types = {_SubUnit.CARBOHYD, _SubUnit.LIPID, _SubUnit.MOD_RES};
        // Each binding type is tried against each flag; the binding at 5 must show for the call
        // with 4, and only when its own flag is set, and never for the call with 3.
        for (int t = 0; t < 3; t++)
            for (int f = 0; f < 3; f++) {
                ViewSpecs v = view(ViewSpecs.CYAN);
                img.createGraphics().clearRect(0, 0, 300, 300);
                v.glyco = f == 0;
                v.lipid = f == 1;
                v.mod_res = f == 2;
                ArrayList bindings = new ArrayList();
                bindings.add(new _Binding(types[t], 5));
                _Binding.put(bindings, 3, 50, 50, -1, v);
                _Binding.put(bindings, 4, 150, 150, -1, v);
                assertFalse(drawn(50, 50));
                assertEquals(t == f, drawn(150, 150));
            }
    }

    @Test
    public void annotationsStayOrderedAndAreRemovedByResidueIndex() {
        _SubUnit s = new _SubUnit("A", "MKLVAG");
        s.setAnnotation(5, "five", 0);
        s.setAnnotation(2, "two", 1);
        // A second annotation at position 5 replaces the first, and the list stays ordered by
        // position.
        s.setAnnotation(5, "FIVE", 3);
        assertEquals(2, s.getNumOfAnnotation());
        assertEquals(2, s.getAnnotation(0).getPos());
        assertEquals(3, s.getAnnotation(1).getDirection());
        assertEquals("FIVE", s.getAnnotationAt(5));
        assertNull(s.getAnnotationAt(4));
        // Removal takes a 0-based residue index: 2 is position 3, which has no annotation, and 1
        // removes position 2.
        s.removeAnnotationAt(2);
        assertEquals(2, s.getNumOfAnnotation());
        s.removeAnnotationAt(1);
        assertNull(s.getAnnotationAt(2));
        assertEquals("FIVE", s.getAnnotationAt(5));
    }
}
