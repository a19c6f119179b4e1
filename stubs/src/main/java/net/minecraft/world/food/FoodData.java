// Stand-in for Minecraft's FoodData: a player's food level and saturation (eating only; hunger ticking is not modelled).
package net.minecraft.world.food;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;

	public void eat(FoodProperties food) {
		add(food.nutrition(), food.saturation());
	}

	/** Food is capped at 20 and saturation at the new food level. */
	private void add(int nutrition, float saturation) {
		foodLevel = Math.clamp(nutrition + foodLevel, 0, 20);
		saturationLevel = Math.clamp(saturation + saturationLevel, 0.0F, (float) foodLevel);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public boolean needsFood() {
		return foodLevel < 20;
	}
}
