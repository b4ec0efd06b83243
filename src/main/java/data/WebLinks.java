package data;

/**
 * The school's web sites that the home buttons open (ElegirWebActivity.openSite), one entry per
 * site and in the same order in every table: its name, the intranet access (empty: the address
 * is asked from the server), and its job, family, course and social network pages.
 */
public final class WebLinks {

    public static final String[] siteNames = { "Portal" };

    public static final String[] accessUrls = { "" };

    public static final String[] jobUrls = { "https://www.portal.example/empleo/" };

    public static final String[] familyUrls = { "https://www.portal.example/familias/" };

    public static final String[] courseUrls = { "https://www.portal.example/cursos/" };

    public static final String[] socialUrls = { "https://www.portal.example/redes/" };

    private WebLinks() {
    }
}
