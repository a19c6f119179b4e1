/*
 * Makes a single-stack particle cell that, as a dropped item entity on the server, detonates into
 * a gamma flash when it outlives the configured lifetime, touches lava, catches fire or is
 * destroyed. A lifetime setting of zero or less turns off both detonation paths. Fully draining it
 * yields the empty cell item through the reservoir base.
 */
package lach_01298.qmd.item;

import lach_01298.qmd.config.ParticleCellConfig;
import lach_01298.qmd.entity.GammaFlashEntity;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public final class ParticleCellItem extends ParticleReservoirItem {
    private final String species;
    private final double mass;

    public ParticleCellItem(String species, double mass) {
        super(new Properties().stacksTo(1), 100_000, () -> new ItemStack(QMDItems.EMPTY_CELL.get()));
        this.species = species;
        this.mass = mass;
    }

    public String species() { return species; }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (!entity.level().isClientSide && ParticleCellConfig.LIFETIME.get() > 0
                && (entity.getAge() > ParticleCellConfig.LIFETIME.get() || entity.isInLava() || entity.isOnFire())) {
            detonate(entity);
            entity.discard();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyed(ItemEntity entity, DamageSource damage) {
        if (!entity.level().isClientSide && ParticleCellConfig.LIFETIME.get() > 0) detonate(entity);
    }

    private void detonate(ItemEntity entity) {
        ItemStack stack = entity.getItem();
        // Scales mass by fill fraction and stack count; mass is multiplied first, so the division
        // happens in double. For example, mass 2 with 50_000 of 100_000 stored and count 1 gives
        // 1.0.
        double size = mass * stored(stack) / capacity() * stack.getCount();
        stack.setCount(0);
        if (size > 0) GammaFlashEntity.create(entity.level(), entity.position(), size,
                (float) (size * ParticleCellConfig.EXPLOSION_SIZE.get()), size * ParticleCellConfig.RADIATION.get());
    }
}
