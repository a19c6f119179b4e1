// Stand-in for JEI's ICodecHelper (only passed to categories).
package mezz.jei.api.helpers;

public interface ICodecHelper {}
