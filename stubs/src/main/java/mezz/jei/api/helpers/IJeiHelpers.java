// Stand-in for JEI's IJeiHelpers: the helpers JEI hands to plug-ins.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
	IGuiHelper getGuiHelper();
}
