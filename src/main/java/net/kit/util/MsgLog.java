/*
 * Same static logging methods as net.frame.util.MsgLog, reachable under net.kit.util; adds
 * nothing.
 */
package net.kit.util;

public class MsgLog extends net.frame.util.MsgLog {
}
