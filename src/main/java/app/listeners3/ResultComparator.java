package app.listeners3;

import java.util.Comparator;

import app.model.Coordinates;

/**
 * Comparator para ordenar los resultados por su radio y, en caso de empate, por su índice
 */
public final class ResultComparator implements Comparator {

    @Override
    public final int compare(Object c1, Object c2) {
        int ic;

        float r1 = (float) ((Coordinates) c1).distance;
        float r2 = (float) ((Coordinates) c2).distance;

        // Smaller distance sorts first. Equal distances fall back to ascending index, e.g. 2.0 m
        // index 3 before 2.0 m index 5.
        if ((r1 < r2) || ((r1 == r2) && (((Coordinates) c1).index < ((Coordinates) c2).index)))
            ic = -1;
        else if ((r1 == r2) && (((Coordinates) c1).index > ((Coordinates) c2).index))
            ic = 1;
        else if (r1 > r2)
            ic = 1;
        else
            ic = 0;

        return ic;
    }
}
