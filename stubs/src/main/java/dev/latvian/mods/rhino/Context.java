// Stand-in for KubeJS Rhino's Context: the running script's context, here the served Mozilla Rhino context and the script's scope.
package dev.latvian.mods.rhino;

import org.mozilla.javascript.Scriptable;

public final class Context {
	public final org.mozilla.javascript.Context js;
	public final Scriptable scope;

	public Context(org.mozilla.javascript.Context js, Scriptable scope) {
		this.js = js;
		this.scope = scope;
	}
}
