/*
 * Holds only a shared Logger named after PacketLog.
 */
package app.packet;

import java.util.logging.Logger;

public abstract class PacketLog {

    public static final Logger logger = Logger.getLogger(PacketLog.class.getName());
}
