/*
 * Abstract comparator over Scorable objects that orders them by Scorable.compareTo; subclasses
 * supply scoreOf and rankOf, which compare itself never calls.
 */
package app.model2;

import java.util.Comparator;

public abstract class ScoreComparator
  implements Comparator
{

    public ScoreComparator()
    {
    }

    public abstract float scoreOf(Scorable scorable);

    public abstract int rankOf(Scorable scorable);

    @Override
    public final int compare(Object obj, Object obj1)
    {
        Scorable scorable = (Scorable)obj;
        Scorable scorable1 = (Scorable)obj1;
        int i = 0;
        // If either argument is null the pair counts as equal (0); a non-Scorable argument throws
        // ClassCastException at the casts above.
        if (scorable != null && scorable1 != null)
        {
            i = scorable.compareTo(scorable1);
        }
        return i;
    }
}
