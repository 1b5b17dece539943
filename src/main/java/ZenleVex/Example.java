package ZenleVex;

import ZenleVex.MolPack.ViewSpecs;
import ZenleVex.MolPack._Binding;
import ZenleVex.MolPack._Disulfid;
import ZenleVex.MolPack._Helix;
import ZenleVex.MolPack._Loop;
import ZenleVex.MolPack._Outer;
import ZenleVex.MolPack._Region;
import ZenleVex.MolPack._Struct;
import ZenleVex.MolPack._SubUnit;

import javax.swing.JFrame;

/**
 * Shows a DrawPanel with a made-up membrane protein of three transmembrane helices.
 */
public class Example {

    /**
     * The made-up chain: loops and helices alternate, starting and ending with a loop. Struct
     * positions are 0-based, bindings, bridges and annotations 1-based.
     */
    static _SubUnit sample() {
        String[] pieces = {"MKALLVLAFATSPRCEDKQSGN", "LIVAFLGVLLAWIGTAVLFAV", "NGTDCYPQWSENGKRE",
            "IGLLVMAFGLCIFTVLAGYLL", "RKHSEDPTKRSQ", "FVAWLIGSLLVTAIGVFLWAM", "QDCTPEWGSYKEDTRLHQ"};
        int[] locations = {_Outer.CYTOPLASMATIC, _Outer.EXTRACELLULAR, _Outer.CYTOPLASMATIC, _Outer.EXTRACELLULAR};
        _SubUnit s = chain("Made-up example", pieces, locations);
        s.setSignal(new _Struct(0, "MKALLVLAFA"));
        s.addBinding(new _Binding(_SubUnit.LIPID, 15));     // C in the N-terminal tail
        s.addBinding(new _Binding(_SubUnit.CARBOHYD, 44));  // N of NGT in the first outside loop
        s.addBinding(new _Binding(_SubUnit.MOD_RES, 84));   // S in the inside loop
        s.addDisulfid(new _Disulfid(48, 116));              // C of each outside loop
        s.setAnnotation(116, "Bridged to\nCys 48", 0);
        return s;
    }

    /**
     * A chain of loops (the even pieces, each in its location) and helices (the odd pieces).
     */
    static _SubUnit chain(String description, String[] pieces, int[] locations) {
        String seq = "";
        for (int i = 0; i < pieces.length; i++) {
            seq += pieces[i];
        }
        _SubUnit s = new _SubUnit(description, seq);
        int pos = 0;
        for (int i = 0; i < pieces.length; i++) {
            if (i % 2 == 0) {
                _Outer loop = new _Outer(locations[i / 2]);
                loop.AddStruct(new _Loop(pos, pieces[i]));
                s.addOuter(loop);
            } else {
                _Region helix = new _Region();
                helix.AddStruct(new _Helix(pos, pieces[i]));
                s.addTrans(helix);
            }
            pos += pieces[i].length();
        }
        return s;
    }

    public static void main(String[] args) {
        DrawPanel panel = new DrawPanel(sample(), 5, true, ViewSpecs.CYAN, ViewSpecs.HELIX, true, false);
        panel.setSignalStatus(true);
        panel.setGlycoStatus(true);
        panel.setLipidStatus(true);
        panel.setMod_resStatus(true);
        panel.setDisulfidStatus(true);
        JFrame frame = new JFrame("ZenleVex example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
