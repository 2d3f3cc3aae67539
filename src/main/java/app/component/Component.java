package app.component;

import android.content.Context;

import java.util.List;

/**
 * A part that StartupInitializer creates once, after the parts it depends on.
 */
public interface Component<T> {
    /** Creates the part with the application context. */
    T create(Context context);

    /** The parts to create first; empty when there are none. */
    List<Class<? extends Component<?>>> dependencies();
}
