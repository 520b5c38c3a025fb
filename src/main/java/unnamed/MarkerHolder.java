/*
 * Groups fifteen empty nested annotation types; none declares @Retention or @Target, so each keeps
 * the default class-file retention and is not visible through reflection at run time.
 */
package unnamed;

public class MarkerHolder {

    public @interface Marker {
    }

    public @interface Tag {
    }

    public @interface Flag {
    }

    public @interface Label {
    }

    public @interface Kind {
    }

    public @interface Mode {
    }

    public @interface Category {
    }

    public @interface Option {
    }

    public @interface State {
    }

    public @interface Variant {
    }

    public @interface Style {
    }

    public @interface Level {
    }

    public @interface Role {
    }

    public @interface Scope {
    }

    public @interface Group {
    }
}
