// Stand-in for FML's @Mod: marks a mod entry class; the launcher constructs it with the mod bus and container.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
	/** The mod id. */
	String value();

	/** The physical sides the class is loaded on. */
	Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
