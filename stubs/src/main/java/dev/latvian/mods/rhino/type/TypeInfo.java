// Stand-in for KubeJS Rhino's TypeInfo: the Java type a script value is converted to.
package dev.latvian.mods.rhino.type;

public interface TypeInfo {
	/** A plain map (a JavaScript object). */
	TypeInfo RAW_MAP = new TypeInfo() {
	};
}
