package ZenleVex.MolPack;

import java.util.ArrayList;

/**
 * One chain: its sequence, its loops and transmembrane regions in chain order, and what is bound
 * to or annotated on its residues.
 */
public class _SubUnit
{
    // binding types
    public static final int MOD_RES = 0;
    public static final int CARBOHYD = 1;
    public static final int LIPID = 2;

    public int tmrStyle = ViewSpecs.HELIX;

    private String description;
    private String seq;
    private _Struct signal;
    private ArrayList SeqOfOuter = new ArrayList();
    private ArrayList SeqOfTrans = new ArrayList();
    // loops and transmembrane regions together, in the order they were added
    private ArrayList SeqOfDomain = new ArrayList();
    private ArrayList SeqOfBinding = new ArrayList();
    private ArrayList SeqOfDisulfid = new ArrayList();
    // kept ordered by position
    private ArrayList SeqOfAnnotation = new ArrayList();

    public _SubUnit(String description, String seq)
    {
        this.description = description;
        this.seq = seq;
    }

    public String getDescription()
    {
        return description;
    }

    public String getSeq()
    {
        return seq;
    }

    public void addOuter(_Outer outer)
    {
        SeqOfOuter.add(outer);
        SeqOfDomain.add(outer);
    }

    /**
     * adds a transmembrane region, whose struct 0 is a _Helix
     */
    public void addTrans(_Region trans)
    {
        SeqOfTrans.add(trans);
        SeqOfDomain.add(trans);
    }

    public _Outer getOuter(int i)
    {
        return (_Outer)SeqOfOuter.get(i);
    }

    public int getNumOfOuter()
    {
        return SeqOfOuter.size();
    }

    public _Region getTrans(int i)
    {
        return (_Region)SeqOfTrans.get(i);
    }

    public int getNumOfTrans()
    {
        return SeqOfTrans.size();
    }

    public _Region getRegion(int j)
    {
        return (_Region)SeqOfDomain.get(j);
    }

    public int getNumOfDomain()
    {
        return SeqOfDomain.size();
    }

    public void trim()
    {
        SeqOfOuter.trimToSize();
        SeqOfTrans.trimToSize();
        SeqOfDomain.trimToSize();
        SeqOfBinding.trimToSize();
        SeqOfDisulfid.trimToSize();
        SeqOfAnnotation.trimToSize();
    }

    public void addBinding(_Binding binding)
    {
        SeqOfBinding.add(binding);
    }

    public _Binding getBinding(int i)
    {
        return (_Binding)SeqOfBinding.get(i);
    }

    public int getNumOfBinding()
    {
        return SeqOfBinding.size();
    }

    public ArrayList getSeqOfBinding()
    {
        return SeqOfBinding;
    }

    public void addDisulfid(_Disulfid disulfid)
    {
        SeqOfDisulfid.add(disulfid);
    }

    public _Disulfid getDisulfid(int i)
    {
        return (_Disulfid)SeqOfDisulfid.get(i);
    }

    public int getNumOfDisulfid()
    {
        return SeqOfDisulfid.size();
    }

    /**
     * the signal peptide, null for none
     */
    public void setSignal(_Struct signal)
    {
        this.signal = signal;
    }

    public _Struct getSignal()
    {
        return signal;
    }

    /**
     * Replaces the annotation at the 1-based residue pos, or inserts a new one so that the list
     * stays ordered by position.
     */
    public void setAnnotation(int pos, String description, int direction)
    {
        int i = 0;
        while(i < getNumOfAnnotation() && getAnnotation(i).getPos() < pos)
            i++;
        if(i < getNumOfAnnotation() && getAnnotation(i).getPos() == pos)
            SeqOfAnnotation.remove(i);
        SeqOfAnnotation.add(i, new _Annotation(pos, description, direction));
    }

    /**
     * the description at the 1-based residue pos, or null
     */
    public String getAnnotationAt(int pos)
    {
        for(int i = 0; i < getNumOfAnnotation(); i++)
            if(getAnnotation(i).getPos() == pos)
                return getAnnotation(i).getDescription();
        return null;
    }

    /**
     * Removes the annotation of residue i + 1, i being the 0-based residue number.
     */
    public void removeAnnotationAt(int i)
    {
        for(int j = 0; j < getNumOfAnnotation(); j++)
            if(getAnnotation(j).getPos() == i + 1)
                SeqOfAnnotation.remove(j);
    }

    public _Annotation getAnnotation(int i)
    {
        return (_Annotation)SeqOfAnnotation.get(i);
    }

    public int getNumOfAnnotation()
    {
        return SeqOfAnnotation.size();
    }

    public ArrayList getSeqOfAnnotation()
    {
        return SeqOfAnnotation;
    }
}
