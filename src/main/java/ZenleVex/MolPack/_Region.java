package ZenleVex.MolPack;

import java.util.ArrayList;

/**
 * Ordered structs. The start and end points come from the first and last struct, so both throw on
 * an empty region.
 */
public class _Region
{
    // it's a sequence of structs
    private ArrayList	SeqOfStruct	= new ArrayList();

    /**
     * AddStruct add a struct to this entity
     */
    public void AddStruct(_Struct struct)
    {
        SeqOfStruct.add(struct);
    }

    /**
     * getNumOfStruct get the number of struct in this entity
     */
    public int getNumOfStruct()
    {
        return SeqOfStruct.size();
    }

    /**
     * getStruct get the specified struct in this entity
     * return an object
     */
    public _Struct getStruct(int i)
    {
        // -1 maps to the last struct only when the list is non-empty; otherwise get(-1) throws.
        if(i == -1 && getNumOfStruct()>0)
            i = (getNumOfStruct()-1);
        if(getType(i) == 1)
            return (_Helix)SeqOfStruct.get(i);
        else if(getType(i) == 2)
            return (_Strand)SeqOfStruct.get(i);
        else if(getType(i) == 3)
            return (_Loop)SeqOfStruct.get(i);
        else
            return (_Struct)SeqOfStruct.get(i);
    }

    /**
     * getType returns the region type. 1 is _Helix
     * 2 is strand, 3 is loop and 0 is anything else.
     */
    public int getType(int i)
    {
        // Later checks override earlier ones. A struct matching none of the three types gives 0.
        int Type			= 0;

        if(SeqOfStruct.get(i) instanceof _Helix)
            Type = 1;
        if(SeqOfStruct.get(i) instanceof _Strand)
            Type = 2;
        if(SeqOfStruct.get(i) instanceof _Loop)
            Type = 3;
        return Type;
    }

    /**
     * getSeq get the Seq in this object
     */
    public String getSeq()
    {
        // Concatenated in list order. An empty region gives "".
        String Seq			= "";

        for(int i=0;i<=(getNumOfStruct()-1);i++)
        {
            Seq	= Seq + getStruct(i).getSeq();
        }
        return Seq;
    }
    public void	Trim()
    {
        SeqOfStruct.trimToSize();
    }
    public int	getStartPoint()
    {
        return getStruct(0).getStartPoint();
    }
    public int	getEndPoint()
    {
        return getStruct(getNumOfStruct()-1).getEndPoint();
    }
}
