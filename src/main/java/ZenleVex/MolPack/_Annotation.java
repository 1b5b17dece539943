package ZenleVex.MolPack;

/**
 * A text label on one residue. pos is the 1-based residue number; direction is the corner the
 * label sits in: upper right 0, upper left 1, bottom right 2, bottom left 3.
 */
public class _Annotation
{
    private int pos;
    private String description;
    private int direction;

    public _Annotation(int pos, String description, int direction)
    {
        this.pos = pos;
        this.description = description;
        this.direction = direction;
    }

    public int getPos()
    {
        return pos;
    }

    public String getDescription()
    {
        return description;
    }

    public int getDirection()
    {
        return direction;
    }
}
