package app.filter;

/**
 * Which search results the map shows: 0 companies only, 1 offers only, 2 both (the mode chosen in
 * BusquedaActivity's filter dialog).
 */
public final class MapaFilter {

    public final int mode;

    public MapaFilter(int mode) {
        this.mode = mode;
    }
}
