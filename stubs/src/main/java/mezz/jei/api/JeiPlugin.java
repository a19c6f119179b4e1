// Stand-in for JEI's @JeiPlugin: marks the plug-in classes JEI finds and constructs.
package mezz.jei.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {}
