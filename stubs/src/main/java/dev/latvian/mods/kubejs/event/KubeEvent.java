// Stand-in for KubeJS's KubeEvent: an event object handed to script handlers.
package dev.latvian.mods.kubejs.event;

/**
 * Empty here, while KubeJS's KubeEvent has defaults such as cancel.
 */
public interface KubeEvent {
}
