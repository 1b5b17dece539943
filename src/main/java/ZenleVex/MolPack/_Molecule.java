/*
 * Holds a molecule's ordered list of sub units under a key name, and walks them with their regions
 * and structs to trim storage or build a text tree. Each sub unit that is added takes the
 * molecule's current tmrStyle, so changing tmrStyle later affects only sub units added afterwards.
 */
package ZenleVex.MolPack;

import java.util.ArrayList;

public class _Molecule {
    private ArrayList SeqOfSubUnit  	    = new ArrayList();
    public int         tmrStyle             = ViewSpecs.HELIX;

    private String KeyName;

    public _Molecule(String KeyName) {
        this();
        setKeyName(KeyName) ;
    }

    public _Molecule() {
    }

    public void setKeyName(String KeyName) {
        this.KeyName = KeyName;
    }

    public String getKeyName() {
        return this.KeyName;
    }

    public void addSubUnit(_SubUnit subUnit) {
        subUnit.tmrStyle = tmrStyle;
        SeqOfSubUnit.add(subUnit);
    }

    public _SubUnit getSubUnit(int i) {
        // -1 selects the last sub unit
        if(i== -1) i = getNumOfSubUnit()-1;
        // With no sub units, -1 becomes index -1 and ArrayList.get throws
        // IndexOutOfBoundsException.
        return (_SubUnit)SeqOfSubUnit.get(i);
    }

    public int getNumOfSubUnit() {
        return SeqOfSubUnit.size();
    }

    public void Trim() {
        SeqOfSubUnit.trimToSize();
    }

    /**
     * trimToSize only drops unused capacity, so adding sub units or structs afterwards still
     * works.
     */
    public void trimAll() {
        Trim();
        for (int i = 0; i <= getNumOfSubUnit()-1; i++) {
            getSubUnit(i).trim();
            for (int j = 0; j <= getSubUnit(i).getNumOfDomain()-1; j++)
                getSubUnit(i).getRegion(j).Trim();
        }
    }

    public void removeSubUnit(int Index) {
        SeqOfSubUnit.remove(Index);
    }

    /**
     * For one sub unit described as A, whose region 0 holds structs ABC and DE, the result is
     * "-A\f0\fABC\nDE\n".
     */
    public String getTree() {
        String Tree		= "";

        for (int i = 0; i <= getNumOfSubUnit()-1; i++) {
            Tree = Tree + "-" + getSubUnit(i).getDescription() + "\f";
               for (int j = 0; j <= getSubUnit(i).getNumOfDomain()-1; j++) {
            Tree = Tree + String.valueOf(j) + "\f";
               for (int k = 0; k <= getSubUnit(i).getRegion(j).getNumOfStruct()-1; k++) {
            Tree = Tree + getSubUnit(i).getRegion(j).getStruct(k).getSeq() + "\n";
            }
            }

        }
        return Tree;
    }

}
