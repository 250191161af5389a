package unnamed;

/**
 * Receives the "defcon" level when the config store has been read (see {@link DefconManager}).
 */
public interface DefconCallback extends ResultCallback2 {
}
