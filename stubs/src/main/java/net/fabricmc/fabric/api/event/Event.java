// Stand-in for Fabric API's Event: not the real class; only what the mod uses.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    protected volatile T invoker;

    /** The listener that calls every registered listener in registration order. */
    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
