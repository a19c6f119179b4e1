/*
 * Names the three accelerator recipe kinds, each with a fixed lowercase string id.
 */
package lach_01298.qmd.recipe.accelerator;

public enum AcceleratorRecipeKind {
   SOURCE("accelerator_source"),
   COOLING("accelerator_cooling"),
   SPECTROMETER("mass_spectrometer");

   private final String id;

   AcceleratorRecipeKind(String id) {
      this.id = id;
   }

   public String id() {
      return this.id;
   }
}
