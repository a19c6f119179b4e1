// Stand-in for KubeJS's KubeStartupEvent: an event posted to startup-script handlers.
package dev.latvian.mods.kubejs.event;

public interface KubeStartupEvent extends KubeEvent {
}
