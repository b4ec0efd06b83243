package ld;

/**
 * Stand-in for Google Drive's filter visitor that renders a query filter as text
 * (play-services-drive, which Maven Central does not serve; its class name there is shrunk). The
 * filters in drive.query.filter build their text themselves and only hand the visitor on.
 */
public final class f0_2 {
}
