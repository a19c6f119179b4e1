/*
 * Keeps a gluon beam alive while its owner holds use on a gluon gun in the same hand.
 */
package lach_01298.qmd.entity;

import lach_01298.qmd.item.weapon.GluonGunItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class GluonBeamEntity extends WeaponBeamEntity {
	public GluonBeamEntity(EntityType<? extends GluonBeamEntity> type, Level level) {
		super(type, level, 100);
	}

	@Override
	public void tick() {
		super.tick();
		Player player = owner();
		// Without a found owner, the beam just counts down its 100 ticks.
		if (player == null) return;
		if (player.isAlive() && player.isUsingItem() && player.getUsedItemHand() == hand() &&
				player.getUseItem().getItem() instanceof GluonGunItem gun) {
			// Restoring lifetime undoes the countdown in super.tick. The server fires once per
			// tick and removes the beam as soon as use stops.
			lifetime = 100;
			follow(player);
			if (!level().isClientSide) gun.fire(player, hand(), this);
		} else if (!level().isClientSide) discard();
	}
}
